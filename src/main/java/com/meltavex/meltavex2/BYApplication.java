package com.meltavex.meltavex2;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's base Application, with the helpers that screens and services share.
 */
public class BYApplication extends Application {

    /**
     * False for a null context, a missing connectivity service or no active network. Connected
     * only means a network is up, not that a server answers.
     */
    public static boolean isOnline(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Keeps the activity in its current orientation, so a rotation does not recreate it during a purchase. */
    public static void restrictOrientationChange(AppCompatActivity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }
}
