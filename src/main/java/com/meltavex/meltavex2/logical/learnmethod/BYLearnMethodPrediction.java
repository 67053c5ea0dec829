package com.meltavex.meltavex2.logical.learnmethod;

import android.content.Context;

import com.meltavex.meltavex2.MeltaVex2;

import java.util.Random;

/**
 * The prediction of the random learn method.
 */
public class BYLearnMethodPrediction {

    /** Each installation learns with one of the random-mode variants, drawn at random once the database is made. */
    public static final String PREF_RANDOM_VARIANT = "randomVariant";
    /**
     * nextInt(2) yields 0 or 1.
     */
    private static final int NUMBER_OF_VARIANTS = 2;

    /**
     * Each call draws again and overwrites the stored variant.
     */
    public static void setRandomVariant() {
        MeltaVex2.applicationContext.getSharedPreferences(MeltaVex2.packageName, Context.MODE_PRIVATE).edit()
                .putInt(PREF_RANDOM_VARIANT, new Random().nextInt(NUMBER_OF_VARIANTS)).apply();
    }
}
