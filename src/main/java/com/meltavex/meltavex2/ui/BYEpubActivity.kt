/*
 * Shows a screen built from its view binding and reads the lesson id handed over as an intent
 * extra. startEpub is the way in: it writes the id under the same private key that onCreate reads
 * back.
 */
package com.meltavex.meltavex2.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.meltavex.meltavex2.databinding.ContentviewEpubBinding

/** Shows the EPUB document of a multimedia lesson, the extra "lessonId". */
class BYEpubActivity : AppCompatActivity() {

    private var lessonId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ContentviewEpubBinding.inflate(layoutInflater).root)
        // Without the extra the id falls back to 0.
        lessonId = intent.getLongExtra(LESSON_ID, 0)
    }

    companion object {
        private const val LESSON_ID = "lessonId"

        @JvmStatic
        fun startEpub(lessonId: Long, context: Context) {
            context.startActivity(Intent(context, BYEpubActivity::class.java).putExtra(LESSON_ID, lessonId))
        }
    }
}
