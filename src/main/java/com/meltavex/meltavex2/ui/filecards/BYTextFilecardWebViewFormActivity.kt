/*
 * Sets the text card layout on the shared form base.
 */
package com.meltavex.meltavex2.ui.filecards

import android.os.Bundle
import com.meltavex.meltavex2.databinding.ContentviewTextFilecardWebViewFormBinding

/** The form of a text filecard. */
class BYTextFilecardWebViewFormActivity : BYAbstractWebViewFormActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Base onCreate runs first and reads the lesson and card ids.
        super.onCreate(savedInstanceState)
        setContentView(ContentviewTextFilecardWebViewFormBinding.inflate(layoutInflater).root)
    }
}
