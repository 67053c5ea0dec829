/*
 * openStatistics packs the optional category id, lesson id and name into intent extras; onCreate
 * reads them back, keeping absent ids as null, and uses the name as the title.
 */
package com.meltavex.meltavex2.ui.statistics

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.meltavex.meltavex2.databinding.ContentviewStatisticsOverviewBinding

/**
 * The learning statistics of a category ("categoryId") or of a lesson in it ("lessonId"), titled with its name
 * ("name").
 */
class BYStatisticsActivity : AppCompatActivity() {

    private var categoryId: Long? = null
    private var lessonId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ContentviewStatisticsOverviewBinding.inflate(layoutInflater).root)
        // containsKey keeps a missing id null instead of getLong's default 0.
        categoryId = intent.extras?.takeIf { it.containsKey(CATEGORY_ID) }?.getLong(CATEGORY_ID)
        lessonId = intent.extras?.takeIf { it.containsKey(LESSON_ID) }?.getLong(LESSON_ID)
        // Without a name the activity keeps its default title.
        intent.getStringExtra(NAME)?.let { title = it }
    }

    companion object {
        private const val CATEGORY_ID = "categoryId"
        private const val LESSON_ID = "lessonId"
        private const val NAME = "name"

        @JvmStatic
        fun openStatistics(activity: Activity?, categoryId: Long?, lessonId: Long?, name: String?) {
            // A null activity makes the call do nothing.
            activity ?: return
            val intent = Intent(activity, BYStatisticsActivity::class.java).putExtra(NAME, name)
            // Null ids add no extra, which is what makes onCreate read them as null.
            categoryId?.let { intent.putExtra(CATEGORY_ID, it) }
            lessonId?.let { intent.putExtra(LESSON_ID, it) }
            activity.startActivity(intent)
        }
    }
}
