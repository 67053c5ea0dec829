/*
 * Drives BYCatalogActivity under Robolectric against the app's database, seeded through
 * CatalogTestData before start() so the first screen loads those rows. The current screen is the
 * primary navigation fragment inside masterContainer, and its rows are read from whichever list
 * view it holds. The helpers tap rows, menus, dialog views and the snackbar action, and then
 * waitFor advances the main looper and draws until the expected rows, title or database value
 * appears. Started screens are checked by taking intents one at a time from the shadow activity.
 * Deletions are checked in the database only after the snackbar times out, or right after a
 * multi-selection is confirmed.
 */
package com.meltavex.meltavex2.features.catalog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.meltavex.meltavex2.MeltaVex2
import com.meltavex.meltavex2.R
import com.meltavex.meltavex2.features.catalog.presentation.BYCatalogActivity
import com.meltavex.meltavex2.features.catalog.presentation.CategoryFragment
import com.meltavex.meltavex2.features.catalog.presentation.LessonFragment
import com.meltavex.meltavex2.features.catalog.presentation.SubLessonFilecardAdapter
import com.meltavex.meltavex2.features.catalog.presentation.SubLessonFilecardFragment
import com.meltavex.meltavex2.features.catalog.presentation.SubLessonFilecardFragmentArgs
import com.meltavex.meltavex2.ui.BYEpubActivity
import com.meltavex.meltavex2.ui.BYLearnSelectionActivity
import com.meltavex.meltavex2.ui.BYMediaPlayActivity
import com.meltavex.meltavex2.ui.BYShopActivity
import com.meltavex.meltavex2.ui.help.BYHelpActivity
import com.meltavex.meltavex2.ui.filecards.BYMCFilecardWebViewFormActivity
import com.meltavex.meltavex2.ui.filecards.BYTextFilecardWebViewFormActivity
import com.meltavex.meltavex2.ui.filecards.BYVocabFilecardWebViewFormActivity
import com.meltavex.meltavex2.ui.statistics.BYStatisticsActivity
import java.time.Duration
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The catalog's screens as the app starts them, from BYCatalogActivity, on the app's database: the rows they show, what
 * their taps, menus, dialogs and snackbars do to the list and the database, and the screens they open.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogScreensTest {

    /**
     * A new CatalogTestData is made before each test and closed after it. Its constructor clears
     * the app's cached dataManager, so each test gets its own data manager and seeding connection.
     */
    private lateinit var data: CatalogTestData
    private lateinit var activity: BYCatalogActivity

    @Before
    fun openDatabase() {
        data = CatalogTestData()
        // the introductory tour would show its hints over the screens
        RuntimeEnvironment.getApplication().getSharedPreferences(MeltaVex2.packageName, Context.MODE_PRIVATE).edit()
            .putBoolean("introTourRunning", false).commit()
    }

    /**
     * This closes only the test's seeding connection, not the app's own.
     */
    @After
    fun closeDatabase() = data.close()

    /**
     * These delegate to CatalogTestData. insert returns the new row's id, which the tests pass on
     * as the category or lesson keys of later rows.
     */
    private fun insert(table: String, vararg values: Pair<String, Any?>) = data.insert(table, *values)

    private fun lesson(categoryId: Long, name: String, parent: Long = 0, vararg more: Pair<String, Any?>) =
        data.lesson(categoryId, name, parent, *more)

    private fun card(lessonId: Long, question: String, vararg more: Pair<String, Any?>) = data.card(lessonId, question, *more)

    private fun value(sql: String, vararg args: Any) = data.value(sql, *args)

    /**
     * A 1x1 bitmap gives draw() somewhere to paint at almost no cost, so each wait pass runs a
     * full draw.
     */
    private val frame = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))

    /** Runs the main looper, its clock going with the time waited, and draws the screen until the condition holds. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // The limit is real wall time, ten seconds, while the looper's clock only moves by what
        // idleFor adds.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // idleFor moves the looper clock forward, so delayed posts such as animations and
            // snackbar timers get their turn. A plain idle would run only what is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            // drawing runs the views' animations, such as the detail pane's
            if (::activity.isInitialized) activity.window.decorView.draw(frame)
            // The condition is checked only after the looper has run and the screen has been
            // drawn, so a value posted in this pass already counts.
            if (condition()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            // The real sleep gives jobs on other threads time to finish before the next pass.
            Thread.sleep(10)
        }
    }

    private fun start() {
        // setup() takes the activity through create, start, resume and visible, so its first
        // screen is attached when this returns.
        activity = Robolectric.buildActivity(BYCatalogActivity::class.java).setup().get()
    }

    /**
     * The !! fails the test at once if no navigation host or current destination exists yet.
     */
    private val screen: Fragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.masterContainer)!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * The current screen holds one of the two list ids; lesson_list_view is tried first.
     */
    private val list: RecyclerView
        get() = screen.requireView().run { findViewById(R.id.lesson_list_view) ?: findViewById(R.id.data_list_view) }

    /** The texts of the rows shown: a category's or lesson's name, a filecard's preview. */
    private fun rows(): List<String> = (0 until list.childCount).map { list.getChildAt(it) }.map {
        (it.findViewById<TextView?>(R.id.lessons_listitem_top_textview) ?: it.findViewById(R.id.filecard_list_item_text)).text.toString()
    }

    /**
     * This passes only when the shown rows equal the expected ones in the same order. For example,
     * waitForRows("World history") keeps waiting while "Biology" is still shown. The rows in the
     * message are read once, when the wait starts.
     */
    private fun waitForRows(vararg expected: String) = waitFor("rows ${expected.toList()}, shown ${rows()}") { rows() == expected.toList() }

    /**
     * rows() lists children in child order, so its index is also the child's index. The first row
     * with that text is used.
     */
    private fun row(text: String): View = list.getChildAt(rows().indexOf(text).also { assertTrue("no row $text", it >= 0) })

    /**
     * A click alone is not enough: the test waits until a fragment of the given type is the
     * current destination and resumed, then checks the action bar title against it.
     */
    private fun open(text: String, screenType: Class<out Fragment>, title: String) {
        row(text).performClick()
        waitFor("$title opened") { screenType.isInstance(screen) && screen.isResumed }
        assertEquals(title, activity.supportActionBar!!.title)
    }

    /**
     * Row menus, sort choices, name prompts and confirmations are all found as the latest dialog
     * Robolectric recorded.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun clickInDialog(id: Int) {
        dialog().findViewById<View>(id).performClick()
        // A condition that is always true runs exactly one looper pass and draw, so the click's
        // posted work happens before the next step.
        waitFor("dialog") { true }
    }

    private fun menu(id: Int) {
        // The click goes through the shadow activity's options menu handling, and one looper pass
        // follows.
        shadowOf(activity).clickMenuItem(id)
        waitFor("menu") { true }
    }

    /** Types the name into the latest name dialog and presses its positive button, which closes it for a valid name. */
    private fun enterName(name: String, closes: Boolean = true) {
        // The EditText is found depth-first through the dialog's view tree, so the first one in
        // view order receives the name.
        val dialog = dialog() as AlertDialog
        fun find(view: View): EditText? = view as? EditText ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) }
        }
        find(dialog.window!!.decorView)!!.setText(name)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // With closes true this waits until the dialog is gone. With closes false it waits while
        // it still shows, so a rejected name such as " " leaves the same dialog open for the next
        // enterName.
        waitFor("dialog closed") { dialog.isShowing != closes }
    }

    /**
     * This confirms the latest alert dialog; the multi-delete tests use it to accept the deletion
     * prompt.
     */
    private fun positiveButton() {
        (dialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** Opens the row's menu and taps the entry. */
    private fun rowMenu(text: String, entry: Int) {
        // The row's itemMenu opens a dialog, and clickInDialog then taps the entry in it by id.
        row(text).findViewById<View>(R.id.itemMenu).performClick()
        clickInDialog(entry)
    }

    /**
     * The snackbar's action view is looked up by Material's own id in the whole activity.
     */
    private fun undo() = activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()

    /** Lets the snackbar time out, which makes the deletion final. */
    private fun letSnackbarGo() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

    /**
     * This returns null when the menu lacks the item, which the callers handle with ?.
     */
    private fun menuItem(id: Int) = activity.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu.findItem(id)

    /**
     * Each call removes the next started intent from the shadow's queue, so every check below
     * consumes exactly one start.
     */
    private fun nextStarted() = shadowOf(activity).nextStartedActivity

    @Test
    fun categoriesOpenTheirLessonsWhichOpenSubLessonsFilecardsAndTheirScreens() {
        val languages = insert("by_category", "name" to "Languages")
        // Exams is flagged as an exam category; it still lists second, after Languages.
        insert("by_category", "name" to "Exams", "examCategory" to 1)
        // order_id values 1 to 4 set the lesson order Spanish, French, Reader, Film.
        val spanish = lesson(languages, "Spanish", 0, "order_id" to 1)
        lesson(languages, "French", 0, "order_id" to 2)
        // Reader and Film are media lessons, each with a by_media row that names its file. Film's
        // row also gets cloud id 77, which its player intent carries.
        val reader = lesson(languages, "Reader", 0, "order_id" to 3, "multimedia" to 1, "media_name" to "reader.epub")
        insert("by_media", "fk_lesson_id" to reader, "filename" to "reader.epub", "type" to "EPUB")
        val film = lesson(languages, "Film", 0, "order_id" to 4, "multimedia" to 1, "media_name" to "film.mp4")
        insert("by_media", "fk_lesson_id" to film, "filename" to "film.mp4", "type" to "VIDEO", "media_cloud_id" to 77)
        // Verbs has Spanish as its parent, so it shows inside Spanish as a sub-lesson, not in the
        // category's list.
        val verbs = lesson(languages, "Verbs", spanish)
        card(verbs, "hablar")
        // The bold markup is dropped in the preview, which reads "la casa".
        card(spanish, "<b>la casa</b>", "answer" to "the house", "order_id" to 1)
        val perro = card(spanish, "perro", "answer" to "dog", "vocabcard" to 1, "order_id" to 2)
        // The IMAGE media row on the vocabulary card makes its preview begin with "[image]".
        insert("by_media", "fk_filecard_id" to perro, "filename" to "question_perro.jpg", "type" to "IMAGE")
        // The spec 2 card's answer holds a gap with uuid u1, and the cloze item with that uuid
        // supplies "casa" to fill it.
        val cloze = card(spanish, "cloze", "spec" to 2, "answer" to "la <input uuid=\"u1\"> roja", "order_id" to 3)
        insert("by_cloze_item", "fk_filecard_id" to cloze, "uuid" to "u1", "answer" to "casa")
        card(spanish, "¿Bueno?", "spec" to 1, "order_id" to 4)

        start()
        waitForRows("Languages", "Exams")
        assertEquals("Catalog", activity.supportActionBar!!.title)
        menu(R.id.open_shop)
        assertEquals(BYShopActivity::class.java.name, nextStarted().component!!.className)
        menu(R.id.open_help)
        assertEquals(BYHelpActivity::class.java.name, nextStarted().component!!.className)
        open("Languages", LessonFragment::class.java, "Languages")
        waitForRows("Spanish", "French", "Reader", "Film")
        // The counts match the seed: Verbs is Spanish's one sub-lesson, and Spanish's four own
        // filecards plus Verbs's hablar make five.
        assertEquals("1 of 1 lesson, 4 of 5 filecards", row("Spanish").findViewById<TextView>(R.id.lessons_listitem_bottom_textview).text)
        assertEquals("Media lesson", row("Reader").findViewById<TextView>(R.id.lessons_listitem_bottom_textview).text)

        // The floating button starts learn selection with this category already chosen.
        screen.requireView().findViewById<View>(R.id.floating_action_button_lesson).performClick()
        nextStarted().let {
            assertEquals(BYLearnSelectionActivity::class.java.name, it.component!!.className)
            assertEquals(languages, it.getLongExtra("PreSelectionCategoryId", -1))
        }
        // On a category's lesson screen, statistics receives that category's id and name.
        menu(R.id.statistics)
        nextStarted().let {
            assertEquals(BYStatisticsActivity::class.java.name, it.component!!.className)
            assertEquals(languages to "Languages", it.getLongExtra("categoryId", -1) to it.getStringExtra("name"))
        }
        row("Reader").performClick()
        nextStarted().let {
            assertEquals(BYEpubActivity::class.java.name, it.component!!.className)
            assertEquals(reader, it.getLongExtra("lessonId", -1))
        }
        row("Film").performClick()
        nextStarted().let {
            assertEquals(BYMediaPlayActivity::class.java.name, it.component!!.className)
            assertEquals("film.mp4" to 77L, it.getStringExtra("mediaName") to it.getLongExtra("cloudId", -1))
        }

        open("Spanish", SubLessonFilecardFragment::class.java, "Spanish")
        // sub-lessons first, then the filecards with their previews: the cloze gap filled, the vocabulary card's image marked
        waitForRows("Verbs", "la casa", "[image] perro", "la \u200bcasa\u200b roja", "¿Bueno?")
        val forms = mapOf(R.id.add_text_filecard to BYTextFilecardWebViewFormActivity::class.java,
            R.id.add_multiple_choice_filecard to BYMCFilecardWebViewFormActivity::class.java,
            R.id.add_vocab_filecard to BYVocabFilecardWebViewFormActivity::class.java)
        // The create menu is opened anew for each entry, and every form is started with Spanish as
        // its parent lesson.
        forms.forEach { (entry, form) ->
            menu(R.id.create_filecard)
            clickInDialog(entry)
            nextStarted().let {
                assertEquals(form.name, it.component!!.className)
                assertEquals(spanish, it.getLongExtra("parentLesson", -1))
            }
        }
        // Editing the vocabulary card opens the vocabulary form, the same one its create entry
        // opens.
        rowMenu("[image] perro", R.id.edit_filecard_item)
        assertEquals(BYVocabFilecardWebViewFormActivity::class.java.name, nextStarted().component!!.className)

        // a filecard opens the detail pane, which back closes
        row("la casa").performClick()
        // The wait also checks that the back callback is enabled, so the back press below is
        // handled by it and closes the pane rather than leaving Spanish.
        waitFor("detail pane open, back closing it") { activity.binding.slidingPaneLayout.isOpen && activity.callback.isEnabled }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("detail pane closed") { !activity.binding.slidingPaneLayout.isOpen }
        assertEquals("Spanish", activity.supportActionBar!!.title)

        open("Verbs", SubLessonFilecardFragment::class.java, "Verbs")
        waitForRows("hablar")
        // the same arguments made in code hold the optional values' defaults, as the screen's do
        val arguments = SubLessonFilecardFragmentArgs.fromBundle(screen.requireArguments())
        // The builder gets the Verbs lesson's id and name, and every other value is copied from
        // the screen's own arguments.
        assertEquals(arguments, SubLessonFilecardFragmentArgs.Builder(verbs, "Verbs", arguments.lessonCount, arguments.filecardCount,
            arguments.isChanged, arguments.cloudId, arguments.fkCategoryId, arguments.isExam, arguments.isCommercial).build())
        // Up leaves Verbs and returns to its parent lesson, which the title shows.
        activity.onSupportNavigateUp()
        waitFor("back at Spanish") { activity.supportActionBar!!.title == "Spanish" }
    }

    @Test
    fun categoriesAndLessonsAreCreatedRenamedAndDeletedWithUndo() {
        val history = insert("by_category", "name" to "History")
        start()
        waitForRows("History")

        menu(R.id.create_category)
        // A new category is listed after the existing one, as Biology follows History.
        enterName("Biology")
        waitForRows("History", "Biology")
        // Finding Biology with changed = 1 shows that creating it marked it as changed; its id is
        // kept for the deletion check.
        val biology = value("SELECT category_id FROM by_category WHERE name = 'Biology' AND changed = 1").toLong()
        rowMenu("History", R.id.edit_lesson_item)
        enterName("World history")
        waitForRows("World history", "Biology")
        // Deleting only hides the row at first; undo brings it back in its place, and the database
        // still holds it.
        rowMenu("Biology", R.id.delete_lesson_item)
        waitForRows("World history")
        undo()
        waitForRows("World history", "Biology")
        rowMenu("Biology", R.id.delete_lesson_item)
        waitForRows("World history")
        // Only when the snackbar times out is the deletion written, as deleted = 1. The wait below
        // polls for that write.
        letSnackbarGo()
        waitFor("category deleted") { value("SELECT deleted FROM by_category WHERE category_id = ?", biology) == "1" }
        // Renaming kept History's id and set its changed flag.
        assertEquals("World history|1", value("SELECT name || '|' || changed FROM by_category WHERE category_id = ?", history))

        open("World history", LessonFragment::class.java, "World history")
        menu(R.id.create_lesson)
        // a blank name keeps the dialog open
        enterName(" ", closes = false)
        // The same dialog that rejected the blank name now takes Rome and closes.
        enterName("Rome")
        menu(R.id.create_lesson)
        enterName("Greece")
        waitForRows("Greece", "Rome")
        rowMenu("Rome", R.id.edit_lesson_item)
        enterName("Roma")
        waitForRows("Greece", "Roma")
        rowMenu("Greece", R.id.delete_lesson_item)
        waitForRows("Roma")
        undo()
        waitForRows("Greece", "Roma")
        rowMenu("Roma", R.id.delete_lesson_item)
        waitForRows("Greece")
        letSnackbarGo()
        waitFor("lesson deleted") { value("SELECT deleted FROM by_lesson WHERE name = 'Roma'") == "1" }
        // Greece stayed in History, not deleted, with changed set from its creation.
        assertEquals("$history|0|1", value("SELECT fk_category_id || '|' || deleted || '|' || changed FROM by_lesson WHERE name = 'Greece'"))
    }

    @Test
    fun subLessonsAndFilecardsAreCreatedRenamedAndDeletedWithUndo() {
        val category = insert("by_category", "name" to "Languages")
        val spanish = lesson(category, "Spanish")
        val casa = card(spanish, "casa", "order_id" to 1)
        card(spanish, "perro", "order_id" to 2)
        start()
        open("Languages", LessonFragment::class.java, "Languages")
        open("Spanish", SubLessonFilecardFragment::class.java, "Spanish")
        waitForRows("casa", "perro")

        // A new sub-lesson is listed before the filecards.
        menu(R.id.create_sublesson)
        enterName("Verbs")
        waitForRows("Verbs", "casa", "perro")
        // The sub-lesson is stored under Spanish and takes Spanish's category, with changed set.
        assertEquals("$category|1", value("SELECT fk_category_id || '|' || changed FROM by_lesson WHERE fk_lesson_id = ? AND name = 'Verbs'", spanish))
        rowMenu("Verbs", R.id.edit_lesson_item)
        enterName("Nouns")
        waitForRows("Nouns", "casa", "perro")
        rowMenu("Nouns", R.id.delete_lesson_item)
        waitForRows("casa", "perro")
        undo()
        waitForRows("Nouns", "casa", "perro")

        // Filecards follow the same hide, undo and timed-deletion steps as lessons.
        rowMenu("casa", R.id.delete_filecard_item)
        waitForRows("Nouns", "perro")
        undo()
        waitForRows("Nouns", "casa", "perro")
        rowMenu("casa", R.id.delete_filecard_item)
        waitForRows("Nouns", "perro")
        letSnackbarGo()
        waitFor("filecard deleted") { value("SELECT deleted FROM by_filecard WHERE filecard_id = ?", casa) == "1" }
        // Deleting the sub-lesson after its snackbar times out leaves only perro; casa was deleted
        // before.
        rowMenu("Nouns", R.id.delete_lesson_item)
        letSnackbarGo()
        waitFor("sub-lesson deleted") { value("SELECT deleted FROM by_lesson WHERE name = 'Nouns'") == "1" }
        waitForRows("perro")
    }

    @Test
    fun severalAreDeletedAtOnceAndListsAreSortedAndSearched() {
        // With no sort chosen, categories show in insertion order: Zoology, Art, Music.
        val zoology = insert("by_category", "name" to "Zoology")
        val art = insert("by_category", "name" to "Art")
        val music = insert("by_category", "name" to "Music")
        // order_id puts Bach (1) before Piano (2) and Opera (3), whatever order they were inserted
        // in.
        lesson(music, "Piano", 0, "order_id" to 2)
        lesson(music, "Bach", 0, "order_id" to 1)
        val opera = lesson(music, "Opera", 0, "order_id" to 3)
        val verdi = lesson(music, "Verdi", opera, "order_id" to 2)
        card(opera, "Aida", "order_id" to 1)
        val carmen = card(opera, "Carmen", "order_id" to 3)
        start()
        waitForRows("Zoology", "Art", "Music")

        // sorted by name, then the other way round by choosing it again
        screen.requireView().findViewById<View>(R.id.sort_lesson).performClick()
        // Choosing name once sorts ascending, and choosing it again reverses it to descending.
        clickInDialog(R.id.name)
        waitForRows("Art", "Music", "Zoology")
        screen.requireView().findViewById<View>(R.id.sort_lesson).performClick()
        clickInDialog(R.id.name)
        waitForRows("Zoology", "Music", "Art")

        val categories = screen as CategoryFragment
        // Selection mode toggles a row on each tap. Art is tapped three times and ends selected,
        // so Zoology and Art make "2 selected".
        menu(R.id.delete_categories)
        row("Zoology").performClick()
        row("Art").performClick()
        row("Art").performClick()
        row("Art").performClick()
        assertEquals("2 selected", categories.actionMode!!.subtitle)
        // The delete action is called on the fragment directly, with the action mode's own menu
        // item.
        categories.onActionItemClicked(categories.actionMode, categories.actionMode!!.menu.findItem(R.id.menu_catalog_delete_action_mode))
        positiveButton()
        waitForRows("Music")
        // Confirmed multi-deletion writes deleted = 1 to both categories at once, with no snackbar
        // wait.
        assertEquals("1|1", value("SELECT min(deleted) || '|' || max(deleted) FROM by_category WHERE category_id IN (?, ?)", zoology, art))

        open("Music", LessonFragment::class.java, "Music")
        // the sort chosen above holds here too
        waitForRows("Piano", "Opera", "Bach")
        screen.requireView().findViewById<View>(R.id.sort_lesson).performClick()
        // Sorting by order_id gives Bach 1, Piano 2, Opera 3.
        clickInDialog(R.id.order_id)
        waitForRows("Bach", "Piano", "Opera")
        val lessons = screen as LessonFragment
        lessons.getSearchView()!!.run {
            onActionViewExpanded()
            // The uppercase query still finds only Piano, so the match ignores case.
            setQuery("PI", false)
        }
        waitForRows("Piano")
        // Clearing the query brings every lesson back in the order_id sort.
        lessons.getSearchView()!!.setQuery("", false)
        waitForRows("Bach", "Piano", "Opera")
        lessons.getSearchView()!!.onActionViewCollapsed()

        menu(R.id.delete_lessons)
        row("Bach").performClick()
        row("Piano").performClick()
        lessons.onActionItemClicked(lessons.getActionMode(), lessons.getActionMode()!!.menu.findItem(R.id.menu_catalog_delete_action_mode))
        positiveButton()
        waitForRows("Opera")
        // min(deleted) is 1 only if both Bach and Piano were marked deleted.
        assertEquals("1", value("SELECT min(deleted) FROM by_lesson WHERE name IN ('Bach', 'Piano')"))

        open("Opera", SubLessonFilecardFragment::class.java, "Opera")
        // The sub-lesson Verdi comes first, then the filecards in order_id order, Aida (1) before
        // Carmen (3).
        waitForRows("Verdi", "Aida", "Carmen")
        val opened = screen as SubLessonFilecardFragment
        opened.searchView!!.run {
            onActionViewExpanded()
            setQuery("car", false)
        }
        waitForRows("Carmen")
        // a device filters on a worker thread (Robolectric in line), so a pass may end before the one before it is shown
        val filter = (list.adapter as SubLessonFilecardAdapter).filter
        // Both filter passes are computed before either is published, then published ai first and
        // car second. The methods are reached by reflection because Filter declares them
        // protected.
        listOf("ai", "car").map { it to ReflectionHelpers.callInstanceMethod<Any>(filter, "performFiltering", ClassParameter.from(CharSequence::class.java, it)) }
            .forEach { (query, hits) ->
                ReflectionHelpers.callInstanceMethod<Any?>(filter, "publishResults", ClassParameter.from(CharSequence::class.java, query), ClassParameter.from(hits.javaClass, hits))
            }
        // The list ends on the car hits, so the pass published last decides what is shown.
        waitForRows("Carmen")
        opened.searchView!!.setQuery("", false)
        opened.searchView!!.onActionViewCollapsed()
        waitForRows("Verdi", "Aida", "Carmen")
        // One selection can hold both a sub-lesson and a filecard, and confirming deletes both
        // kinds.
        menu(R.id.delete_sublesson)
        row("Verdi").performClick()
        row("Carmen").performClick()
        assertEquals("2 selected", opened.actionMode!!.subtitle)
        opened.onActionItemClicked(opened.actionMode, opened.actionMode!!.menu.findItem(R.id.menu_catalog_delete_action_mode))
        positiveButton()
        waitForRows("Aida")
        waitFor("deleted") { value("SELECT f.deleted || '|' || l.deleted FROM by_filecard f, by_lesson l WHERE filecard_id = ? AND lesson_id = ?", carmen, verdi) == "1|1" }

        // back in the lessons, whose menu follows the features that come in: no creating for those who cannot
        insert("by_authority", "authority" to "school", "expirationDate" to 0)
        // The CAN_NOT_CREATE_CONTENT feature is attached to an authority whose expirationDate is
        // 0.
        insert("by_feature", "feature_id" to 1, "featureCode" to "CAN_NOT_CREATE_CONTENT", "fk_authority" to "school")
        activity.onSupportNavigateUp()
        // The wait needs the item present and hidden, since a missing item gives null, which is
        // not false. The delete entry is hidden as well.
        waitFor("lessons without creating") { screen is LessonFragment && menuItem(R.id.create_lesson)?.isVisible == false }
        assertFalse(menuItem(R.id.delete_lessons)!!.isVisible)
    }
}
