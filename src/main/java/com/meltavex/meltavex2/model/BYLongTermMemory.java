package com.meltavex.meltavex2.model;

import android.content.Context;

import com.meltavex.meltavex2.MeltaVex2;

import java.util.Random;

/**
 * The long-term memory learn method.
 */
public class BYLongTermMemory {

    /** Each installation learns with one of the long-term variants, drawn at random once the database is made. */
    public static final String PREF_LONG_TERM_VARIANT = "longTermVariant";
    private static final int NUMBER_OF_VARIANTS = 2;

    /**
     * Draws a new value, 0 or 1, on every call and overwrites the stored one, so it belongs only
     * where the database is made.
     */
    public static void setLongTermVariant() {
        MeltaVex2.applicationContext.getSharedPreferences(MeltaVex2.packageName, Context.MODE_PRIVATE).edit()
                .putInt(PREF_LONG_TERM_VARIANT, new Random().nextInt(NUMBER_OF_VARIANTS)).apply();
    }
}
