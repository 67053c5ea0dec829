package com.meltavex.meltavex2.crypto;

import android.content.Context;

import com.meltavex.meltavex2.MeltaVex2;

/**
 * Keeps the device's push registration id, which the push service hands over and the sync
 * sends to the server.
 */
public class BYRegIdManager {

    private static final BYRegIdManager INSTANCE = new BYRegIdManager();

    public static BYRegIdManager getInstance() {
        return INSTANCE;
    }

    /** The registration id, or null while the device has none. */
    public String getRegId() {
        // Reads the same preferences file as the installation id, under "reg_id"; nothing here
        // writes it.
        return MeltaVex2.applicationContext.getSharedPreferences(MeltaVex2.packageName, Context.MODE_PRIVATE).getString("reg_id", null);
    }
}
