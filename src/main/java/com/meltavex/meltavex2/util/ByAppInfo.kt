/*
 * Collects app and device details plus a server address saved in private shared preferences; every
 * value is read once, when the object is built.
 */
package com.meltavex.meltavex2.util

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.meltavex.meltavex2.MeltaVex2

class ByAppInfo(val context: Context) {

	private val preferences: SharedPreferences =
		MeltaVex2.applicationContext.getSharedPreferences(
			MeltaVex2.packageName,
			Context.MODE_PRIVATE
		)

	val appID = "com.example.learningapp"
	val versionAndBuild = "5.0.3 (212)"
	val executingOS: String = Build.VERSION.RELEASE
	val deviceName = Build.MANUFACTURER + " " + Build.MODEL

	/**
	 * A missing key and a stored empty string both give "", so connectedToAlternativeServer is
	 * then false.
	 */
	val savedServer: String? = preferences.getString("SERVER_URL", "")
	val connectedToAlternativeServer = !savedServer.isNullOrEmpty()

	val alternativeServer = savedServer?.removeSuffix("/Brainyoo2/REST") ?: ""

	fun getAppName(): String {
		return context.applicationInfo.run { if (labelRes == 0) nonLocalizedLabel.toString() else context.getString(labelRes) }
	}

}
