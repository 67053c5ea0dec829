package com.meltavex.meltavex2.ui.preferences;

import android.content.Context;

/**
 * Values the web login leaves in the app's preferences.
 */
public class BYSharedPreferences {

    public static final String COOKIE_KEY = "cookie";
    private final Context context;

    public BYSharedPreferences(Context context) {
        this.context = context;
    }

    /** The single sign-on cookie of the web login, "BYSSO=<value>", or null when there was none. */
    public String getCookie() {
        // Read again on every call from the file named after the package, so a newly stored cookie
        // is seen at once.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(COOKIE_KEY, null);
    }
}
