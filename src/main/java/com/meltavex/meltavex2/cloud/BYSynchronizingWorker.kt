package com.meltavex.meltavex2.cloud

import android.content.Context

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import java.util.concurrent.TimeUnit

/**
 * The background sync, scheduled with WorkManager under the tag AUTO_SYNC. doWork starts it as a background sync
 * through BYSynchronizerService.
 */
class BYSynchronizingWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // The worker only hands the sync to the service and reports success at once, so the sync's
        // outcome never makes WorkManager retry.
        BYSynchronizerService.sendCommand(applicationContext, BYSynchronizerService.CMD_START_SYNC, true)
        return Result.success()
    }

    companion object Scheduler {
        private const val TAG = "AUTO_SYNC"

        /** A new request replaces the pending one, so a run of changes is synchronised once, after the last. */
        @JvmOverloads
        fun enqueueDelayedOneTimeSyncRequest(context: Context, delaySeconds: Long = 60) {
            val request = OneTimeWorkRequest.Builder(BYSynchronizingWorker::class.java)
                .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
                .addTag(TAG)
                .build()
            // The unique name equals the tag. With REPLACE, three calls 20 seconds apart give one
            // sync, 60 seconds after the last call.
            WorkManager.getInstance(context).enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, request)
        }
    }
}
