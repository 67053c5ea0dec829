/*
 * Sets the vocabulary card layout on top of the shared web view form base.
 */
package com.meltavex.meltavex2.ui.filecards

import android.os.Bundle
import com.meltavex.meltavex2.databinding.ContentviewVocabFilecardWebViewFormBinding

/** The form of a vocabulary filecard. */
class BYVocabFilecardWebViewFormActivity : BYAbstractWebViewFormActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Base onCreate runs first, reading the parent lesson and card ids from the intent.
        super.onCreate(savedInstanceState)
        setContentView(ContentviewVocabFilecardWebViewFormBinding.inflate(layoutInflater).root)
    }
}
