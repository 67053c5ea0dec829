/*
 * Exercises each DAO reached through the data manager against the app's SQLite file under
 * Robolectric, and checks their writes through a second, read-only connection on the same file.
 * Helpers save a category, a lesson and a card through the DAOs, so each test first builds that
 * chain and then runs one DAO's save, load, update, delete, reactivation and upload paths. The
 * upload checks follow the same pattern: changed or deleted rows appear in the upload lists until
 * removeChangedFlags or removeDeletedChangedFlags clears them. The card test also opens a writable
 * connection to install a trigger that aborts updates, to check how list updates and deletes
 * behave when one row fails.
 */
package com.meltavex.meltavex2.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.cloud.util.BYInstallationIDUtil;
import com.meltavex.meltavex2.media.BYMediaManager;
import com.meltavex.meltavex2.model.BYAnswerStatistics;
import com.meltavex.meltavex2.model.BYAnswerStatisticsDetails;
import com.meltavex.meltavex2.model.BYCategory;
import com.meltavex.meltavex2.model.BYChoice;
import com.meltavex.meltavex2.model.BYClozeInputItem;
import com.meltavex.meltavex2.model.BYFilecard;
import com.meltavex.meltavex2.model.BYFilecardCloze;
import com.meltavex.meltavex2.model.BYFilecardLearnMethod;
import com.meltavex.meltavex2.model.BYFilecardMultipleChoice;
import com.meltavex.meltavex2.model.BYLesson;
import com.meltavex.meltavex2.model.BYMedia;
import com.meltavex.meltavex2.persistence.dao.BYAnswerStatisticsDAO;
import com.meltavex.meltavex2.persistence.dao.BYAnswerStatisticsDetailsDAO;
import com.meltavex.meltavex2.persistence.dao.BYCategoryDAO;
import com.meltavex.meltavex2.persistence.dao.BYFilecardDAO;
import com.meltavex.meltavex2.persistence.dao.BYFilecardLearnMethodDAO;
import com.meltavex.meltavex2.persistence.dao.BYLessonDAO;
import com.meltavex.meltavex2.persistence.dao.BYMediaDAO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The DAOs' jobs through the data manager as the app opens it; a second connection reads what they wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class BYDAOTest {

    private BYDataManager data;
    /**
     * Read-only connection on the same file, so the counts below come from what the DAOs actually
     * wrote to the database.
     */
    private SQLiteDatabase reader;

    @Before
    public void openDatabase() throws Exception {
        // Opened first, because a read-only connection cannot create the database file and needs
        // it to exist already.
        data = BYDatabaseTest.openDataManager();
        Application app = RuntimeEnvironment.getApplication();
        reader = SQLiteDatabase.openDatabase(app.getDatabasePath(BYDataManager.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    @After
    public void closeReader() {
        reader.close();
    }

    /**
     * Binds each argument as its String.valueOf text, because longForQuery takes string arguments;
     * the query must return a row whose first column is read as a long, such as a count or a
     * single numeric column.
     */
    private long count(String sql, Object... args) {
        String[] stringArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            stringArgs[i] = String.valueOf(args[i]);
        }
        return DatabaseUtils.longForQuery(reader, sql, stringArgs);
    }

    /**
     * Saves a changed category with the given name and an optional cloud id; callers read the
     * assigned id back through getCategoryId, which is positive after the save.
     */
    private BYCategory savedCategory(String name, Long cloudId) throws Exception {
        BYCategory category = new BYCategory();
        category.setName(name);
        category.setCloudId(cloudId);
        category.setChanged(true);
        data.getCategoryDAO().saveCategory(category);
        return category;
    }

    /**
     * A parentLessonId of 0 makes a top-level lesson, and any other value nests the lesson under
     * that lesson id.
     */
    private BYLesson savedLesson(BYCategory category, long parentLessonId, String name) throws Exception {
        BYLesson lesson = new BYLesson();
        lesson.setCategoryId(category.getCategoryId());
        lesson.setParentLessonId(parentLessonId);
        lesson.setName(name);
        lesson.setChanged(true);
        data.getLessonDAO().saveLesson(lesson);
        return lesson;
    }

    /**
     * Generic over the card type, so multiple-choice and cloze cards keep their type for
     * loadChoices and loadClozeInputItems. The answer is built from the question: the question yes
     * gets the answer "answer of yes", which the failing-write check relies on.
     */
    private <T extends BYFilecard> T insertedCard(T filecard, BYLesson lesson, String question, int orderId) throws Exception {
        filecard.setLessonId(lesson.getLessonId());
        filecard.setQuestion(question);
        filecard.setAnswer("answer of " + question);
        filecard.setOrderId(orderId);
        filecard.setChanged(true);
        data.getFilecardDAO().insertNewFilecard(filecard);
        return filecard;
    }

    @Test
    public void categoriesAreSavedLoadedUpdatedDeletedReactivatedAndUploaded() throws Exception {
        BYCategoryDAO dao = data.getCategoryDAO();
        BYCategory category = savedCategory("Biology", null);
        long id = category.getCategoryId();
        assertTrue(id > 0);
        // Saving a category also creates learn selection rows for three distinct learn methods.
        assertEquals(3, count("SELECT count(DISTINCT fk_learn_method_id) FROM by_learn_selection WHERE fk_category_id = ?", id));

        BYCategory loaded = dao.loadCategoryForId(id);
        assertEquals("Biology", loaded.getName());
        assertNull(loaded.getCloudId());
        loaded.setName("Botany");
        loaded.setCloudId(77L);
        // After the update the category can be found through cloud id 77, both as a model and as a
        // bare local id.
        dao.updateCategory(loaded);
        assertEquals("Botany", dao.loadCategoryForCloudId(77).getName());
        assertEquals(Long.valueOf(id), dao.loadIdForCloudId(77));

        BYLesson lesson = savedLesson(loaded, 0, "Plants");
        BYCategory listed = dao.loadCategories(false, false).get(0);
        // numLessons counts the category's lessons, but loadNotEmptyCategories lists the category
        // only once one of its lessons holds a card.
        assertEquals(1, listed.getNumLessons());
        assertTrue(dao.loadNotEmptyCategories().isEmpty());
        insertedCard(new BYFilecard(), lesson, "Leaf", 1);
        assertEquals("Botany", dao.loadNotEmptyCategories().get(0).getName());

        // Deleting marks the category and its lessons as deleted rather than removing them, and
        // lists cloud id 77 among the deleted categories to upload.
        dao.deleteCategory(listed);
        assertTrue(dao.loadCategoryForId(id).isDeleted());
        assertTrue(data.getLessonDAO().loadLessonForId(lesson.getLessonId()).isDeleted());
        assertEquals(Long.valueOf(77), dao.loadDeletedCategoriesForUpload().get(0).get("cloudID"));
        dao.removeDeletedChangedFlags();
        assertTrue(dao.loadDeletedCategoriesForUpload().isEmpty());

        // a new lesson brings its category back, and so does a live lesson on the bulk reactivation
        savedLesson(listed, 0, "Trees");
        // Saving the new lesson undeleted the category and flagged it as changed.
        BYCategory back = dao.loadCategoryForId(id);
        assertFalse(back.isDeleted());
        assertTrue(back.isChanged());
        back.setDeleted(true);
        dao.updateCategory(back);
        // reactivateCategories returns the number of categories it brought back, here 1.
        assertEquals(1, dao.reactivateCategories());

        BYCategory local = savedCategory("Chemistry", null);
        // Both categories are changed at this point; once the flags are cleared, only Chemistry,
        // which has no cloud id, is still listed for upload.
        assertEquals(2, dao.loadCategoriesForUpload().size());
        dao.removeChangedFlags();
        List<BYCategory> upload = dao.loadCategoriesForUpload();
        assertEquals(1, upload.size());
        assertEquals(local.getCategoryId(), upload.get(0).getCategoryId());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The sync JSON lists cloud ids with their lastModified values, and the category without a
        // cloud id does not appear in it.
        dao.sendCategoriesForSync(out);
        assertEquals("{\"category\":[{\"cloudID\":77,\"lastModified\":" + dao.loadCategoryForId(id).getLastModified() + "}]}",
                out.toString(StandardCharsets.UTF_8.name()));
    }

    @Test
    public void lessonTreesAreSavedLoadedUpdatedDeletedAndReactivated() throws Exception {
        BYLessonDAO dao = data.getLessonDAO();
        BYCategory category = savedCategory("History", null);
        BYLesson parent = savedLesson(category, 0, "Antiquity");
        BYLesson child = savedLesson(category, parent.getLessonId(), "Rome");
        // Saving the child creates three statistics overview rows that carry both its own id and
        // its parent's id.
        assertEquals(3, count("SELECT count(*) FROM by_statistics_overview WHERE lesson_id = ? AND lesson_parent_id = ?", child.getLessonId(), parent.getLessonId()));

        // With true, loadLessons returns only top-level lessons, each with its count of
        // sub-lessons.
        List<BYLesson> topLevel = dao.loadLessons(category, true);
        assertEquals(1, topLevel.size());
        assertEquals(1, topLevel.get(0).getNumSubLessons());
        assertEquals("Rome", dao.loadLessons(parent, false).get(0).getName());
        // The recursive list starts with the given lesson and then adds its descendants.
        assertEquals(Arrays.asList(parent.getLessonId(), child.getLessonId()), dao.loadChildLessonIdsRecursive(parent));
        assertEquals("Antiquity", dao.loadParents(child).get(0).getName());

        // as the web-based training stores its result
        BYLesson training = dao.loadLessonForId(child.getLessonId());
        // passed stays null until the training sets it; progress is stored as plain text.
        assertNull(training.getPassed());
        training.setPassed(true);
        training.setProgress("{\"page\":3}");
        dao.updateLesson(training);
        training = dao.loadLessonForId(child.getLessonId());
        assertEquals(Boolean.TRUE, training.getPassed());
        assertEquals("{\"page\":3}", training.getProgress());

        BYFilecard card = insertedCard(new BYFilecard(), child, "Founded?", 1);
        // For learn method 1, the learn selection lists the parent and the child once the child
        // holds a card.
        assertEquals(Arrays.asList("Antiquity", "Rome"), lessonNames(dao.loadLessonsForLearnSelection(category, 1)));
        // Deleting the parent also marks its child and the child's card as deleted, leaves no
        // overview rows at all, and hides the lessons from loadLessons.
        dao.deleteLesson(dao.loadLessonForId(parent.getLessonId()));
        assertTrue(dao.loadLessonForId(parent.getLessonId()).isDeleted());
        assertTrue(dao.loadLessonForId(child.getLessonId()).isDeleted());
        assertTrue(data.getFilecardDAO().loadFilecardForId(card.getFilecardId()).isDeleted());
        assertEquals(0, count("SELECT count(*) FROM by_statistics_overview"));
        assertTrue(dao.loadLessons(category, false).isEmpty());

        // a card added to the deleted sub-lesson brings back the lesson and its parents
        insertedCard(new BYFilecard(), child, "Emperor?", 2);
        assertFalse(dao.loadLessonForId(child.getLessonId()).isDeleted());
        assertFalse(dao.loadLessonForId(parent.getLessonId()).isDeleted());

        // deleted lessons of every exam or commercial category that hold changed cards come back
        BYCategory exam = savedCategory("Exam", null);
        exam.setExamCategory(true);
        BYCategory shop = savedCategory("Shop", null);
        shop.setCommercial(true);
        // Both flags are set on the objects and written with updateCategories before any lesson is
        // added to these categories.
        data.getCategoryDAO().updateCategories(Arrays.asList(exam, shop));
        BYLesson examLesson = savedLesson(exam, 0, "Exam lesson");
        BYLesson shopLesson = savedLesson(shop, 0, "Shop lesson");
        insertedCard(new BYFilecard(), examLesson, "Pass?", 1);
        insertedCard(new BYFilecard(), shopLesson, "Bought?", 1);
        // The list form of deleteLesson deletes both lessons in one call.
        dao.deleteLesson(Arrays.asList(examLesson, shopLesson));
        dao.reactivateSharedLessons();
        assertFalse(dao.loadLessonForId(examLesson.getLessonId()).isDeleted());
        assertFalse(dao.loadLessonForId(shopLesson.getLessonId()).isDeleted());
    }

    @Test
    public void lessonsFromTheCloudAreResolvedAndMarkedForUpload() throws Exception {
        BYLessonDAO dao = data.getLessonDAO();
        // Cloud id 500 is what the cloud lessons below resolve to through their categoryCloudId.
        BYCategory category = savedCategory("Physics", 500L);
        BYLesson child = new BYLesson();
        child.setCloudId(12L);
        child.setCategoryCloudId(500L);
        child.setParentLessonCloudId(11L);
        child.setName("Optics");
        BYLesson parent = new BYLesson();
        parent.setCloudId(11L);
        parent.setCategoryCloudId(500L);
        parent.setParentLessonCloudId(0L);
        parent.setName("Waves");
        // The child comes before its parent in the list, yet its parent cloud id 11 still resolves
        // to the parent's local id; a parent cloud id of 0 resolves to 0, making the lesson
        // top-level.
        dao.saveLessons(new ArrayList<>(Arrays.asList(child, parent)));

        BYLesson savedParent = dao.loadLessonForCloudId(11);
        BYLesson savedChild = dao.loadLessonForCloudId(12);
        assertEquals(category.getCategoryId(), savedParent.getCategoryId());
        assertEquals(0, savedParent.getParentLessonId());
        assertEquals(savedParent.getLessonId(), savedChild.getParentLessonId());
        // Unknown cloud ids such as 99 are skipped instead of being mapped, so two requested ids
        // yield one local id.
        assertEquals(Collections.singletonList(savedChild.getLessonId()), dao.loadIdsForCloudIds(Arrays.asList(12L, 99L)));

        parent.setName("Waves and light");
        // Saving an already known cloud id updates the existing row rather than inserting one, so
        // there are still two rows.
        dao.saveLessons(new ArrayList<>(Collections.singletonList(parent)));
        assertEquals(2, count("SELECT count(*) FROM by_lesson"));
        assertEquals("Waves and light", dao.loadLessonForId(savedParent.getLessonId()).getName());

        BYLesson local = savedLesson(category, 0, "Heat");
        // The lessons saved from the cloud are not listed, so only the local lesson is to be
        // uploaded.
        assertEquals(Collections.singletonList(local.getLessonId()), lessonIds(dao.loadLessonsForUpload()));
        // Deleting the synced child adds it to the changed upload list and lists its cloud id 12
        // among the deleted ones.
        dao.deleteLesson(savedChild);
        assertEquals(2, dao.loadLessonsForUpload().size());
        assertEquals(Long.valueOf(12), dao.loadDeletedLessonsForUpload().get(0).get("cloudID"));
        dao.removeDeletedChangedFlags();
        assertTrue(dao.loadDeletedLessonsForUpload().isEmpty());
        dao.removeChangedFlags();
        assertEquals(Collections.singletonList(local.getLessonId()), lessonIds(dao.loadLessonsForUpload()));
    }

    private static List<String> lessonNames(List<BYLesson> lessons) {
        List<String> names = new ArrayList<>();
        for (BYLesson lesson : lessons) {
            names.add(lesson.getName());
        }
        return names;
    }

    private static List<Long> lessonIds(List<BYLesson> lessons) {
        List<Long> ids = new ArrayList<>();
        for (BYLesson lesson : lessons) {
            ids.add(lesson.getLessonId());
        }
        return ids;
    }

    @Test
    public void filecardsAreSavedLoadedUpdatedDeletedAndUploaded() throws Throwable {
        BYFilecardDAO dao = data.getFilecardDAO();
        BYLesson lesson = savedLesson(savedCategory("Languages", null), 0, "French");
        BYFilecard first = insertedCard(new BYFilecard(), lesson, "chat", 1);
        long id = first.getFilecardId();
        // Inserting a card creates three changed learn-method rows and one changed statistics row
        // for this installation. It also counts the card as unseen for method 1 and as in box 1
        // for method 2.
        assertEquals(3, count("SELECT count(*) FROM by_filecard_learn_method WHERE fk_filecard_id = ? AND changed = 1", id));
        String installation = BYInstallationIDUtil.getInstallationID(MeltaVex2.applicationContext);
        assertEquals(1, count("SELECT count(*) FROM by_filecard_statistics WHERE fk_filecard_id = ? AND hardwareID = ? AND changed = 1", id, installation));
        assertEquals(1, count("SELECT cards_unseen FROM by_statistics_overview WHERE lesson_id = ? AND learn_method_id = 1", lesson.getLessonId()));
        assertEquals(1, count("SELECT cards_in_box_1 FROM by_statistics_overview WHERE lesson_id = ? AND learn_method_id = 2", lesson.getLessonId()));
        // Only the AUTO_SYNC work items that are still ENQUEUED are counted, and exactly one is
        // expected.
        int pendingSyncs = 0;
        for (WorkInfo sync : WorkManager.getInstance(MeltaVex2.applicationContext).getWorkInfosByTag("AUTO_SYNC").get()) {
            pendingSyncs += sync.getState() == WorkInfo.State.ENQUEUED ? 1 : 0;
        }
        assertEquals(1, pendingSyncs);

        BYFilecardMultipleChoice choiceCard = new BYFilecardMultipleChoice();
        BYChoice choice = new BYChoice();
        choice.setAnswer("oui");
        choice.setRight(true);
        choiceCard.getChoices().add(choice);
        // The choice is stored together with its right flag.
        insertedCard(choiceCard, lesson, "yes", 2);
        assertTrue(dao.loadChoices(choiceCard).get(0).isRight());
        BYFilecardCloze clozeCard = new BYFilecardCloze();
        BYClozeInputItem gap = new BYClozeInputItem();
        gap.setUuid("g1");
        gap.setAnswer("est");
        clozeCard.getClozedMap().put("g1", gap);
        // Cloze gaps are stored and loaded back keyed by their uuid.
        insertedCard(clozeCard, lesson, "il ___ ici", 3);
        assertEquals("est", dao.loadClozeInputItems(clozeCard).get("g1").getAnswer());

        // Cards come back in descending orderId: orders 3, 2 and 1 give the cloze, yes and chat.
        assertEquals(Arrays.asList("il ___ ici", "yes", "chat"), questions(dao.loadFilecards(lesson)));
        // With both extra arguments set to 1, only the second card in that order is returned.
        assertEquals(Collections.singletonList("yes"), questions(dao.loadFilecards(lesson, 1, 1)));
        // The next order id is one more than the highest in use: 3 + 1 = 4.
        assertEquals(4, dao.getNextOrderId(lesson.getLessonId(), false));

        first.setAnswer("cat");
        first.setCloudId(900L);
        first.setChanged(false);
        // Once it has a cloud id, the card can be found through cloud id 900.
        dao.updateFilecard(first);
        assertEquals("cat", dao.loadFilecardForCloudId(900).getAnswer());
        assertEquals(Long.valueOf(id), dao.loadIdForCloudId(900));

        // when one card cannot be written, as on a full disk, the caller learns it and no card of the list is changed
        try (SQLiteDatabase writer = SQLiteDatabase.openDatabase(reader.getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            // The trigger aborts any update of the first card, so a list that changes yes first
            // fails partway through.
            writer.execSQL("CREATE TRIGGER full_disk BEFORE UPDATE ON by_filecard WHEN OLD.filecard_id = " + id
                    + " BEGIN SELECT RAISE(ABORT, 'disk full'); END");
        }
        BYFilecard yes = dao.loadFilecardForId(choiceCard.getFilecardId());
        yes.setAnswer("si");
        // The SQLite error reaches the caller and the yes row keeps its old answer. Deleting the
        // same list throws IllegalStateException and leaves yes undeleted.
        assertThrows(SQLiteException.class, () -> dao.updateFilecards(Arrays.asList(yes, first)));
        assertThrows(IllegalStateException.class, () -> dao.deleteFilecard(Arrays.asList(yes, first)));
        assertEquals(1, count("SELECT count(*) FROM by_filecard WHERE filecard_id = ? AND answer = 'answer of yes' AND deleted = 0", yes.getFilecardId()));
        try (SQLiteDatabase writer = SQLiteDatabase.openDatabase(reader.getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            // Removes the trigger, so the writes later in this test can succeed.
            writer.execSQL("DROP TRIGGER full_disk");
        }

        BYMedia image = new BYMedia();
        image.setFilecardId(id);
        image.setFilename("question_1");
        image.setType(BYMediaDAO.MediaType.IMAGE.name());
        data.getMediaDAO().saveMedia(image);
        // Deleting the card also drops its media rows and lowers the active card count to 2. The
        // unseen count for the lesson then reflects the two remaining cards.
        dao.deleteFilecard(Collections.singletonList(first));
        assertTrue(dao.loadFilecardForId(id).isDeleted());
        assertTrue(data.getMediaDAO().loadMedias(first).isEmpty());
        assertEquals(2, dao.loadActiveCardCount());
        assertEquals(2, count("SELECT cards_unseen FROM by_statistics_overview WHERE lesson_id = ? AND learn_method_id = 1", lesson.getLessonId()));

        // The deleted card's cloud id 900 is listed for upload until removeDeletedChangedFlags
        // clears it; the two live cards remain listed as changed until removeChangedFlags.
        assertEquals(Long.valueOf(900), dao.loadDeletedFilecardsForUpload().get(0).get("cloudID"));
        dao.removeDeletedChangedFlags();
        assertTrue(dao.loadDeletedFilecardsForUpload().isEmpty());
        assertEquals(2, dao.loadFilecardsForUpload().size());
        assertTrue(dao.existUnsyncedFilecards());
        dao.removeChangedFlags();
        assertFalse(dao.existUnsyncedFilecards());
    }

    private static List<String> questions(List<BYFilecard> filecards) {
        List<String> questions = new ArrayList<>();
        for (BYFilecard filecard : filecards) {
            questions.add(filecard.getQuestion());
        }
        return questions;
    }

    @Test
    public void learnMethodStatesAreLoadedUpdatedSynchronisedAndUploaded() throws Exception {
        BYFilecardLearnMethodDAO dao = data.getFilecardLearnMethodDAO();
        BYCategory category = savedCategory("Maths", null);
        BYLesson lesson = savedLesson(category, 0, "Algebra");
        BYFilecard card = insertedCard(new BYFilecard(), lesson, "x + 1 = 2", 1);
        card.setCloudId(321L);
        // Cloud id 321 lets the learn-method rows report the card's cloud id below.
        data.getFilecardDAO().updateFilecard(card);
        // Lesson flags are cleared first, so a true changed flag read through the category load
        // can only come from the learn-method row.
        data.getLessonDAO().removeChangedFlags();

        BYFilecardLearnMethod longTerm = dao.loadFilecardLearnMethodAndFileCard(card.getFilecardId(), 1);
        // A new card starts in box 1 for method 1 and is flagged as changed.
        assertEquals(1, longTerm.getCurrentBox());
        assertTrue(longTerm.isChanged());
        longTerm.setCurrentBox(3);
        longTerm.setLastLearned(5000);
        dao.updateFilecardLearnMethod(longTerm);
        assertEquals(3, dao.loadFilecardLearnMethodAndFileCard(card.getFilecardId(), 1).getCurrentBox());
        // the rows of a category carry their own flags, not those of the joined lesson
        BYFilecardLearnMethod inCategory = dao.loadFilecardLearnMethodAndCategory(1, category).get(0);
        assertTrue(inCategory.isChanged());
        assertEquals(longTerm.getLastModified(), inCategory.getLastModified());

        List<BYFilecardLearnMethod> changed = dao.loadFilecardLearnMethods(true);
        // There is one changed row per learn method, each carrying the card's cloud id 321.
        assertEquals(3, changed.size());
        assertEquals(Long.valueOf(321), changed.get(0).getFilecardCloudId());
        dao.removeChangedFlags();
        assertTrue(dao.loadFilecardLearnMethods(true).isEmpty());

        // a newer state from the cloud wins, an older one is ignored
        BYFilecardLearnMethod newer = new BYFilecardLearnMethod();
        newer.setFilecardCloudId(321L);
        newer.setLearnEngineId(1);
        newer.setCurrentBox(5);
        // newer is one unit ahead of the local lastModified, while older leaves lastModified
        // unset.
        newer.setLastModified(longTerm.getLastModified() + 1);
        BYFilecardLearnMethod older = new BYFilecardLearnMethod();
        older.setFilecardCloudId(321L);
        older.setLearnEngineId(2);
        older.setCurrentBox(6);
        dao.synchronizeFilecardLearnMethods(Arrays.asList(newer, older));
        // Method 1 takes box 5 from newer, method 2 keeps box 1, and no rows are added, so there
        // are still three.
        assertEquals(5, dao.loadFilecardLearnMethodAndFileCard(card.getFilecardId(), 1).getCurrentBox());
        assertEquals(1, dao.loadFilecardLearnMethodAndFileCard(card.getFilecardId(), 2).getCurrentBox());
        assertEquals(3, count("SELECT count(*) FROM by_filecard_learn_method"));
    }

    @Test
    public void mediaAreStoredEncryptedLoadedUpdatedDeletedAndUploaded() throws Throwable {
        BYMediaDAO dao = data.getMediaDAO();
        BYFilecard card = insertedCard(new BYFilecard(), savedLesson(savedCategory("Art", null), 0, "Painting"), "Who?", 1);
        BYMedia image = new BYMedia();
        image.setFilecardId(card.getFilecardId());
        image.setCloudId(700L);
        image.setFilename("question_1");
        image.setOriginalName("photo.png");
        image.setType(BYMediaDAO.MediaType.IMAGE.name());
        dao.saveMedia(image);
        assertTrue(image.getMediaId() > 0);

        byte[] picture = "picture bytes".getBytes(StandardCharsets.UTF_8);
        // The stream for cloud id 700 writes the media's file, and a second request for the same
        // cloud id returns null.
        try (OutputStream out = dao.getOutputStreamToDiskForMedia(700)) {
            out.write(picture);
        }
        assertNull(dao.getOutputStreamToDiskForMedia(700));
        // The file is named after the filename plus the original name's extension, question_1.png.
        // Its bytes differ from what was written, and the decrypted cache copy holds the original
        // bytes.
        File stored = new File(MeltaVex2.fileSystemDirectory, "question_1.png");
        assertFalse(Arrays.equals(picture, Files.readAllBytes(stored.toPath())));
        String decrypted = BYMediaManager.getInstance().generateDecryptedMediaToCache("question_1");
        assertArrayEquals(picture, Files.readAllBytes(new File(decrypted).toPath()));

        assertEquals("photo.png", dao.loadMedias(card).get(0).getOriginalName());
        // The media was not flagged as changed when saved, so it is listed for upload only after
        // updateMedia with changed set to true.
        assertTrue(dao.loadMediasForUpload().isEmpty());
        image.setSrc("https://example.org/photo.png");
        image.setChanged(true);
        dao.updateMedia(image);
        assertEquals("https://example.org/photo.png", dao.loadMediaForCloudId(700).getSrc());
        assertEquals(1, dao.loadMediasForUpload().size());
        dao.removeChangedFlags();
        assertTrue(dao.loadMediasForUpload().isEmpty());

        // setMediaOnDeleted removes the file from disk and lists cloud id 700 among the deleted
        // media to upload.
        dao.setMediaOnDeleted(image);
        assertFalse(stored.exists());
        assertEquals(Long.valueOf(700), dao.loadDeletedMediasForUpload().get(0).get("cloudID"));
        dao.removeDeletedChangedFlags();
        assertTrue(dao.loadDeletedMediasForUpload().isEmpty());

        // a game's media go, also while the user's own media have no cloud id yet
        BYMedia own = new BYMedia();
        own.setFilename("answer_1");
        own.setType(BYMediaDAO.MediaType.AUDIO.name());
        dao.saveMedia(own);
        // The user's own media has no cloud id and is already listed for upload.
        assertEquals(1, dao.loadMediasForUpload().size());
        BYMedia game = new BYMedia();
        game.setCloudId(701L);
        game.setLobbyId("42");
        game.setFilename("game_1");
        game.setOriginalName("board.png");
        game.setType(BYMediaDAO.MediaType.IMAGE.name());
        dao.saveMedia(game);
        // Opening and closing the stream creates an empty file for the game's media, which has
        // lobby id 42, so its removal can be checked.
        dao.getOutputStreamToDiskForMedia(701).close();
        dao.deleteMediaAndFileFromGame();
        assertFalse(new File(MeltaVex2.fileSystemDirectory, "game_1.png").exists());
        assertNull(dao.loadMediaForCloudId(701));
    }

    @Test
    public void answerStatisticsAreSavedLoadedForUploadAndCleared() throws Exception {
        BYAnswerStatisticsDAO dao = data.getAnswerStatisticsDAO();
        BYAnswerStatisticsDetailsDAO detailsDAO = data.getAnswerStatisticsDetailsDAO();
        BYLesson lesson = savedLesson(savedCategory("Music", null), 0, "Notes");
        BYFilecard card = insertedCard(new BYFilecard(), lesson, "C?", 1);
        card.setCloudId(900L);
        // Cloud id 900 is what the answers loaded for sync report as their card's cloud id.
        data.getFilecardDAO().updateFilecard(card);

        BYAnswerStatistics answer = new BYAnswerStatistics();
        answer.setUuid("u1");
        answer.setFilecardId(card.getFilecardId());
        answer.setLessonId(lesson.getLessonId());
        answer.setRightAnswer(true);
        answer.setLearningMethodId(1);
        answer.setCurrentBox(2);
        answer.setHardwareId("device");
        dao.saveAnswerStatistic(answer);
        answer.setCurrentBox(3);
        // Saving the same uuid again updates the existing row, so sync sees one answer with the
        // latest box, 3.
        dao.saveAnswerStatistic(answer);
        List<BYAnswerStatistics> answers = dao.loadAnswerStatisticsListForSync();
        assertEquals(1, answers.size());
        assertEquals(3, answers.get(0).getCurrentBox());
        assertEquals(Long.valueOf(900), answers.get(0).getFilecardCloudId());

        BYAnswerStatisticsDetails details = new BYAnswerStatisticsDetails();
        details.setAnswerStatisticId("u1");
        details.setTargetBox(3);
        details.setLearnSessionId("s1");
        detailsDAO.saveAnswerStatisticsDetails(details);
        assertEquals("s1", detailsDAO.loadAnswerStatisticsDetailsForSync().get(0).getLearnSessionId());

        // After the answers are cleared, the details loaded for sync are empty as well. clearTable
        // is what empties the detail table, which is checked directly by count.
        dao.clearAnswerStatisticsTable();
        assertTrue(dao.loadAnswerStatisticsListForSync().isEmpty());
        assertTrue(detailsDAO.loadAnswerStatisticsDetailsForSync().isEmpty());
        detailsDAO.clearTable();
        assertEquals(0, count("SELECT count(*) FROM by_answer_statistics_detail"));
    }
}
