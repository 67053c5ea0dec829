package com.meltavex.meltavex2.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.meltavex.meltavex2.databinding.ContentviewWebviewExamBinding

/** The exams of a learn group's lesson in a web view: the category "categoryId", the lesson's cloud id "lessonCloudId". */
class BYExamsWebViewActivity : AppCompatActivity() {

    private var categoryId = 0L
    private var lessonCloudId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ContentviewWebviewExamBinding.inflate(layoutInflater).root)
        // Both extras read as 0 when absent, so an id of 0 looks the same as a missing one.
        categoryId = intent.getLongExtra("categoryId", 0)
        lessonCloudId = intent.getLongExtra("lessonCloudId", 0)
    }
}
