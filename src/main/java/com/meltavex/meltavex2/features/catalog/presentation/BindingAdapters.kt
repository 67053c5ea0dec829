package com.meltavex.meltavex2.features.catalog.presentation

import android.content.Intent
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.fragment.app.Fragment
import com.meltavex.meltavex2.R
import com.meltavex.meltavex2.features.catalog.core.data.media.MultimediaType

/** The icon of a lesson's row: one for each kind of multimedia lesson, a passed web-based training its own, else a lesson's. */
@BindingAdapter("mediaType", "passed")
fun bindLessonIcon(imageView: ImageView, mediaType: String?, passed: Boolean) {
    // mediaType is compared with each MultimediaType's value; null or any other string gets the
    // plain lesson icon. passed matters only for web-based training.
    imageView.setImageResource(
        when (mediaType) {
            MultimediaType.EPUB.value -> R.drawable.ic_lesson_epub
            MultimediaType.VIDEO.value -> R.drawable.ic_lesson_video
            MultimediaType.ATTACHMENT.value -> R.drawable.ic_lesson_attachment
            MultimediaType.WEB_BASED_TRAINING.value -> if (passed) R.drawable.ic_lesson_wbt_passed else R.drawable.ic_lesson_wbt
            else -> R.drawable.ic_lesson
        }
    )
}

/** Offers the message that shares a lesson (its link included) to the apps that send text. */
fun Fragment.showShareDialogWithContentUri(content: String) {
    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, content)
    }
    // A null title leaves the chooser its default title.
    startActivity(Intent.createChooser(shareIntent, null))
}
