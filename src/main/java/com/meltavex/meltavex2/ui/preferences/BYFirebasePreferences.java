package com.meltavex.meltavex2.ui.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences about push messages: whether the user has seen the privacy settings, which must
 * happen before the device's push token leaves it.
 */
public class BYFirebasePreferences {

    private final SharedPreferences preferences;

    private BYFirebasePreferences(Context context) {
        // The file named after the package, which BYSharedPreferences reads as well.
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static BYFirebasePreferences getInstance(Context context) {
        // A new instance on each call. It holds nothing but the preferences handle.
        return new BYFirebasePreferences(context);
    }

    public boolean isPrivacySettingsAlreadyShown() {
        // False until true is stored under this key.
        return preferences.getBoolean("privacy_settings_already_shown", false);
    }
}
