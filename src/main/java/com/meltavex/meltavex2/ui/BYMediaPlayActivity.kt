/*
 * Takes a media name and an optional cloud id through startMediaActivity, which stores them as
 * intent extras under private keys that onCreate reads back.
 */
package com.meltavex.meltavex2.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Plays the video of a multimedia lesson: the media file "mediaName", whose cloud id is "cloudId". */
class BYMediaPlayActivity : AppCompatActivity() {

    private var mediaName: String? = null
    private var cloudId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mediaName = intent.getStringExtra(MEDIA_NAME)
        // Checking containsKey first keeps cloudId null when no id was sent; getLong alone would
        // give 0.
        cloudId = intent.extras?.takeIf { it.containsKey(CLOUD_ID) }?.getLong(CLOUD_ID)
    }

    companion object {
        private const val MEDIA_NAME = "mediaName"
        private const val CLOUD_ID = "cloudId"

        @JvmStatic
        fun startMediaActivity(context: Context, mediaName: String?, cloudId: Long?) {
            val intent = Intent(context, BYMediaPlayActivity::class.java).putExtra(MEDIA_NAME, mediaName)
            // A null cloudId puts no extra at all, so onCreate sees it as absent.
            cloudId?.let { intent.putExtra(CLOUD_ID, it) }
            context.startActivity(intent)
        }
    }
}
