/*
 * Checks that opening the app's data manager either creates its SQLite database at version 42 or
 * upgrades an older file to version 42. openDataManager clears the static field behind
 * MeltaVex2.dataManager() so each call opens the file anew, and databaseFile locates that file
 * inside Robolectric's application. For an upgrade, upgradeFrom writes an old-schema file by hand,
 * seeds one category, lesson, card, learning state and media row, stamps the old version and then
 * opens the data manager. It then compares the result through rows, columnsOfTables, an in-memory
 * database built from the current schema, and DAO loads. upgradeFrom first deletes the file and
 * clears the preferences because one test calls it twice in the same environment.
 */
package com.meltavex.meltavex2.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.model.BYFilecard;
import com.meltavex.meltavex2.model.BYLesson;
import com.meltavex.meltavex2.model.BYMedia;
import com.meltavex.meltavex2.persistence.db.BYAbstractDatabaseAdapter;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The database as MeltaVex2.dataManager() opens it: made new at version 42, or upgraded step by step.
 */
@RunWith(RobolectricTestRunner.class)
public class BYDatabaseTest {

    /** The tables that have changed since version 26, as they stood then. */
    private static final String[] TABLES_CHANGED_SINCE_26 = {
            "CREATE TABLE by_lesson (lesson_id INTEGER PRIMARY KEY AUTOINCREMENT, lesson_cloud_id INTEGER, fk_category_id INTEGER, "
                    + "fk_lesson_id INTEGER NOT NULL DEFAULT 0, order_id INTEGER NOT NULL DEFAULT 0, name TEXT, multimedia INTEGER(1) NOT NULL DEFAULT 0, "
                    + "media_name TEXT, last_modified INTEGER NOT NULL DEFAULT 0, changed INTEGER(1) NOT NULL DEFAULT 0, deleted INTEGER(1) NOT NULL DEFAULT 0, "
                    + "learnGroup_ref INTEGER, learnGroupExam_ref INTEGER, is_demo INTEGER(1) NOT NULL DEFAULT 0)",
            "CREATE TABLE by_filecard (filecard_id INTEGER PRIMARY KEY AUTOINCREMENT, filecard_cloud_id INTEGER, fk_lesson_id INTEGER, spec INTEGER, "
                    + "question TEXT, answer TEXT, crib TEXT, order_id INTEGER NOT NULL DEFAULT 0, last_modified INTEGER NOT NULL DEFAULT 0, "
                    + "changed INTEGER(1) NOT NULL DEFAULT 0, deleted INTEGER(1) NOT NULL DEFAULT 0, expiration_date INTEGER DEFAULT 0, display_type TEXT, "
                    + "casesensitive INTEGER(1) DEFAULT 0, pretend_possible_answers INTEGER(1) DEFAULT 0)",
            "CREATE TABLE by_media (media_id INTEGER PRIMARY KEY AUTOINCREMENT, media_cloud_id INTEGER, fk_filecard_id INTEGER, fk_lesson_id INTEGER, "
                    + "filename TEXT NOT NULL, type TEXT NULL DEFAULT NULL, original_name TEXT NULL DEFAULT NULL, last_modified INTEGER NOT NULL DEFAULT 0, "
                    + "changed INTEGER(1) NOT NULL DEFAULT 0, deleted INTEGER(1) NOT NULL DEFAULT 0, UNIQUE(media_cloud_id))"
    };
    /** The tables added after version 26. */
    private static final List<String> TABLES_ADDED_AFTER_26 = Arrays.asList("by_statistics_overview", "by_answer_statistics",
            "by_learn_session_statistic", "by_prediction_", "by_filecard_user_data", "by_learn_group_exam");
    /** The tables that have changed since version 4, as they stood then, and by_device, which case 7 drops. */
    private static final String[] TABLES_CHANGED_SINCE_4 = {
            "CREATE TABLE by_category (category_id INTEGER PRIMARY KEY AUTOINCREMENT, category_cloud_id INTEGER, name TEXT, "
                    + "commercial_category INTEGER(1) NOT NULL DEFAULT 0, last_modified INTEGER NOT NULL DEFAULT 0, changed INTEGER(1) NOT NULL DEFAULT 0, "
                    + "deleted INTEGER(1) NOT NULL DEFAULT 0)",
            "CREATE TABLE by_lesson (lesson_id INTEGER PRIMARY KEY AUTOINCREMENT, lesson_cloud_id INTEGER, fk_category_id INTEGER, "
                    + "fk_lesson_id INTEGER NOT NULL DEFAULT 0, order_id INTEGER NOT NULL DEFAULT 0, name TEXT, multimedia INTEGER(1) NOT NULL DEFAULT 0, "
                    + "media_name TEXT, last_modified INTEGER NOT NULL DEFAULT 0, changed INTEGER(1) NOT NULL DEFAULT 0, deleted INTEGER(1) NOT NULL DEFAULT 0)",
            "CREATE TABLE by_filecard (filecard_id INTEGER PRIMARY KEY AUTOINCREMENT, filecard_cloud_id INTEGER, fk_lesson_id INTEGER, spec INTEGER, "
                    + "question TEXT, answer TEXT, crib TEXT, order_id INTEGER NOT NULL DEFAULT 0, last_modified INTEGER NOT NULL DEFAULT 0, "
                    + "changed INTEGER(1) NOT NULL DEFAULT 0, deleted INTEGER(1) NOT NULL DEFAULT 0)",
            "CREATE TABLE by_filecard_learn_method (filecard_learn_method_id INTEGER PRIMARY KEY AUTOINCREMENT, fk_filecard_id INTEGER NOT NULL, "
                    + "fk_learn_method_id INTEGER NOT NULL, current_box INTEGER NOT NULL DEFAULT 1, last_learned INTEGER NOT NULL DEFAULT 0, "
                    + "active INTEGER(1) NOT NULL DEFAULT 0, last_modified INTEGER NOT NULL DEFAULT 0, changed INTEGER(1) NOT NULL DEFAULT 0)",
            "CREATE TABLE by_learn_selection (learn_selection_id INTEGER PRIMARY KEY AUTOINCREMENT, fk_category_id INTEGER NOT NULL, "
                    + "fk_learn_method_id INTEGER NOT NULL, changed INTEGER(1) NOT NULL DEFAULT 0)",
            "CREATE TABLE by_media (media_id INTEGER PRIMARY KEY AUTOINCREMENT, media_cloud_id INTEGER, fk_filecard_id INTEGER, filename TEXT NOT NULL, "
                    + "type TEXT NULL DEFAULT NULL, original_name TEXT NULL DEFAULT NULL, last_modified INTEGER NOT NULL DEFAULT 0, "
                    + "changed INTEGER(1) NOT NULL DEFAULT 0, deleted INTEGER(1) NOT NULL DEFAULT 0, data BLOB, UNIQUE(media_cloud_id))",
            "CREATE TABLE by_user (user_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT NOT NULL, password TEXT NOT NULL, "
                    + "user_cloud_id TEXT NOT NULL, agbchecked INTEGER(1) NOT NULL DEFAULT 0, UNIQUE(username))",
            "CREATE TABLE by_device (device_id INTEGER PRIMARY KEY AUTOINCREMENT, hardwareID TEXT NOT NULL)"
    };
    /** The tables and indexes added after version 4: those added up to version 26, then those added after it. */
    private static final List<String> TABLES_ADDED_AFTER_4 = Stream.concat(Stream.of("by_cloze_item", "by_epubconfig", "by_authority",
            "by_glossary", "_deleted_index", "filecard_expiration_date_index", "learnmethod_learnhistory_index"), TABLES_ADDED_AFTER_26.stream())
            .collect(Collectors.toList());

