/*
 * Returns a random UUID kept under installationID in the app's preferences. It is created on the
 * first call and reused afterwards.
 */
package com.meltavex.meltavex2.cloud.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltavex.meltavex2.MeltaVex2;

import java.util.UUID;

/**
 * The id of this installation, made on first use and kept in the app's preferences.
 */
public class BYInstallationIDUtil {

    private static final String PREF_INSTALLATION_ID = "installationID";

    /**
     * Synchronized, so two first calls in this process cannot each create a different id.
     */
    public static synchronized String getInstallationID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(MeltaVex2.packageName, Context.MODE_PRIVATE);
        String installationId = preferences.getString(PREF_INSTALLATION_ID, null);
        if (installationId == null) {
            installationId = UUID.randomUUID().toString();
            // apply writes to disk in the background, but later reads already see the value in
            // memory.
            preferences.edit().putString(PREF_INSTALLATION_ID, installationId).apply();
        }
        return installationId;
    }
}
