package com.meltavex.meltavex2.features.catalog.presentation

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.meltavex.meltavex2.R

/** A text view that shows a filecard's HTML text; the marks of a vocabulary card's image and audio show as words. */
class BYHtmlTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    /**
     * Null shows as empty. The marks are replaced as literal text before parsing, so only the
     * exact forms <img/> and <audio/> match; the parsed text is trimmed at both ends.
     */
    fun setHtmlText(html: String?) {
        val marked = html.orEmpty()
            .replace("<img/>", context.getString(R.string.preview_image) + " ")
            .replace("<audio/>", " " + context.getString(R.string.preview_audio))
        text = HtmlCompat.fromHtml(marked, HtmlCompat.FROM_HTML_MODE_COMPACT).trim()
    }
}
