/*
 * Registers the app's single notification channel, named after the app.
 */
package com.meltavex.meltavex2.ui.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.meltavex.meltavex2.R;

/**
 * The app's notifications.
 */
public class BYNotificationCenter {

    private static final String CHANNEL_ID = "MeltavexNotifications";

    /** Registers the channel that the app's notifications are posted to. */
    public static void initNotificationService(Context context) {
        // Channels exist from API 26 on; older versions need none, so nothing happens there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists adds no second one, so repeated calls are
            // harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
