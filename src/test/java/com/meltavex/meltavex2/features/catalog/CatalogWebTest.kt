/*
 * Drives the catalog's web-facing features under Robolectric against a local HTTP server whose
 * state is parsed from the JSON in SEED, and checks both what the user sees and what the server
 * records. Before each test, a fresh CatalogTestData is created and the server is started. Its
 * address is then stored in the app's shared preferences, and the seeded first user is saved as
 * the signed-in account, so requests from the view models and the training activity go to that
 * server as that user. The tests render vocabulary card HTML, drive the training web view's
 * JavaScript bridge and link handling, launch an attachment viewer from a fragment, and share
 * lessons and join a learn group by polling LiveData until results arrive.
 */
package com.meltavex.meltavex2.features.catalog

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.Context
import android.webkit.CookieManager
import android.webkit.MimeTypeMap
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.work.WorkManager
import com.meltavex.meltavex2.MeltaVex2
import com.google.gson.JsonParser
import com.meltavex.meltavex2.R
import com.meltavex.meltavex2.features.catalog.core.data.WebView.WebViewType
import com.meltavex.meltavex2.features.catalog.core.data.category.CategoryType
import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYTextCardDataModel
import com.meltavex.meltavex2.features.catalog.core.data.media.BYMediaDataModel
import com.meltavex.meltavex2.features.catalog.core.data.sort.SortType
import com.meltavex.meltavex2.features.catalog.framework.LessonViewModel
import com.meltavex.meltavex2.features.catalog.framework.ShareViewModel
import com.meltavex.meltavex2.features.catalog.framework.startAttachment
import com.meltavex.meltavex2.features.catalog.presentation.html.VocabCardHtml
import com.meltavex.meltavex2.model.BYMedia
import com.meltavex.meltavex2.model.BYUser
import com.meltavex.meltavex2.ui.BYWBTWebViewActivity
import com.meltavex.meltavex2.ui.html.BYJavaScriptInterface
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ServerState
import standin.StandInServer

