/*
 * Reads and writes sync state in the preferences file named after the app's package: one flag for
 * whether the first sync succeeded, the overall and detail progress with their maxima, and an info
 * message.
 */
package com.meltavex.meltavex2.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sync state kept in the app's preferences: whether a first sync has succeeded, and the
 * progress and info message that the sync screens read.
 */
public class SharedPreferencesUtil {

    private final SharedPreferences preferences;

    public SharedPreferencesUtil(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public boolean hasInitialSyncSucceeded() {
        // false until a success has been written, including on a fresh install.
        return preferences.getBoolean("initial_sync_succeeded", false);
    }

    public void setInitialSyncSucceeded(boolean succeeded) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences.edit().putBoolean("initial_sync_succeeded", succeeded).apply();
    }

    public void setSyncInfoMessage(String message) {
        preferences.edit().putString("sync_info_message", message).apply();
    }

    public void setOverallProgressMax(int max) {
        preferences.edit().putInt("sync_overall_progress_max", max).apply();
    }

    public void setOverallProgress(int progress) {
        preferences.edit().putInt("sync_overall_progress", progress).apply();
    }

    public void setDetailProgressMax(int max) {
        preferences.edit().putInt("sync_detail_progress_max", max).apply();
    }

    public void setDetailProgress(int progress) {
        preferences.edit().putInt("sync_detail_progress", progress).apply();
    }
}
