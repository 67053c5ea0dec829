package com.meltavex.meltavex2.features.catalog.framework.db.user

import android.content.Context

import com.meltavex.meltavex2.MeltaVex2

/**
 * The user stored on this device.
 */
class UserDataSource(context: Context) {

    /** True for an anonymous account, and when nobody has signed in. */
    fun isUserAnonymous(): Boolean = MeltaVex2.dataManager().userDAO.loadUser()?.isAnonymous ?: true
}
