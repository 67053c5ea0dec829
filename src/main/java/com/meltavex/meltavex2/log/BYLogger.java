package com.meltavex.meltavex2.log;

import android.util.Log;

/**
 * Writes the app's log lines to android.util.Log, tagged with the module.
 */
public class BYLogger {

    public static void log(String tag, BYLogSettings.Module module, BYLogSettings.Level level, String message) {
        // Module UI and message "x" give "[UI] x".
        String text = "[" + module + "] " + message;
        // A null level throws NullPointerException in the switch.
        switch (level) {
            case e: Log.e(tag, text); break;
            case w: Log.w(tag, text); break;
            case d: Log.d(tag, text); break;
            default: Log.i(tag, text);
        }
    }

    /** Records an error that the app survives, with its stack trace. */
    public static void crashlyticsLog(Throwable error) {
        // The error goes only to logcat, at error level under the tag "BYLogger".
        Log.e("BYLogger", "non-fatal error", error);
    }
}
