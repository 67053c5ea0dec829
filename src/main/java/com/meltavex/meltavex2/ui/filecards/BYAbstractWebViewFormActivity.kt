package com.meltavex.meltavex2.ui.filecards

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYClozeCardDataModel
import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYFilecardDataModel
import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYTextCardDataModel

/**
 * The editor of a filecard in web view forms, one form for each kind of card: it makes a new card in the lesson
 * "parentLesson", or edits the card "filecardId".
 */
abstract class BYAbstractWebViewFormActivity : AppCompatActivity() {

    protected var parentLessonId = 0L
    protected var filecardId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both ids read as 0 when their extra is absent.
        parentLessonId = intent.getLongExtra(PARENT_LESSON, 0)
        filecardId = intent.getLongExtra(FILECARD_ID, 0)
    }

    companion object {
        private const val PARENT_LESSON = "parentLesson"
        private const val FILECARD_ID = "filecardId"

        /** Opens the card in the form for its kind: vocabulary, text (cloze cards too) or multiple choice. */
        @JvmStatic
        fun getEditorIntent(activity: FragmentActivity, filecard: BYFilecardDataModel): Intent {
            // isVocab is checked first, so a vocabulary card opens the vocabulary form whatever
            // its class.
            val form = when {
                filecard.isVocab -> BYVocabFilecardWebViewFormActivity::class.java
                // Any card that is neither vocabulary, text nor cloze opens the multiple-choice
                // form.
                filecard is BYTextCardDataModel || filecard is BYClozeCardDataModel -> BYTextFilecardWebViewFormActivity::class.java
                else -> BYMCFilecardWebViewFormActivity::class.java
            }
            // Both extras go with every edit, so the form knows the card and its lesson.
            return Intent(activity, form).putExtra(FILECARD_ID, filecard.filecardId).putExtra(PARENT_LESSON, filecard.fkLessonId)
        }
    }
}
