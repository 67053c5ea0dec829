/*
 * Forwards the anonymous-user check to the UserDataSource it is given and keeps nothing itself.
 */
package com.meltavex.meltavex2.features.catalog.core.repository.userRepository

import com.meltavex.meltavex2.features.catalog.framework.db.user.UserDataSource

/**
 * The signed-in user.
 */
class BYUserRepository(private val userDataSource: UserDataSource) {

    fun isUserAnonymous() = userDataSource.isUserAnonymous()
}
