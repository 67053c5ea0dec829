package com.meltavex.meltavex2.firebase

import android.content.pm.PackageManager
import com.meltavex.meltavex2.MeltaVex2

/**
 * The push-message side of the app. Push messages need Google Play services on the device.
 */
class BYFirebaseMessagingService {

    companion object Service {
        /** True when the device has Google Play services installed. */
        fun isGooglePlayServicesAvailable(): Boolean =
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent. Only its
                // presence is checked.
                MeltaVex2.applicationContext.packageManager.getPackageInfo("com.google.android.gms", 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
    }
}
