package com.meltavex.meltavex2.ui.rnocr

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Scans a printed vocabulary list into vocabulary cards of the lesson "lessonId" ("isVoclistMode" for a list). */
class RNOCRActivity : AppCompatActivity() {

    private var lessonId = 0L
    private var isVoclistMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both fall back when absent: lesson 0, and list mode off.
        lessonId = intent.getLongExtra("lessonId", 0)
        isVoclistMode = intent.getBooleanExtra("isVoclistMode", false)
    }
}
