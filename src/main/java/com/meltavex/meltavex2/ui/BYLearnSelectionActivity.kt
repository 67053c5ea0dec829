package com.meltavex.meltavex2.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.meltavex.meltavex2.databinding.ContentviewLearnSelectionBinding

/**
 * Where a learning session is chosen, on its tabs and pages; it opens on the category ("PreSelectionCategoryId") or
 * the lesson ("PreSelectionLessonId") it is given.
 */
class BYLearnSelectionActivity : AppCompatActivity() {

    private var preSelectionCategoryId: Long? = null
    private var preSelectionLessonId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ContentviewLearnSelectionBinding.inflate(layoutInflater).root)
        // Null, not 0, when the extra is missing. The containsKey check is needed because getLong
        // returns 0 for an absent key, and 0 would look like a real id.
        preSelectionCategoryId = intent.extras?.takeIf { it.containsKey("PreSelectionCategoryId") }?.getLong("PreSelectionCategoryId")
        preSelectionLessonId = intent.extras?.takeIf { it.containsKey("PreSelectionLessonId") }?.getLong("PreSelectionLessonId")
    }
}
