/*
 * Builds CategoryViewModel, ShareViewModel and LessonViewModel directly on the Robolectric
 * application and calls their loading, sorting, hiding and writing methods as the screens do. Rows
 * are seeded through a second connection from CatalogTestData. The view models answer through
 * LiveData, so each value the test reads is observed first. CatalogTestData.waitFor idles the main
 * looper until a loaded value, a consumed one-shot event, or a row written by a job shows the
 * outcome. The assertions check both the models' fields and columns such as deleted, changed and
 * favourite.
 */
package com.meltavex.meltavex2.features.catalog

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.meltavex.meltavex2.features.catalog.core.data.category.BYCategoryDataModel
import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYClozeCardDataModel
import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYFilecardDataModel
import com.meltavex.meltavex2.features.catalog.core.data.filecard.BYTextCardDataModel
import com.meltavex.meltavex2.features.catalog.core.data.lesson.BYLessonDataModel
import com.meltavex.meltavex2.features.catalog.core.data.sort.SortType
import com.meltavex.meltavex2.features.catalog.framework.CategoryViewModel
import com.meltavex.meltavex2.features.catalog.framework.ConsumableValue
import com.meltavex.meltavex2.features.catalog.framework.LessonViewModel
import com.meltavex.meltavex2.features.catalog.framework.ShareViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The catalog's jobs through its view models, as the screens drive them, on the app's database; a second connection
 * seeds the rows and reads what the jobs wrote.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogViewModelTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var data: CatalogTestData

    @Before
    fun openDatabase() {
        // Each test gets a fresh CatalogTestData, which resets the app's cached dataManager.
        data = CatalogTestData()
    }

    @After
    fun closeDatabase() = data.close()

    private fun insert(table: String, vararg values: Pair<String, Any?>) = data.insert(table, *values)

    private fun lesson(categoryId: Long, name: String, parent: Long = 0, vararg more: Pair<String, Any?>) =
        data.lesson(categoryId, name, parent, *more)

    private fun card(lessonId: Long, question: String, vararg more: Pair<String, Any?>) = data.card(lessonId, question, *more)

    private fun value(sql: String, vararg args: Any) = data.value(sql, *args)

    /**
     * Unlike the screen tests' wait, this one idles without moving the clock or drawing, and gives
     * up after five seconds.
     */
    private fun waitFor(what: String, condition: () -> Boolean) = data.waitFor(what, condition)

    /**
     * A no-op observeForever keeps the LiveData active for the rest of the test; it is never
     * removed.
     */
    private fun <T> LiveData<T>.observed(): LiveData<T> = apply { observeForever {} }

    /**
     * This returns true only if consume called its block for the event's current value; a null
     * value gives false.
     */
    private fun consumed(event: LiveData<out ConsumableValue<*>>): Boolean {
        var seen = false
        event.value?.consume { seen = true }
        return seen
    }

    @Test
    fun categoriesLoadWithCountsSortAndAreSavedRenamedHiddenRestoredAndRemoved() {
        val zoology = insert("by_category", "name" to "Zoology")
        // The lowercase "art" sorts first under NAME_ASC, ahead of Exams and Zoology, so the name
        // sort ignores case.
        val art = insert("by_category", "name" to "art")
        insert("by_category", "name" to "Exams", "examCategory" to 1)
        // Of art's lessons, First and Second are top level, Sub sits under First, and Gone is
        // deleted. That gives a lessonCount of 2 and a totalLessonCount of 3, with Gone counted in
        // neither.
        val first = lesson(art, "First")
        lesson(art, "Second")
        lesson(art, "Sub", first)
        lesson(art, "Gone", 0, "deleted" to 1)
        val vm = CategoryViewModel(app)
        vm.categories.observed()

        vm.loadCategories(SortType.NAME_ASC)
        waitFor("categories") { vm.dataIsLoading.value == false }
        assertEquals(listOf("art", "Exams", "Zoology"), vm.categories.value!!.map { it.name })
        val artModel = vm.categories.value!![0]
        assertEquals(2, artModel.lessonCount)
        assertEquals(3, artModel.totalLessonCount)

        // An id of 0 stands for a category that is not stored yet.
        vm.save(BYCategoryDataModel(0, "Biology"))
        waitFor("saved") { consumed(vm.changed) }
        vm.rename(artModel.copy(name = "Arts"))
        waitFor("renamed") { consumed(vm.changed) }
        vm.loadCategories(SortType.NAME_DESC)
        waitFor("reloaded") { vm.categories.value!!.size == 4 }
        // NAME_DESC orders Zoology, Exams, Biology, Arts, showing both the saved and the renamed
        // category.
        assertEquals(listOf("Zoology", "Exams", "Biology", "Arts"), vm.categories.value!!.map { it.name })
        assertEquals("1", value("SELECT changed FROM by_category WHERE name = 'Biology'"))

        val zoologyModel = vm.categories.value!![0]
        // Hiding removes the model from the list only, without writing to the database.
        vm.hide(zoologyModel)
        waitFor("hidden") { zoologyModel !in vm.categories.value!! }
        vm.undoHideCategory(zoologyModel, 0)
        // After undo the list is in id order: zoology, art, then Exams as art + 1 and Biology as
        // art + 2, from their insert order.
        waitFor("restored in the stored sort, by id") { vm.categories.value!!.map { it.categoryId } == listOf(zoology, art, art + 1, art + 2) }

        vm.remove(vm.categories.value!!.first { it.categoryId == art })
        waitFor("removed") { consumed(vm.changed) }
        // Removing art marks it deleted, and min(l.deleted) being 1 means every one of its lessons
        // is marked too.
        assertEquals("1|1", value("SELECT c.deleted || '|' || min(l.deleted) FROM by_category c JOIN by_lesson l ON l.fk_category_id = c.category_id WHERE category_id = ?", art))
    }

    @Test
    fun aLessonsSubLessonsAndFilecardsLoadSortAndAreChanged() {
        val category = insert("by_category", "name" to "Languages")
        val parent = lesson(category, "Spanish")
        // Sub-lessons Nouns (order 1) and verbs (order 2) sit under Spanish. The deleted lesson
        // and Animals, with its card perro, sit under Nouns.
        val verbs = lesson(category, "verbs", parent, "lesson_cloud_id" to 3, "order_id" to 2)
        val nouns = lesson(category, "Nouns", parent, "order_id" to 1)
        lesson(category, "Deleted below nouns", nouns, "deleted" to 1)
        val animals = lesson(category, "Animals", nouns)
        card(animals, "perro")
        val casa = card(parent, "casa", "answer" to "house", "vocabcard" to 1, "order_id" to 1)
        insert("by_media", "fk_filecard_id" to casa, "filename" to "question_casa", "type" to "IMAGE")
        val cloze = card(parent, "Fill in the gap", "spec" to 2, "answer" to "la <input uuid=\"u1\"> roja", "order_id" to 2)
        insert("by_cloze_item", "fk_filecard_id" to cloze, "uuid" to "u1", "answer" to "casa")
        card(parent, "Bueno?", "spec" to 1, "order_id" to 3)
        // The exam row belongs to learn group 7, which hasLearnGroupExam checks against at the
        // end.
        insert("by_learn_group_exam", "learn_group_exam_id" to 1, "last_modified" to 0, "last_uploaded" to 0, "status" to 0, "learn_group_id" to 7)
        val vm = ShareViewModel(app)
        vm.sublessonsAndFilecards.observed()
        vm.dataIsLoading.observed()

        vm.loadSublessons(category, parent, SortType.NAME_ASC, false, false)
        vm.loadFilecards(parent, SortType.ORDER_ID_ASC, false, false)
        waitFor("sub-lessons and filecards") { vm.dataIsLoading.value == false }
        val list = vm.sublessonsAndFilecards.value!!
        // The sub-lessons come first, by name ignoring case, then the filecards by order_id. The
        // cloze card's question reads as its answer markup, not the seeded question.
        assertEquals(listOf("Nouns", "verbs", "casa", "la <input uuid=\"u1\"> roja", "Bueno?"),
            list.map { if (it is BYLessonDataModel) it.name else (it as BYFilecardDataModel).question })
        val nounsModel = list[0] as BYLessonDataModel
        // Nouns counts Animals once; the deleted sub-lesson is left out. Its own cards are 0, and
        // perro in Animals makes its total 1.
        assertEquals(listOf(1, 1, 0, 1), listOf(nounsModel.lessonCount, nounsModel.totalLessonCount, nounsModel.cardCount, nounsModel.totalCardCount))
        val casaModel = list[2] as BYTextCardDataModel
        assertEquals("house", casaModel.answer)
        assertEquals("question_casa", casaModel.mediaList!!.single().filename)
        assertEquals("casa", (list[3] as BYClozeCardDataModel).clozeItemList.single { it.uId == "u1" }.answer)
        // The spec 1 card loads as the plain filecard class, while the others load as their text
        // and cloze subclasses.
        assertEquals(BYFilecardDataModel::class.java, list[4].javaClass)

        vm.sort(SortType.NAME_DESC)
        // Descending names put the cloze card first among the filecards, ahead of casa and then
        // Bueno?. The sub-lessons turn to verbs, Nouns.
        waitFor("sorted") { vm.sublessonsAndFilecards.value!!.filterIsInstance<BYFilecardDataModel>()[0].question == "la <input uuid=\"u1\"> roja" }
        assertEquals(listOf("verbs", "Nouns"), vm.sublessons.value!!.map { it.name })
        assertEquals(listOf("casa", "Bueno?"), vm.filecards.value!!.drop(1).map { it.question })

        casaModel.isFavourite = true
        vm.setFavourite(casaModel)
        waitFor("favourite") { consumed(vm.reloadFilecards) }
        // Setting a favourite writes the flag to the filecard and to its user data row, and marks
        // that row changed.
        assertEquals("1|1|1", value("SELECT f.favourite || '|' || u.favourite || '|' || u.changed FROM by_filecard f JOIN by_filecard_user_data u ON u.fk_filecard_id = f.filecard_id WHERE filecard_id = ?", casa))

        vm.hideFilecard(casaModel)
        waitFor("card hidden") { casaModel !in vm.filecards.value!! }
        vm.undoHideFilecard(casaModel, 0)
        waitFor("card back") { casaModel in vm.filecards.value!! }
        vm.removeFilecard(casaModel)
        // Removing a filecard marks it deleted and changed, and the next check shows its media row
        // is marked deleted too.
        waitFor("card removed") { value("SELECT deleted || '|' || changed FROM by_filecard WHERE filecard_id = ?", casa) == "1|1" }
        assertEquals("1", value("SELECT deleted FROM by_media WHERE fk_filecard_id = ?", casa))

        vm.createSublesson("Colours", category, parent)
        waitFor("sub-lesson created") { consumed(vm.reloadSublessons) }
        // A sub-lesson is created under the parent, in the same category, with changed set.
        assertEquals("$category|1", value("SELECT fk_category_id || '|' || changed FROM by_lesson WHERE name = 'Colours' AND fk_lesson_id = ?", parent))
        vm.renameLesson(vm.sublessons.value!!.first { it.lessonId == verbs }, "Verbs")
        waitFor("renamed") { consumed(vm.reloadSublessons) }
        assertEquals("Verbs|1", value("SELECT name || '|' || changed FROM by_lesson WHERE lesson_id = ?", verbs))

        vm.removeLesson(nounsModel)
        // Removing Nouns also marks Animals deleted, and the next line shows Animals's card is
        // deleted as well.
        waitFor("lesson removed") { value("SELECT min(deleted) FROM by_lesson WHERE lesson_id IN (?, ?)", nouns, animals) == "1" }
        assertEquals("1", value("SELECT deleted FROM by_filecard WHERE fk_lesson_id = ?", animals))

        vm.hasLearnGroupExam(7)
        // Group 7 has the seeded exam and group 8 does not, so hasExam turns true and then false.
        waitFor("exam") { vm.hasExam.value == true }
        vm.hasLearnGroupExam(8)
        waitFor("no exam") { vm.hasExam.value == false }
    }

    @Test
    fun aCategorysLessonsLoadAsTheScreenOpensAndAreCreatedRenamedHiddenRestoredRemovedAndChecked() {
        val category = insert("by_category", "name" to "History")
        val rome = lesson(category, "Rome", 0, "lesson_cloud_id" to 11, "order_id" to 2)
        card(rome, "Caesar", "filecard_cloud_id" to 21)
        val greece = lesson(category, "Greece", 0, "order_id" to 1, "changed" to 1)
        lesson(category, "Sparta", greece)
        // The view model reads the category and flags from its SavedStateHandle and loads on
        // creation, so the test calls no load method.
        val vm = LessonViewModel(app, SavedStateHandle(mapOf("categoryId" to category, "isExam" to false, "isCommercial" to false)))
        vm.lessons.observed()
        waitFor("lessons") { vm.dataIsLoading.value == false }
        assertEquals(listOf("Greece", "Rome"), vm.lessons.value!!.map { it.name })
        val greeceModel = vm.lessons.value!![0]
        // Greece's lessonCount of 1 is its sub-lesson Sparta.
        assertEquals(1, greeceModel.lessonCount)

        vm.createLesson("Egypt")
        waitFor("created") { consumed(vm.changed) }
        waitFor("reloaded") { vm.lessons.value!!.size == 3 }
        // The new lesson is top level, with fk_lesson_id 0, and is marked changed.
        assertEquals("0|1", value("SELECT fk_lesson_id || '|' || changed FROM by_lesson WHERE name = 'Egypt' AND fk_category_id = ?", category))
        vm.rename(greeceModel, "Hellas")
        waitFor("renamed") { vm.lessons.value!!.any { it.name == "Hellas" } }

        vm.sort(vm.lessons.value!!, SortType.NAME_DESC)
        waitFor("sorted") { vm.lessons.value!!.map { it.name } == listOf("Rome", "Hellas", "Egypt") }
        val romeModel = vm.lessons.value!![0]
        vm.hide(romeModel)
        waitFor("hidden") { romeModel !in vm.lessons.value!! }
        vm.undoHide(romeModel, 0)
        waitFor("back") { romeModel in vm.lessons.value!! }

        // Rome, seeded with cloud ids on itself and its card, checks as shareable. Hellas, seeded
        // as changed with no cloud id, does not.
        vm.isShareable(romeModel)
        waitFor("rome checked") { vm.isShareable.value != null }
        vm.isShareable.value!!.consume { assertEquals(true to romeModel, it) }
        vm.isShareable(vm.lessons.value!!.first { it.name == "Hellas" })
        waitFor("hellas checked") { vm.isShareable.value!!.let { event -> var shareable = true; event.consume { shareable = it.first }; !shareable } }

        insert("by_user", "username" to "guest", "password" to "", "user_cloud_id" to "u9", "anonymous" to 1)
        insert("by_authority", "authority" to "school", "expirationDate" to 0)
        insert("by_authority", "authority" to "trial", "expirationDate" to 1)
        insert("by_feature", "feature_id" to 1, "featureCode" to "NO_SHARING", "fk_authority" to "school")
        insert("by_feature", "feature_id" to 2, "featureCode" to "VOC_LIST", "fk_authority" to "trial")
        vm.loadFeatures()
        vm.isUserAnonymous()
        waitFor("features and the user") { vm.features.value != null && vm.isUserAnonymous.value != null }
        // Only the school authority's feature comes back, not the trial authority's.
        vm.features.value!!.consume { assertEquals(listOf("NO_SHARING"), it) }
        vm.isUserAnonymous.value!!.consume { assertEquals(true, it) }

        vm.hide(romeModel)
        // Removing hidden lessons marks the hidden Rome deleted in the database.
        vm.removeAllHiddenLessons()
        waitFor("removed") { value("SELECT deleted FROM by_lesson WHERE lesson_id = ?", rome) == "1" }
        vm.removeList(vm.lessons.value!!.filter { it.name == "Hellas" })
        // Removing Hellas also reaches Sparta, whose fk_lesson_id is Greece's id, so both end up
        // marked deleted.
        waitFor("list removed") { value("SELECT min(deleted) FROM by_lesson WHERE fk_lesson_id = ? OR lesson_id = ?", greece, greece) == "1" }
    }
}
