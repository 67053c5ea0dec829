package com.meltavex.meltavex2.ui.html

import android.webkit.JavascriptInterface

import com.meltavex.meltavex2.ui.BYWBTWebViewActivity

/**
 * What the web-based training's page (assets/wbt_api.html) may call in the app, as "Interface": it reports that the
 * training was passed and the progress to resume from.
 */
class BYJavaScriptInterface(private val activity: BYWBTWebViewActivity) {

    @JavascriptInterface
    fun markLessonAsPassed() = activity.markLessonAsPassed()

    /**
     * The page's string is passed on unchanged.
     */
    @JavascriptInterface
    fun setProgress(progress: String) = activity.setProgress(progress)
}
