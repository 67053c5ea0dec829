package com.meltavex.meltavex2.persistence.dao;

import android.database.Cursor;

import com.meltavex.meltavex2.model.BYFilecard;
import com.meltavex.meltavex2.model.BYLesson;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Keeps by_statistics_overview, one row per lesson and learn method that counts the lesson's filecards by box, the unseen
 * ones and the favourites, up to date while lessons and filecards are added and deleted.
 */
public class BYStatisticsOverviewDAO extends BYDAOAbstract {

    public BYStatisticsOverviewDAO(SQLiteDatabase database) {
        super(database);
    }

    /** Adds the lesson's empty rows, one per learn method; multimedia lessons have none. */
    public void addLesson(BYLesson lesson) {
        if (lesson.isMultimedia()) {
            return;
        }
        // OR IGNORE skips a row that conflicts with a constraint instead of failing the whole
        // statement.
        database.execSQL("INSERT OR IGNORE INTO by_statistics_overview (category_id, lesson_parent_id, lesson_id, learn_method_id) "
                        + "SELECT ?, ?, ?, learn_method_id FROM by_learn_method",
                new Object[]{lesson.getCategoryId(), lesson.getParentLessonId(), lesson.getLessonId()});
    }

    /** Counts the filecard in its lesson's rows, from its learn method rows. */
    public void addFilecard(BYFilecard filecard) {
        // Only the filecard's non-deleted learn method rows are counted, so they must exist before
        // this call.
        countFilecard(filecard.getFilecardId(), filecard.getLessonId(), 1);
    }

    public void deleteLessonFromStatisticsOverviewTable(long lessonId) {
        database.execSQL("DELETE FROM by_statistics_overview WHERE lesson_id = ?", new Object[]{lessonId});
    }

    /** Takes the filecard out of its lesson's counts; it must not be deleted yet. */
    public void deleteFilecardFromStatisticsOverviewTable(long filecardId, long lessonId) {
        // The count query skips deleted filecards, so a filecard deleted first would be subtracted
        // from nothing.
        countFilecard(filecardId, lessonId, -1);
    }

    /**
     * step is +1 to count the filecard and -1 to uncount it.
     */
    private void countFilecard(long filecardId, long lessonId, int step) {
        try (Cursor cursor = database.rawQuery("SELECT flm.fk_learn_method_id, flm.current_box, flm.last_learned, f.favourite "
                + "FROM by_filecard_learn_method flm, by_filecard f WHERE flm.fk_filecard_id = f.filecard_id "
                + "AND f.filecard_id = ? AND f.deleted = 0 AND flm.deleted = 0", new String[]{"" + filecardId})) {
            while (cursor.moveToNext()) {
                // The column name is built from current_box, e.g. 3 gives cards_in_box_3, because
                // a bound parameter cannot name a column.
                String box = "cards_in_box_" + cursor.getInt(1);
                // Unseen means last_learned is 0, and favourite is any nonzero value. Without a
                // row for that lesson and learn method, nothing changes.
                database.execSQL("UPDATE by_statistics_overview SET " + box + " = " + box + " + ?, cards_unseen = cards_unseen + ?, "
                                + "favourite_card_count = favourite_card_count + ? WHERE lesson_id = ? AND learn_method_id = ?",
                        new Object[]{step, cursor.getLong(2) == 0 ? step : 0, cursor.getInt(3) != 0 ? step : 0, lessonId, cursor.getInt(0)});
            }
        }
    }

    /**
     * Rebuilds every row from the lessons, their filecards' learn methods and the learn selections, as after a
     * sync has changed them wholesale.
     */
    public void updateStatisticsOverviewTable() {
        StringBuilder boxes = new StringBuilder();
        StringBuilder counts = new StringBuilder();
        // Boxes 1 to 6 match the cards_in_box_ columns.
        for (int box = 1; box <= 6; box++) {
            boxes.append(", cards_in_box_").append(box);
            counts.append(", count(CASE WHEN flm.current_box = ").append(box).append(" THEN 1 END)");
        }
        // The delete and the rebuild commit together. A failure keeps the old rows.
        database.beginTransaction();
        try {
            database.execSQL("DELETE FROM by_statistics_overview");
            // The cross join gives every lesson a row per learn method, and the left joins keep
            // lessons without filecards at zero counts. Favourites count only where the filecard
            // has a row for that method. Deleted and multimedia lessons get no row, as in
            // addLesson.
            database.execSQL("INSERT INTO by_statistics_overview (category_id, lesson_parent_id, lesson_id, learn_method_id, cards_unseen"
                    + boxes + ", favourite_card_count) SELECT l.fk_category_id, l.fk_lesson_id, l.lesson_id, m.learn_method_id, "
                    + "count(CASE WHEN flm.last_learned = 0 THEN 1 END)" + counts + ", count(CASE WHEN flm.filecard_learn_method_id IS NOT NULL AND f.favourite = 1 THEN 1 END) "
                    + "FROM by_lesson l CROSS JOIN by_learn_method m "
                    + "LEFT JOIN by_filecard f ON f.fk_lesson_id = l.lesson_id AND f.deleted = 0 "
                    + "LEFT JOIN by_filecard_learn_method flm ON flm.fk_filecard_id = f.filecard_id AND flm.fk_learn_method_id = m.learn_method_id AND flm.deleted = 0 "
                    + "WHERE l.deleted = 0 AND l.multimedia = 0 GROUP BY l.lesson_id, m.learn_method_id");
            // A row is in the selection when any learn selection of the same learn method includes
            // the lesson.
            database.execSQL("UPDATE by_statistics_overview SET in_selection = 1 WHERE EXISTS (SELECT 1 FROM by_learn_selection ls, by_learn_selection_lesson lsl "
                    + "WHERE lsl.fk_lesson_id = by_statistics_overview.lesson_id AND lsl.fk_learn_selection_id = ls.learn_selection_id "
                    + "AND ls.fk_learn_method_id = by_statistics_overview.learn_method_id)");
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
