/*
 * Shows a web-based training lesson in a WebView and writes the lesson's progress and passed state
 * back to the local lesson store. onCreate reads the "url" and "lessonID" extras and loads the
 * lesson. On a fresh start, initWebViewAndCookies shows a progress dialog, fetches a login cookie
 * in the background, sets it for the training's host and loads the URL. On the first history
 * update it swaps the page for the wbt_api.html template filled with the URL and stored progress.
 * markLessonAsPassed and setProgress save lesson changes and queue a delayed sync.
 */
package com.meltavex.meltavex2.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.meltavex.meltavex2.MeltaVex2
import com.meltavex.meltavex2.R
import com.meltavex.meltavex2.cloud.BYRESTConnector
import com.meltavex.meltavex2.cloud.BYSynchronizingWorker
import com.meltavex.meltavex2.cloud.util.BYIOUtil
import com.meltavex.meltavex2.features.catalog.framework.executeAsyncTask
import com.meltavex.meltavex2.model.BYLesson
import com.meltavex.meltavex2.model.BYUser
import com.meltavex.meltavex2.ui.dialog.BYProgressDialog
import com.meltavex.meltavex2.ui.html.BYJavaScriptInterface

class BYWBTWebViewActivity : AppCompatActivity() {
    private lateinit var lesson: BYLesson
    /**
     * Set only from the "url" extra; without that extra it stays uninitialized and the split in
     * initWebViewAndCookies throws.
     */
    lateinit var src: String
    private lateinit var user: BYUser
    private lateinit var webView: WebView
    private val lessonDAO = MeltaVex2.dataManager().getLessonDAO()
    private lateinit var script: String
    private var progressDialog: BYProgressDialog? = null
    /**
     * Makes the template swap in doUpdateVisitedHistory happen once per activity instance, so the
     * history update caused by the swap itself does not load it again.
     */
    private var hasLoaded: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
        intent.getStringExtra("url")?.let {
            src = it
        }

        // Falls back to id 0 when the extra is absent.
        val lessonID = intent.getLongExtra("lessonID", 0)
        lesson = lessonDAO.loadLessonForId(lessonID)

        setContentView(R.layout.contentview_webview)

        webView = findViewById(R.id.info_webview)
        // On recreation the WebView is rebuilt by onRestoreInstanceState instead, so no cookie
        // fetch or reload happens.
        if (savedInstanceState == null) {
            initWebViewAndCookies(webView)
        }
    }

    private fun initWebViewAndCookies(webView: WebView) {
        var cookieLogin = ""
        val split: List<String> = src.split("/")
        val baseUrl = split[0] + "//" + split[2]

        // The null check keeps a second dialog from being created if this runs again.
        if (progressDialog == null) {
            progressDialog =
                BYProgressDialog(webView.context, resources.getString(R.string.loading_wbt), true, 0).apply {
                    show()
                }
        }

        // A link is the training's own only when its scheme and host are the training's; the
        // training's address elsewhere in a foreign link does not count.
        fun isForeign(url: Uri) = "${url.scheme}://${url.authority}" != baseUrl

        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return if (isForeign(request!!.url)) {
                    handleExternalUrl(request.url)
                    true
                } else
                    super.shouldOverrideUrlLoading(view, request)
            }

            // Older string-based overload; returning false lets the WebView load same-site links
            // itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                return if (isForeign(Uri.parse(url))) {
                    handleExternalUrl(Uri.parse(url))
                    true
                } else false
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                if (!hasLoaded) {
                    // With no stored progress the placeholder gets the literal "true".
                    val progress = if (lesson.progress.isNullOrEmpty()) {
                        "true"
                    } else {
                        lesson.progress
                    }

                    // Fills the #WBTURL and #WBTPROGRESS placeholders, then loads the template
                    // with src as base URL so relative paths resolve against the training's site.
                    script = loadScript()
                    script = script.replace("#WBTURL", src)
                    // The non-null assertion holds because a null or empty value was replaced with
                    // "true" above.
                    script = script.replace("#WBTPROGRESS", progress!!)

                    webView.loadDataWithBaseURL(src, script, "text/html", "UTF-8", "")
                    hasLoaded = true
                }
                super.doUpdateVisitedHistory(view, url, isReload)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The dialog is closed once the page reports 100 percent.
                if (newProgress == 100) {
                    if (progressDialog != null && progressDialog?.isShowing == true) {
                        progressDialog?.dismiss()
                    }
                }
            }
        }
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(BYJavaScriptInterface(this), "Interface")
        webView.setPadding(0, 0, 0, 0)
        // The connector call also assigns user, so it must run before username is read. On any
        // exception cookieLogin stays empty, and the page still loads without a login cookie.
        lifecycleScope.executeAsyncTask(doInBackground = {
            initRestConnector().run {
                try {
                    cookieLogin = requestCookie(this@BYWBTWebViewActivity.user.username)

                } catch (e: Exception) {
                    Log.e("WBTActivity", e.toString())
                }
            }
        }, onPostExecute = {
            val cookieManager = CookieManager.getInstance()
            cookieManager?.setAcceptCookie(true)
            cookieManager?.setAcceptThirdPartyCookies(webView, true)
            cookieManager?.setCookie(baseUrl, cookieLogin)
            webView.loadUrl(src)
        })
    }

    /**
     * Opens foreign links outside the app through a chooser titled with the activity's title;
     * nothing happens if no app can handle the link.
     */
    private fun handleExternalUrl(url: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, url).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
// Verify if there is any application available to handle the intent
        if (intent.resolveActivity(packageManager) != null) {
            this.startActivity(Intent.createChooser(intent, title))
        }
    }

    private fun loadScript(): String {
        // Reads the whole asset into a string on each call.
        return BYIOUtil.getInstance().toString(assets.open("wbt_api.html"))
    }

    private fun initRestConnector(): BYRESTConnector {
        val connector = BYRESTConnector.getInstance(this)
        // Fills the user field that the cookie request reads.
        user = MeltaVex2.dataManager().userDAO.loadUser()
        connector.setDefaultUser(user)
        return connector
    }

    /**
     * Flags the lesson as passed and changed, stamps the current time, saves it and schedules a
     * delayed one-time sync.
     */
    fun markLessonAsPassed() {
        lesson.setPassed(true)
        lesson.setChanged(true)
        lesson.setLastModified(System.currentTimeMillis())
        lessonDAO.updateLesson(lesson)
        BYSynchronizingWorker.enqueueDelayedOneTimeSyncRequest(this)
    }

    /**
     * Stores the progress string, which becomes the #WBTPROGRESS value the next time the lesson
     * opens, then saves and syncs like markLessonAsPassed.
     */
    fun setProgress(progress: String) {
        lesson.progress = progress
        lesson.setChanged(true)
        lesson.setLastModified(System.currentTimeMillis())
        lessonDAO.updateLesson(lesson)
        BYSynchronizingWorker.enqueueDelayedOneTimeSyncRequest(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved WebView state pairs with the restore below and the savedInstanceState check in
        // onCreate.
        webView.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        webView.restoreState(savedInstanceState)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Makes the toolbar's up arrow act like the back button.
        onBackPressed()
        return true
    }
}
