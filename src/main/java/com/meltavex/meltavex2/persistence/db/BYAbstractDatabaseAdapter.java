/*
 * Holds the SQL that builds a fresh database: table and index statements, then the fixed learn
 * method rows, then default option pairs for by_option. The array order matters, because each
 * index comes after the table it covers and the learn method rows need by_learn_method to exist.
 * Boolean fields are INTEGER(1) columns with 0 defaults, which the row mappers read through
 * getBoolean. The mappers read these column names with getColumnIndexOrThrow, which throws where a
 * queried row lacks one.
 */
package com.meltavex.meltavex2.persistence.db;

/**
 * The scripts that make a new database: the schema of version 42 and its default rows. execSQL runs only the first
 * statement of a string, so each element holds exactly one statement.
 */
public abstract class BYAbstractDatabaseAdapter {

    /**
     * Three tables resolve duplicates with ON CONFLICT REPLACE, and each deletes the earlier row:
     * a second by_cloze_item row with the same uuid and filecard, a by_learn_history row with the
     * same method, hardwareID, date and exam_ref, or a by_epubconfig row for the same media.
     * SQLite treats NULLs as distinct in UNIQUE. So two history rows whose exam_ref is NULL never
     * replace each other, and by_media rows with a NULL media_cloud_id never collide.
     * AUTOINCREMENT tables do not reuse the id of a deleted row.
     */
    public static final String[] SQL_DB_DUMP_SCHEMECREATE = {
            "CREATE TABLE by_category (category_id INTEGER PRIMARY KEY AUTOINCREMENT, category_cloud_id INTEGER, name TEXT, "
                    + "commercial_category INTEGER(1) NOT NULL DEFAULT 0, examCategory INTEGER(1) NOT NULL DEFAULT 0, "
                    + "last_modified INTEGER NOT NULL DEFAULT 0, changed INTEGER(1) NOT NULL DEFAULT 0, deleted INTEGER(1) NOT NULL DEFAULT 0)",
            "CREATE TABLE by_lesson (lesson_id INTEGER PRIMARY KEY AUTOINCREMENT, lesson_cloud_id INTEGER, fk_category_id INTEGER, "
                    + "fk_lesson_id INTEGER NOT NULL DEFAULT 0, order_id INTEGER NOT NULL DEFAULT 0, name TEXT, multimedia INTEGER(1) NOT NULL DEFAULT 0, "
                    + "media_name TEXT, last_modified INTEGER NOT NULL DEFAULT 0, changed INTEGER(1) NOT NULL DEFAULT 0, deleted INTEGER(1) NOT NULL DEFAULT 0, "
                    + "learnGroup_ref INTEGER, learnGroupExam_ref INTEGER, is_demo INTEGER(1) NOT NULL DEFAULT 0, passed BOOLEAN NULL DEFAULT NULL, "
                    + "progress TEXT DEFAULT NULL)",
            "CREATE TABLE by_filecard (filecard_id INTEGER PRIMARY KEY AUTOINCREMENT, filecard_cloud_id INTEGER, fk_lesson_id INTEGER, spec INTEGER, "
                    + "question TEXT, answer TEXT, crib TEXT, order_id INTEGER NOT NULL DEFAULT 0, last_modified INTEGER NOT NULL DEFAULT 0, "
                    + "changed INTEGER(1) NOT NULL DEFAULT 0, deleted INTEGER(1) NOT NULL DEFAULT 0, expiration_date INTEGER DEFAULT 0, display_type TEXT, "
                    + "casesensitive INTEGER(1) DEFAULT 0, pretend_possible_answers INTEGER(1) DEFAULT 0, favourite INTEGER(1) NOT NULL DEFAULT 0, "
                    + "vocabcard INTEGER DEFAULT 0, shared INTEGER(1) NOT NULL DEFAULT 0)",
            "CREATE TABLE by_choice (choice_id INTEGER PRIMARY KEY AUTOINCREMENT, fk_filecard_id INTEGER NOT NULL, answer TEXT, "
                    + "is_right INTEGER(1) NOT NULL DEFAULT 0, explanation TEXT)",
            "CREATE TABLE by_cloze_item (input_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT NOT NULL, fk_filecard_id INTEGER NOT NULL, "
                    + "answer TEXT NOT NULL, belongs_to TEXT, order_id BIGINT, FOREIGN KEY(fk_filecard_id) REFERENCES by_filecard(filecard_id), "
                    + "UNIQUE (uuid, fk_filecard_id) ON CONFLICT REPLACE)",
            "CREATE TABLE by_learn_method (learn_method_id INTEGER PRIMARY KEY, name TEXT NOT NULL)",
            "CREATE TABLE by_filecard_learn_method (filecard_learn_method_id INTEGER PRIMARY KEY AUTOINCREMENT, fk_filecard_id INTEGER NOT NULL, "
                    + "fk_learn_method_id INTEGER NOT NULL, current_box INTEGER NOT NULL DEFAULT 1, last_learned INTEGER NOT NULL DEFAULT 0, "
                    + "active INTEGER(1) NOT NULL DEFAULT 0, last_modified INTEGER NOT NULL DEFAULT 0, changed INTEGER(1) NOT NULL DEFAULT 0, "
                    + "deleted INTEGER(1) NOT NULL DEFAULT 0, learnGroupExam_ref INTEGER)",
            "CREATE TABLE by_filecard_statistics (filecard_statistics_id INTEGER PRIMARY KEY AUTOINCREMENT, fk_filecard_id INTEGER NOT NULL, "
                    + "hardwareID TEXT NOT NULL, right_answered_count INTEGER NOT NULL DEFAULT 0, wrong_answered_count INTEGER NOT NULL DEFAULT 0, "
                    + "last_modified INTEGER NOT NULL DEFAULT 0, changed INTEGER(1) NOT NULL DEFAULT 0, deleted INTEGER(1) NOT NULL DEFAULT 0, "
                    + "FOREIGN KEY(fk_filecard_id) REFERENCES by_filecard(filecard_id))",
            "CREATE TABLE by_learn_history (learn_history_id INTEGER PRIMARY KEY AUTOINCREMENT, fk_learn_method_id INTEGER NOT NULL, "
                    + "hardwareID TEXT NOT NULL, date INTEGER NOT NULL, duration INTEGER NOT NULL, right_answered_count INTEGER NOT NULL, "
                    + "wrong_answered_count INTEGER NOT NULL, filecards_answered INTEGER NOT NULL, factor_of_success REAL NOT NULL, "
                    + "cards_in_box_1 INTEGER NOT NULL, cards_in_box_2 INTEGER NOT NULL, cards_in_box_3 INTEGER NOT NULL, cards_in_box_4 INTEGER NOT NULL, "
                    + "cards_in_box_5 INTEGER NOT NULL, cards_in_box_6 INTEGER NOT NULL, last_modified INTEGER NOT NULL DEFAULT 0, "
                    + "changed INTEGER(1) NOT NULL DEFAULT 0, exam_ref INTEGER, duration_ms INTEGER, "
                    + "UNIQUE(fk_learn_method_id, hardwareID, date, exam_ref) ON CONFLICT REPLACE, "
                    + "FOREIGN KEY(fk_learn_method_id) REFERENCES by_learn_method(learn_method_id))",
            "CREATE TABLE by_learn_selection (learn_selection_id INTEGER PRIMARY KEY AUTOINCREMENT, fk_category_id INTEGER NOT NULL, "
                    + "fk_learn_method_id INTEGER NOT NULL, changed INTEGER(1) NOT NULL DEFAULT 0, deleted INTEGER(1) NOT NULL DEFAULT 0)",
            "CREATE TABLE by_learn_selection_lesson (fk_learn_selection_id INTEGER NOT NULL, fk_lesson_id INTEGER NOT NULL)",
            "CREATE TABLE by_media (media_id INTEGER PRIMARY KEY AUTOINCREMENT, media_cloud_id INTEGER, fk_filecard_id INTEGER, fk_lesson_id INTEGER, "
                    + "filename TEXT NOT NULL, type TEXT NULL DEFAULT NULL, original_name TEXT NULL DEFAULT NULL, last_modified INTEGER NOT NULL DEFAULT 0, "
                    + "changed INTEGER(1) NOT NULL DEFAULT 0, deleted INTEGER(1) NOT NULL DEFAULT 0, src TEXT DEFAULT NULL, lobby_id INTEGER, "
                    + "UNIQUE(media_cloud_id, lobby_id), FOREIGN KEY(fk_filecard_id) REFERENCES by_filecard(filecard_id), "
                    + "FOREIGN KEY(fk_lesson_id) REFERENCES by_lesson(lesson_id))",
            "CREATE TABLE by_epubconfig (config_id INTEGER PRIMARY KEY AUTOINCREMENT, fk_media_id INTEGER NOT NULL, config_key TEXT NOT NULL, "
                    + "config_value TEXT NOT NULL, FOREIGN KEY(fk_media_id) REFERENCES by_media(media_id), UNIQUE(fk_media_id) ON CONFLICT REPLACE)",
            "CREATE TABLE by_option (key TEXT NOT NULL, value TEXT, changed INTEGER(1) NOT NULL DEFAULT 0)",
            "CREATE TABLE by_user (user_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT NOT NULL, password TEXT NOT NULL, "
                    + "user_cloud_id TEXT NOT NULL, legalVersion INTEGER NOT NULL DEFAULT 0, anonymous INTEGER NOT NULL DEFAULT 0, UNIQUE(username))",
            "CREATE TABLE by_authority (authority TEXT PRIMARY KEY, expirationDate INTEGER)",
            "CREATE TABLE by_feature (feature_id INTEGER NOT NULL, featureCode TEXT NOT NULL, fk_authority TEXT NOT NULL, "
                    + "FOREIGN KEY(fk_authority) REFERENCES by_authority(authority), PRIMARY KEY (feature_id, fk_authority))",
            "CREATE TABLE by_glossary (glossary_id INTEGER PRIMARY KEY AUTOINCREMENT, glossary_cloud_id INTEGER NOT NULL DEFAULT 0, term TEXT NOT NULL, "
                    + "definition TEXT NOT NULL, search_term TEXT NOT NULL, search_definition TEXT NOT NULL, last_modified INTEGER NOT NULL DEFAULT 0, "
                    + "language TEXT NOT NULL DEFAULT 'German', UNIQUE(glossary_cloud_id))",
            "CREATE TABLE by_statistics_overview (category_id INTEGER NOT NULL, lesson_parent_id INTEGER NOT NULL DEFAULT 0, lesson_id INTEGER NOT NULL, "
                    + "learn_method_id INTEGER NOT NULL DEFAULT 0, in_selection INTEGER(1) NOT NULL DEFAULT 0, cards_unseen INTEGER UNSIGNED NOT NULL DEFAULT 0, "
                    + "cards_in_box_1 INTEGER UNSIGNED NOT NULL DEFAULT 0, cards_in_box_2 INTEGER UNSIGNED NOT NULL DEFAULT 0, "
                    + "cards_in_box_3 INTEGER UNSIGNED NOT NULL DEFAULT 0, cards_in_box_4 INTEGER UNSIGNED NOT NULL DEFAULT 0, "
                    + "cards_in_box_5 INTEGER UNSIGNED NOT NULL DEFAULT 0, cards_in_box_6 INTEGER UNSIGNED NOT NULL DEFAULT 0, "
                    + "favourite_card_count INTEGER NOT NULL DEFAULT 0, UNIQUE(lesson_id, learn_method_id))",
            "CREATE TABLE by_answer_statistics (uuid TEXT PRIMARY KEY, fk_filecardID INTEGER NOT NULL, right_answer INTEGER NOT NULL, "
                    + "fk_learning_methodID INTEGER NOT NULL, current_box INTEGER NOT NULL, hardwareID TEXT NOT NULL, start_time INTEGER NOT NULL, "
                    + "answer_time INTEGER NOT NULL, fk_lessonID INTEGER, FOREIGN KEY(fk_filecardID) REFERENCES by_filecard (filecard_id), "
                    + "FOREIGN KEY(fk_learning_methodID) REFERENCES by_learn_method (learn_method_id), FOREIGN KEY(fk_lessonID) REFERENCES by_lesson (lesson_id))",
            "CREATE TABLE by_learn_session_statistic (learn_session_id TEXT PRIMARY KEY, start_time INTEGER NOT NULL, duration INTEGER NOT NULL, "
                    + "start_target REAL NOT NULL, end_target REAL NOT NULL, learn_method INTEGER NOT NULL, variant INTEGER NOT NULL, "
                    + "rating INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE by_answer_statistics_detail (fk_answer_statistic TEXT PRIMARY KEY, target_box INTEGER NOT NULL, first_answered BOOL NOT NULL, "
                    + "fk_learn_session TEXT NOT NULL, FOREIGN KEY(fk_answer_statistic) REFERENCES by_answer_statistics (uuid), "
                    + "FOREIGN KEY(fk_learn_session) REFERENCES by_learn_session_statistic (learn_session_id))",
            "CREATE TABLE by_prediction_feature (fk_filecardID INTEGER NOT NULL, card_cloudID INTEGER, box INTEGER NOT NULL, "
                    + "fk_learning_methodID INTEGER NOT NULL, type INTEGER NOT NULL, count INTEGER NOT NULL, right INTEGER NOT NULL, "
                    + "right_in_a_row INTEGER NOT NULL, last_answered INTEGER NOT NULL, last_modified INTEGER NOT NULL, UNIQUE (fk_filecardID), "
                    + "FOREIGN KEY(fk_learning_methodID) REFERENCES by_learn_method (learn_method_id), FOREIGN KEY(fk_filecardID) REFERENCES by_filecard (filecard_id))",
            "CREATE TABLE by_prediction_lesson (fk_lessonID INTEGER NOT NULL, lesson_cloudID INTEGER, count INTEGER NOT NULL, right INTEGER NOT NULL, "
                    + "last_modified INTEGER NOT NULL, UNIQUE (fk_lessonID), FOREIGN KEY(fk_lessonID) REFERENCES by_lesson (lesson_id))",
            "CREATE TABLE by_prediction_normalize (prediction_normalize_id INTEGER PRIMARY KEY, mean REAL NOT NULL, std REAL NOT NULL)",
            "CREATE TABLE by_prediction_offset (prediction_offset_id INTEGER PRIMARY KEY, right_answered REAL NOT NULL, wrong_answered REAL NOT NULL)",
            "CREATE TABLE by_prediction_weight (prediction_weight_id INTEGER PRIMARY KEY, right_answered REAL NOT NULL, wrong_answered REAL NOT NULL)",
            "CREATE TABLE by_filecard_user_data (id INTEGER PRIMARY KEY, last_modified INTEGER NOT NULL DEFAULT 0, deleted INTEGER(1) NOT NULL DEFAULT 0, "
                    + "changed INTEGER(1) NOT NULL DEFAULT 0, favourite BOOLEAN NOT NULL, fk_filecard_id INTEGER UNIQUE, filecard_user_data_cloud_id INTEGER, "
                    + "FOREIGN KEY(fk_filecard_id) REFERENCES by_filecard (filecard_id))",
            "CREATE TABLE by_learn_group_exam (learn_group_exam_id BIGINT NOT NULL PRIMARY KEY, last_modified BIGINT NOT NULL, "
                    + "last_uploaded BIGINT NOT NULL, status INTEGER NOT NULL, common_content_exam BOOLEAN DEFAULT 0, learn_group_id BIGINT NOT NULL)",
            "CREATE INDEX filecard_index ON by_filecard (filecard_id, fk_lesson_id, deleted)",
            "CREATE INDEX lesson_index ON by_lesson (fk_lesson_id)",
            "CREATE INDEX learnmethod_index ON by_filecard_learn_method (fk_filecard_id, fk_learn_method_id)",
            "CREATE INDEX filecard_lesson_deleted_index ON by_filecard (fk_lesson_id, deleted)",
            "CREATE INDEX lesson_category_deleted_index ON by_lesson (fk_category_id, fk_lesson_id, deleted)",
            "CREATE INDEX filecard_expiration_date_index ON by_filecard (expiration_date, deleted)",
            "CREATE INDEX learnmethod_learnhistory_index ON by_filecard_learn_method (deleted, fk_learn_method_id, current_box, learnGroupExam_ref)",
            "CREATE INDEX cloze_item_index ON by_cloze_item (fk_filecard_id)",
            "CREATE INDEX answer_statistics_index ON by_answer_statistics (fk_filecardID)",
            "CREATE INDEX filecard_user_data_index ON by_filecard_user_data (fk_filecard_id)"
    };

    /** The three learn methods, with the fixed ids that the code uses: 0 random, 1 long-term, 2 exam. */
    public static final String[] SQL_DB_DUMP_INSERTDEFAULTS = {
            "INSERT INTO by_learn_method (learn_method_id, name) VALUES (0, 'Randommode')",
            "INSERT INTO by_learn_method (learn_method_id, name) VALUES (1, 'Longtermmemorymode')",
            "INSERT INTO by_learn_method (learn_method_id, name) VALUES (2, 'Exammode')"
    };

    /** The default settings in by_option, as key and value; the upgrade steps add or raise them in older databases. */
    public static final String[][] SQL_DEFAULT_OPTIONS = {
            {"twist_question_answer", "1"},
            {"always_show_crib", "0"},
            {"activation_buffer_size", "5"},
            {"video_quality", "0"}
    };
}
