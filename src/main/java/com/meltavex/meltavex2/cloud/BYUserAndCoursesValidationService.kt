package com.meltavex.meltavex2.cloud

import android.content.Context
import com.meltavex.meltavex2.MeltaVex2

/**
 * Checks before a sync that the stored user may still sync (an anonymous user only until the
 * first sync has succeeded) and takes the course filecards whose licence has expired out of use.
 */
class BYUserAndCoursesValidationService(private val context: Context) {

    fun validateUser(callback: (Boolean) -> Unit) {
        // Expired filecards are disabled even when the user turns out not to be allowed.
        MeltaVex2.dataManager().filecardDAO.disableExpiredFilecards()
        val noUserYet = MeltaVex2.dataManager().userDAO.loadUser() == null
        // The callback runs at once, on the caller's thread.
        callback(noUserYet || BYSynchronizerService.isUserAllowedToSync())
    }
}