    /** The data manager of this test's application, opened anew. */
    static BYDataManager openDataManager() throws Exception {
        // Reflection is used because the field is not reachable from here; set(null, null) writes
        // null into a static field, since the target object is ignored for statics.
        Field dataManager = MeltaVex2.class.getDeclaredField("dataManager");
        dataManager.setAccessible(true);
        dataManager.set(null, null);
        // With the field empty, this call is expected to open the database file as it now stands,
        // which the upgrade test needs after writing its own old file.
        return MeltaVex2.dataManager();
    }

    private static File databaseFile() {
        // The path Android's context gives for a database of this name, the same file the data
        // manager opens.
        return RuntimeEnvironment.getApplication().getDatabasePath(BYDataManager.DATABASE_NAME);
    }

    /**
     * Maps each by_ table to its sorted column names; TreeMap and TreeSet make two maps equal
     * whatever the creation or column order, so comparing them checks names only, not types,
     * defaults or constraints.
     */
    private static Map<String, TreeSet<String>> columnsOfTables(SQLiteDatabase database) {
        Map<String, TreeSet<String>> tables = new TreeMap<>();
        // Both cursors are closed by try-with-resources even if an assertion elsewhere fails
        // mid-read.
        try (Cursor names = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'by_%'", null)) {
            while (names.moveToNext()) {
                TreeSet<String> columns = new TreeSet<>();
                try (Cursor info = database.rawQuery("PRAGMA table_info(" + names.getString(0) + ")", null)) {
                    while (info.moveToNext()) {
                        columns.add(info.getString(1));
                    }
                }
                tables.put(names.getString(0), columns);
            }
        }
        return tables;
    }

