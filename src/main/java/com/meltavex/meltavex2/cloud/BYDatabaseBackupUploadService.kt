package com.meltavex.meltavex2.cloud

import android.content.Context
import com.meltavex.meltavex2.MeltaVex2
import com.meltavex.meltavex2.cloud.handler.BYResponseHandler
import com.meltavex.meltavex2.log.BYLogSettings
import com.meltavex.meltavex2.log.BYLogger
import com.meltavex.meltavex2.persistence.BYDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.lang3.exception.ExceptionUtils

/**
 * Sends a copy of the app's database file to the server (User/<cloudId>/DatabaseBackup) for the
 * support to look into a reported problem; the help screen offers it.
 */
class BYDatabaseBackupUploadService(private val context: Context) {

    /** True when the server has taken the database; runs off the main thread. */
    suspend fun uploadDatabase(): Boolean = withContext(Dispatchers.IO) {
        try {
            val connector = BYRESTConnector.getInstance(context)
            // The upload path uses the default user's cloud id, so the user must be set before the
            // stream is opened.
            connector.defaultUser = MeltaVex2.dataManager().userDAO.loadUser()
            val out = connector.generatePostRequestStream(false, "/DatabaseBackup")
            // The database file is copied byte for byte; use closes the input file even when the
            // copy fails.
            context.getDatabasePath(BYDataManager.DATABASE_NAME).inputStream().use { it.copyTo(out) }
            // Closing sends the request; the handler ignores the body.
            connector.closeOutputStream(out, BYResponseHandler<Unit> { })
            true
        } catch (e: Exception) {
            BYLogger.log(javaClass.name, BYLogSettings.Module.CLOUD, BYLogSettings.Level.e,
                "Couldn't upload the database: ${ExceptionUtils.getStackTrace(e)}")
            false
        }
    }
}