/**
 * A vocabulary card's HTML, the web-based training's page, an attachment, and sharing and learn groups through the REST
 * server stand-in, as the app opens them.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogWebTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Supplies row inserts, single-value queries and waitFor polling; it is created anew before
     * each test and closed after it.
     */
    private lateinit var data: CatalogTestData
    private lateinit var server: StandInServer

    @Before
    fun openDatabaseAndStartServer() {
        data = CatalogTestData()
        // Port 0 is passed in, and the port actually in use is read back through url() and port(),
        // which the sharing test uses to build the expected link.
        server = StandInServer(ServerState(JsonParser.parseString(SEED).asJsonObject, null), 0).start()
        // Stored with commit(), which writes synchronously, so the server address is in place
        // before the sign-in and the test body run.
        app.getSharedPreferences(MeltaVex2.packageName, Context.MODE_PRIVATE).edit().putString("SERVER_URL", server.url()).commit()
        // These credentials and cloud id match the first user in SEED, so the server accepts that
        // account's calls.
        signIn("anna", "secret", "u1")
    }

    @After
    fun closeDatabaseAndStopServer() {
        data.close()
        server.stop()
    }

    /**
     * Saves a user record through the user DAO; the sharing test calls it again partway through to
     * act as the second seeded account.
     */
    private fun signIn(username: String, password: String, cloudId: String) =
        MeltaVex2.dataManager().userDAO.saveUser(BYUser().also { it.username = username; it.password = password; it.cloudId = cloudId })

    /**
     * Builds a media model whose first two ids both take the given id, with an optional original
     * name that defaults to null.
     */
    private fun media(id: Long, filename: String, type: String, originalName: String? = null) =
        BYMediaDataModel(id, id, filename, type, originalName, "")

    @Test
    fun aVocabularyCardRendersForPreviewLearningAndTheEditor() {
        val lesson = data.insert("by_lesson", "fk_category_id" to 1, "name" to "Spanish")
        // The row is flagged as a vocabulary card, and its id is used both by the model below and
        // by the media row saved later in this test.
        val id = data.insert("by_filecard", "fk_lesson_id" to lesson, "question" to "casa", "answer" to "house", "vocabcard" to 1)
        // The question side carries an image and the answer side an audio file, so the renderer
        // must put the image before the question text and wrap the audio in a play button after
        // the answer text.
        val card = BYTextCardDataModel(id, lesson, "casa", 0, 0, true, false, false, CategoryType.USER,
            listOf(media(1, "question_pic", "IMAGE"), media(2, "answer_word", "AUDIO")), "house")
        val html = VocabCardHtml(card, app)

        // The preview shows both sides at once, each in its own content div.
        val preview = html.buildPreview().render()
        assertTrue(preview, preview.startsWith("<div class=\"vocabCard\" id=\"preview\"><h6 class=\"header\">Vocabulary</h6>"))
        assertTrue(preview, preview.contains("<div id=\"question\" class=\"content\"><img src=\"question_pic\" onclick=\"zoom(this)\">casa</div>"))
        assertTrue(preview, preview.contains("<div id=\"answer\" class=\"content\">house<button title=\"Play\" class=\"audio-button audio-play-button\" " +
                "onclick=\"playAudio(this)\"><audio src=\"answer_word\" class=\"vocabAudio\"></audio></button></div>"))

        // In the question view the zoom and audio scripts are included, and the answer text must
        // not appear.
        val question = html.buildLearnHtml(true, WebViewType.QUESTION, null, true, 0, null).render()
        assertTrue(question, question.contains("function zoom(el)") && question.contains("function playAudio(el)"))
        assertTrue(question, question.contains(">casa<") && !question.contains("house"))
        // A correct answer gives the card the correctAnswer class and shows only the answer side.
        val right = html.buildLearnHtml(true, WebViewType.ANSWER, "house", true, 0, null).render()
        assertTrue(right, right.contains("class=\"vocabCard correctAnswer\"") && right.contains(">house<") && !right.contains("casa"))
        // With one error (fifth argument 1), the diff passed as the last argument is shown under
        // Your answer, and the correct answer is styled wrongAnswer.
        val nearlyRight = html.buildLearnHtml(true, WebViewType.ANSWER, "hous", true, 1, "hous<ins>e</ins>").render()
        assertTrue(nearlyRight, nearlyRight.contains("<h6 class=\"header\">Your answer</h6><div class=\"content\"><span id=\"diffHtml\">hous<ins>e</ins></span></div>" +
                "<h6 class=\"header\">Correct answer</h6><div id=\"answer\" class=\"content wrongAnswer\">house"))
        // With three errors the diff is left out and the raw input is shown with its angle
        // brackets escaped as entities, so markup typed by the user appears as plain text.
        val wrong = html.buildLearnHtml(true, WebViewType.ANSWER, "<b>mouse</b>", true, 3, "<ins>h</ins>").render()
        assertTrue(wrong, wrong.contains("<span id=\"userInput\">&lt;b&gt;mouse&lt;/b&gt;</span>") && !wrong.contains("<ins>"))

        val picture = byteArrayOf(1, 2, 3, 4)
        val mediaDAO = MeltaVex2.dataManager().mediaDAO
        // Cloud id 9 links this media row to the bytes written through
        // getOutputStreamToDiskForMedia(9) on the next line.
        mediaDAO.saveMedia(BYMedia().apply { filecardId = id; cloudId = 9; filename = "question_pic"; type = "IMAGE"; originalName = "pic.png" })
        mediaDAO.getOutputStreamToDiskForMedia(9).use { it.write(picture) }
        // The editor preview copies the stored image into the media directory, naming it after the
        // filename plus the extension of the original name (question_pic and pic.png give
        // question_pic.png), and points the image at that copy.
        val editor = html.buildEditorPreviewHtml(true, mediaDAO.vocabMedia(id)).render()
        val copy = File(MeltaVex2.mediaDirectory, "question_pic.png")
        assertTrue(editor, editor.contains("<div class=\"vocab_outer\"><img src=\"${copy.absolutePath}\" onclick=\"zoom(this)\">casa</div>"))
        assertArrayEquals(picture, copy.readBytes())
    }

    @Test
    fun theTrainingsPageMarksTheLessonPassedStoresItsProgressAndOpensForeignLinksOutside() {
        // The lesson is flagged as multimedia, and its id is handed to the activity as the
        // lessonID extra.
        val lesson = data.insert("by_lesson", "fk_category_id" to 1, "name" to "Training", "multimedia" to 1)
        val url = "https://wbt.example/course/start.html"
        val page = open(url, lesson)
        // With no stored progress, the page starts with savedProgress set to true and frames the
        // training's address in an iframe.
        assertTrue(page, page.contains("var savedProgress = true;") && page.contains("<iframe src=\"$url\">"))
        val cookie = CookieManager.getInstance().getCookie("https://wbt.example")
        // Opening the training leaves a cookie on the training's host; after the BYSSO= prefix,
        // its value is a token that the server stored under sso, mapped to the signed-in username.
        assertEquals("anna", server.state().root().getAsJsonObject("sso").get(cookie.removePrefix("BYSSO=")).asString)

        val activity = Robolectric.buildActivity(BYWBTWebViewActivity::class.java, intent(url, lesson)).setup().get()
        // The bridge is the object the activity registered on its web view under the name
        // Interface.
        val javaScript = shadowOf(activity.findViewById<WebView>(R.id.info_webview)).getJavascriptInterface("Interface") as BYJavaScriptInterface
        javaScript.setProgress("{\"page\":3}")
        javaScript.markLessonAsPassed()
        // setProgress stores the JSON text, and markLessonAsPassed sets passed and changed to 1;
        // all three are read back joined by bars.
        assertEquals("1|1|{\"page\":3}", data.value("SELECT passed || '|' || changed || '|' || progress FROM by_lesson WHERE lesson_id = ?", lesson))
        // Exactly one work request tagged AUTO_SYNC is queued after the lesson is marked.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag("AUTO_SYNC").get().size)
        // A fresh open now writes the stored progress into the page instead of true.
        assertTrue(open(url, lesson).contains("var savedProgress = {\"page\":3};"))

        val browser = ComponentName("com.example.browser", "Browser")
        // Registers a browser activity that handles https VIEW intents, so that opening a foreign
        // link has a target to resolve.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        val webView = activity.findViewById<WebView>(R.id.info_webview)
        val client = shadowOf(webView).webViewClient
        // A link on the training's own host returns false and stays in the web view.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://wbt.example/course/page2.html"))
        // A link to another host returns true, and the activity starts a chooser whose
        // EXTRA_INTENT carries that link.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/"))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals("https://elsewhere.example/", (chooser.getParcelableExtra(Intent.EXTRA_INTENT) as Intent?)!!.dataString)
        // A foreign link that names the training's address elsewhere opens outside too.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/?from=https://wbt.example/course/"))
        assertEquals("https://elsewhere.example/?from=https://wbt.example/course/",
            (shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT) as Intent?)!!.dataString)
    }

    /**
     * The activity reads the training's address from the url extra and the lesson from the
     * lessonID extra.
     */
    private fun intent(url: String, lesson: Long) = Intent(app, BYWBTWebViewActivity::class.java).putExtra("url", url).putExtra("lessonID", lesson)

    /** Opens the training and returns the page it loads, once the web view has loaded the training's address. */
    private fun open(url: String, lesson: Long): String {
        val activity = Robolectric.buildActivity(BYWBTWebViewActivity::class.java, intent(url, lesson)).setup().get()
        val webView = activity.findViewById<WebView>(R.id.info_webview)
        // Polls until the web view's last loaded URL is the training's address.
        data.waitFor("the training loading") { shadowOf(webView).lastLoadedUrl == url }
        // The visited-history callback is invoked by hand for that address; the page returned
        // afterwards is whatever the activity passed to loadDataWithBaseURL.
        shadowOf(webView).webViewClient.doUpdateVisitedHistory(webView, url, false)
        return shadowOf(webView).lastLoadDataWithBaseURL.data
    }

    @Test
    fun anAttachmentOpensInAViewerForItsType() {
        // The file must exist under the media's filename in the file system directory for the
        // attachment to open.
        File(MeltaVex2.fileSystemDirectory, "attachment_7").writeText("%PDF")
        // Registers the pdf extension, which is taken from the original name Handout.pdf, so the
        // MIME type can be resolved.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        val viewer = ComponentName("com.example.viewer", "PdfViewer")
        shadowOf(app.packageManager).addActivityIfNotPresent(viewer)
        // A viewer that accepts VIEW intents for that MIME type, so the launch has a target.
        shadowOf(app.packageManager).addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW, "application/pdf").apply {
            addCategory(Intent.CATEGORY_DEFAULT)
        })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        // commitNow attaches the fragment synchronously, so it already has its activity when
        // startAttachment runs.
        activity.supportFragmentManager.beginTransaction().add(fragment, "lesson").commitNow()

        fragment.startAttachment(media(7, "attachment_7", "ATTACHMENT", "Handout.pdf"))
        val opened = shadowOf(activity).nextStartedActivity
        // The intent carries the MIME type derived from the original name, a content URI built
        // from the stored filename, and a read grant so the viewer can open the file.
        assertEquals("application/pdf", opened.type)
        assertEquals("content://de.dihk.ihk.aevo.provider/media/attachment_7", opened.dataString)
        assertTrue(opened.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun lessonsAreSharedAndLearnGroupsJoinedThroughTheServer() {
        val category = data.insert("by_category", "name" to "Languages", "category_cloud_id" to 11)
        val parent = data.insert("by_lesson", "fk_category_id" to category, "name" to "French", "lesson_cloud_id" to 10)
        // Basics has cloud id 12, which SEED lists among the signed-in user's lessons on the
        // server; Local has cloud id 99, which the server does not know.
        data.insert("by_lesson", "fk_category_id" to category, "fk_lesson_id" to parent, "name" to "Basics", "lesson_cloud_id" to 12)
        data.insert("by_lesson", "fk_category_id" to category, "fk_lesson_id" to parent, "name" to "Local", "lesson_cloud_id" to 99)
        val share = ShareViewModel(app)
        // Sorting by ascending name puts Basics before Local, which the destructuring below relies
        // on.
        share.loadSublessons(category, parent, SortType.NAME_ASC, false, false)
        data.waitFor("sub-lessons") { share.sublessons.value?.size == 2 }
        val (basics, local) = share.sublessons.value!!

        share.shareLesson(basics)
        data.waitFor("the link") { share.shareLessonContent.value != null }
        // The share is the only entry under shares, and its key is the token that ends the link.
        val token = server.state().root().getAsJsonObject("shares").keySet().single()
        share.shareLessonContent.value!!.consume { assertEquals("Learn the lesson \"Basics\" with me: http://127.0.0.1:${server.port()}/share/$token", it) }
        // Sharing the lesson the server does not know fails, and the error message names that
        // lesson.
        share.shareLesson(local)
        data.waitFor("the error") { share.showErrorMessage.value != null }
        share.showErrorMessage.value!!.consume { assertEquals("Something went wrong with \"Local\". Please try again later.", it) }

        val lessons = LessonViewModel(app, SavedStateHandle())
        // Looking up a join code yields the group's name paired with the code.
        lessons.getLearnGroupName("BIO 10b")
        data.waitFor("the group's name") { lessons.joinLearnGroupContent.value != null }
        lessons.joinLearnGroupContent.value!!.consume { assertEquals("Biology 10b" to "BIO 10b", it) }
        // Joining adds the signed-in user's cloud id to the group's requests and yields the
        // content name, the content type and the study flag; the progress dialog is off once it
        // finishes.
        lessons.joinLearningGroup("BIO 10b")
        data.waitFor("joined") { lessons.joinedLearnGroupContent.value != null }
        lessons.joinedLearnGroupContent.value!!.consume { assertEquals(Triple("Cells", "Exam", true), it) }
        assertEquals("[\"u1\"]", server.state().root().getAsJsonArray("learnGroups")[0].asJsonObject.get("requests").toString())
        assertEquals(false, lessons.showProgressDialog.value)

        // The second seeded account, which SEED marks anonymous, gets a note message instead of
        // joining.
        signIn("guest", "guest", "u2")
        lessons.joinLearningGroup("BIO 10b")
        data.waitFor("refused") { lessons.showNoteMessage.value != null }
    }

    private companion object {
        /**
         * Server state holds two users and one learn group. The first user's data contains the
         * lesson with cloud id 12 in category 11, and the group is reached through its join code.
         */
        const val SEED = """{"users": [
            {"username": "anna", "password": "secret", "cloudId": "u1", "anonymous": false,
             "data": {"lesson": [{"cloudId": 12, "categoryCloudId": 11, "name": "Basics", "lastModified": 1}]}},
            {"username": "guest", "password": "guest", "cloudId": "u2", "anonymous": true}],
            "learnGroups": [{"joinCode": "BIO 10b", "name": "Biology 10b", "contentName": "Cells", "contentTypeName": "Exam", "studyContent": true}]}"""
    }
}