    /**
     * Flattens a query's result to text: fields joined by commas, each row ended by a semicolon,
     * so rows 0|Randommode and 1|Longtermmemorymode become "0,Randommode;1,Longtermmemorymode;"; a
     * NULL field comes back as null and is appended as "null".
     */
    private static String rows(SQLiteDatabase database, String sql) {
        StringBuilder rows = new StringBuilder();
        try (Cursor cursor = database.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    rows.append(i == 0 ? "" : ",").append(cursor.getString(i));
                }
                rows.append(";");
            }
        }
        return rows.toString();
    }

    /**
     * Only the presence of both keys is checked, not their values, since the variants are drawn at
     * random.
     */
    private static void assertVariantsDrawn() {
        SharedPreferences preferences = MeltaVex2.applicationContext.getSharedPreferences(MeltaVex2.packageName, Context.MODE_PRIVATE);
        assertTrue(preferences.contains("randomVariant"));
        assertTrue(preferences.contains("longTermVariant"));
    }

    @Test
    public void aNewDatabaseIsMadeAtVersion42WithItsDefaults() throws Exception {
        // The database file does not exist yet here, so opening the data manager creates it.
        openDataManager();
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(databaseFile().getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            // getVersion reads SQLite's user_version, which the open helper sets after creating
            // the schema.
            assertEquals(42, database.getVersion());
            // Each statement of the dump must create exactly one by_ table or one index whose name
            // ends in _index, so the counts agree only if nothing extra or missing is created.
            assertEquals(BYAbstractDatabaseAdapter.SQL_DB_DUMP_SCHEMECREATE.length,
                    DatabaseUtils.longForQuery(database, "SELECT count(*) FROM sqlite_master WHERE name LIKE 'by_%' OR name LIKE '%_index'", null));
            assertEquals("0,Randommode;1,Longtermmemorymode;2,Exammode;", rows(database, "SELECT * FROM by_learn_method ORDER BY learn_method_id"));
            assertEquals("twist_question_answer,1;always_show_crib,0;activation_buffer_size,5;video_quality,0;", rows(database, "SELECT key, value FROM by_option"));
        }
        assertVariantsDrawn();
    }

    /**
     * Databases left at version 4 and at 26 go through every later step: the media rows are kept, the learn methods are
     * reset, the statistics overview is built from the learning state, the cards of commercial categories become shared,
     * and their tables end as a new database's are.
     */
    @Test
    public void olderDatabasesAreUpgradedStepByStepTo42() throws Exception {
        // From version 4 every step from case 5 on runs, including the one that moves the media
        // data out of the table.
        upgradeFrom(4, TABLES_CHANGED_SINCE_4, TABLES_ADDED_AFTER_4);
        // From version 26 only the later steps run, on tables that already hold the columns added
        // before it.
        upgradeFrom(26, TABLES_CHANGED_SINCE_26, TABLES_ADDED_AFTER_26);
    }

    /**
     * Builds a database as it stood at the given version: the changed tables in their old form,
     * every other table from the current dump except those added later, then seed rows.
     */
    private static void upgradeFrom(int version, String[] changedTables, List<String> addedTables) throws Exception {
        File file = databaseFile();
        // Removes the database left by a previous call so that openOrCreateDatabase starts from an
        // empty file.
        SQLiteDatabase.deleteDatabase(file);
        // The databases directory may not exist before anything has opened a database.
        file.getParentFile().mkdirs();
        // Cleared so that the variant keys and introTourNewLearnButton asserted below come only
        // from this upgrade; commit writes synchronously.
        MeltaVex2.applicationContext.getSharedPreferences(MeltaVex2.packageName, Context.MODE_PRIVATE).edit().clear().commit();
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            for (String statement : changedTables) {
                old.execSQL(statement);
            }
            for (String statement : BYAbstractDatabaseAdapter.SQL_DB_DUMP_SCHEMECREATE) {
                // The prefix up to the first "(", for example "CREATE TABLE by_lesson (",
                // identifies a table; a current statement is skipped when an old form of that
                // table was already created, or when it mentions any name from addedTables, which
                // also skips the indexes added after version 4.
                if (Arrays.stream(changedTables).noneMatch(changed -> changed.startsWith(statement.substring(0, statement.indexOf('(') + 1)))
                        && addedTables.stream().noneMatch(statement::contains)) {
                    old.execSQL(statement);
                }
            }
            // The old learn method names; the upgrade is expected to rename them and add the
            // third, exam method.
            old.execSQL("INSERT INTO by_learn_method VALUES (0, 'Random'), (1, 'Longterm')");
            old.execSQL("INSERT INTO by_category (category_id, category_cloud_id, name, commercial_category) VALUES (1, 5, 'Shop', 1)");
            old.execSQL("INSERT INTO by_lesson (lesson_id, lesson_cloud_id, fk_category_id, name) VALUES (1, 6, 1, 'Lesson')");
            old.execSQL("INSERT INTO by_filecard (filecard_id, filecard_cloud_id, fk_lesson_id, question) VALUES (1, 7, 1, 'Question')");
            // Card 1 has two learning states: method 0 in box 1 and never learned, method 1 in box
            // 2 last learned at 1000.
            old.execSQL("INSERT INTO by_filecard_learn_method (fk_filecard_id, fk_learn_method_id, current_box, last_learned) VALUES (1, 0, 1, 0), (1, 1, 2, 1000)");
            // Selection 1 ties category 1 to method 1 and, through the next row, lesson 1, which
            // the overview reports as in_selection.
            old.execSQL("INSERT INTO by_learn_selection (learn_selection_id, fk_category_id, fk_learn_method_id) VALUES (1, 1, 1)");
            old.execSQL("INSERT INTO by_learn_selection_lesson (fk_learn_selection_id, fk_lesson_id) VALUES (1, 1)");
            old.execSQL("INSERT INTO by_media (media_cloud_id, fk_filecard_id, filename, type) VALUES (8, 1, 'question_1', 'IMAGE')");
            // Only the version-4 by_media has a data column.
            if (version < 5) {
                // the picture itself, which case 5 writes to a file
                old.execSQL("UPDATE by_media SET data = X'010203'");
            }
            // Sets user_version, from which the open helper decides which upgrade steps to run.
            old.setVersion(version);
        }

        // The kept manager is used after the raw checks to load the same rows through its DAOs.
        BYDataManager data = openDataManager();

        // The upgraded file is opened read-only beside an in-memory database, which
        // SQLiteDatabase.create(null) provides, to hold the current schema.
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             SQLiteDatabase fresh = SQLiteDatabase.create(null)) {
            assertEquals(42, database.getVersion());
            assertEquals("0,Randommode;1,Longtermmemorymode;2,Exammode;", rows(database, "SELECT * FROM by_learn_method ORDER BY learn_method_id"));
            // Traced from the seed: method 0 is not selected, with its one card unseen in box 1
            // (1,0 counts); method 1 is selected, with the card seen in box 2; method 2 has no
            // rows at all; no card is a favourite.
            assertEquals("0,0,1,1,0,0;1,1,0,0,1,0;2,0,0,0,0,0;", rows(database,
                    "SELECT learn_method_id, in_selection, cards_unseen, cards_in_box_1, cards_in_box_2, favourite_card_count FROM by_statistics_overview WHERE lesson_id = 1 ORDER BY learn_method_id"));
            // cases 4, 24 and 26 each ask for a new sync
            assertEquals(version < 5 ? 3 : 1, DatabaseUtils.longForQuery(database, "SELECT count(*) FROM by_option WHERE key = 'default_force_new_sync' AND value = '1'", null));
            // Builds the schema a new install would have, so the upgraded columns can be compared
            // with it.
            for (String statement : BYAbstractDatabaseAdapter.SQL_DB_DUMP_SCHEMECREATE) {
                fresh.execSQL(statement);
            }
            // The tables an upgrade keeps must carry exactly the columns of a new database's, so a
            // dropped table such as by_device must be gone and the blob column must be removed.
            assertEquals(columnsOfTables(fresh), columnsOfTables(database));
        }
        // The seeded card belongs to a commercial category, so after the upgrade it must read as
        // shared.
        BYFilecard card = data.getFilecardDAO().loadFilecardForId(1);
        assertTrue(card.isShared());
        assertFalse(card.isFavourite());
        BYLesson lesson = data.getLessonDAO().loadLessonForId(1);
        assertEquals("Lesson", lesson.getName());
        // A column added by an upgrade is read back as null for a row that existed before it.
        assertNull(lesson.getPassed());
        // The media row is still found by its cloud id after the table was rebuilt without the
        // data column.
        BYMedia media = data.getMediaDAO().loadMediaForCloudId(8);
        assertEquals("question_1", media.getFilename());
        assertNull(media.getLobbyId());
        // The default false means the assertion only passes if the upgrade wrote this flag as
        // true.
        assertTrue(MeltaVex2.applicationContext.getSharedPreferences(MeltaVex2.packageName, Context.MODE_PRIVATE).getBoolean("introTourNewLearnButton", false));
        assertVariantsDrawn();
        // The commercial category with cloud id 5 survives every step.
        assertNotNull(data.getCategoryDAO().loadCategoryForCloudId(5));
    }
}
