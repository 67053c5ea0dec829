/*
 * Stores, reads and soft-deletes lesson rows in the by_lesson table of an SQLCipher database,
 * along with the filecards in by_filecard that belong to them. Writes set changed = 1 and stamp
 * last_modified with the current time. Deletion sets deleted = 1 instead of removing rows, and
 * most reads filter on deleted = 0. Lessons form a tree through fk_lesson_id: removeLesson and
 * isShareable walk it recursively through loadSublessons and loadLessons, while the counting
 * methods walk it with a recursive SQL common table expression. Each method catches and logs its
 * own database exceptions, so callers get 0 or an empty or partial list instead of an error.
 */
package com.meltavex.meltavex2.features.catalog.framework.db.lesson

import android.content.ContentValues
import com.meltavex.meltavex2.MeltaVex2
import com.meltavex.meltavex2.features.catalog.core.data.category.CategoryType
import com.meltavex.meltavex2.features.catalog.framework.db.category.makeQuery
import com.meltavex.meltavex2.features.catalog.framework.db.filecard.BYFileCardEntity
import com.meltavex.meltavex2.features.catalog.framework.db.media.BYMediaEntity
import com.meltavex.meltavex2.log.BYLogSettings
import com.meltavex.meltavex2.log.BYLogger
import com.meltavex.meltavex2.persistence.dao.BYDAOAbstract

import net.sqlcipher.database.SQLiteDatabase

import org.apache.commons.lang3.exception.ExceptionUtils

/**
 * Database Access Object that manages the lesson data
 */
class BYLessonDaoKt(database: SQLiteDatabase) : BYDAOAbstract(database) {

    /**
     * Inserts a new lesson row marked as changed and not deleted, with last_modified set to now.
     * The passed, progress and reference fields are copied from the entity as they are. Any
     * failure is logged and swallowed, so the caller cannot tell whether the row was written.
     */
    fun saveLesson(lessonEntity: BYLessonEntity) {

        val cv = ContentValues().apply {
            put("name", lessonEntity.name)
            put("last_modified", System.currentTimeMillis())
            put("changed", 1)
            put("deleted", 0)
            put("fk_category_id", lessonEntity.fkCategoryId)
            put("fk_lesson_id", lessonEntity.fkLessonId)
            put("order_id", lessonEntity.orderId)
            put("learnGroupExam_ref", lessonEntity.learnGroupExamRef)
            put("learnGroup_ref", lessonEntity.learnGroupRef)
            put("passed", lessonEntity.passed)
            put("progress", lessonEntity.progress)
        }

        try {
            // insertOrThrow throws on a failed insert instead of returning -1, which routes
            // constraint errors into the catch block below.
            database.insertOrThrow("by_lesson", null, cv)
        } catch (e: Exception) {
            BYLogger.log(
                javaClass.name,
                BYLogSettings.Module.DAO,
                BYLogSettings.Level.e,
                "saveLesson " + ExceptionUtils.getStackTrace(e)
            )
        }
    }
    
    /**
     * Returns true only when the whole subtree is in sync with the cloud. The lesson must be
     * unchanged with a positive cloudId, every non-deleted filecard must be unchanged with a
     * positive cloudId, and the same must hold recursively for each sublesson. Example: a lesson
     * with changed 0 and cloudId 5 holding one card whose cloudId is 0 gives false. A lesson with
     * no cards and no sublessons is judged on its own two flags alone.
     */
    fun isShareable(lessonEntity: BYLessonEntity): Boolean {
        if (lessonEntity.isChanged == 0 && lessonEntity.cloudId > 0) {
            for (card in loadFilecards(lessonEntity.lessonId)) {
                // A null cloudId counts as not uploaded, and this check must come before the
                // non-null assertion on the next condition.
                if (card.cloudId == null) {
                    return false
                }
                if (card.isChanged != 0 || card.cloudId!! <= 0) {
                    return false
                }
            }
            // Sublessons are looked up in the same category as the parent, and the recursion goes
            // as deep as the lesson tree.
            for (sublesson in loadSublessons(lessonEntity.fkCategoryId, lessonEntity.lessonId)) {
                if (!isShareable(sublesson)) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Passes lessonId as the fk_lesson_id filter, so only direct, non-deleted children in the
     * given category are returned, each typed as USER because both flags keep their false
     * defaults.
     */
    fun loadSublessons(categoryID: Long, lessonId: Long): List<BYLessonEntity> {
        return loadLessons(categoryID, lessonId)
    }

    fun renameLesson(lessonEntity: BYLessonEntity) {
        try {

            // Only the name is bound as a parameter; the timestamp and id are concatenated into
            // the SQL. Deleted rows are skipped, and an unknown id updates nothing without any
            // error.
            val query = ("UPDATE by_lesson SET name = ?, last_modified = "
                    + System.currentTimeMillis() + ", changed =1 "
                    + " WHERE deleted = 0 AND lesson_id = " + lessonEntity.lessonId)
            database.execSQL(query, arrayOf<Any?>(lessonEntity.name))
        } catch (e: Exception) {
            BYLogger.log(
                javaClass.name,
                BYLogSettings.Module.DAO,
                BYLogSettings.Level.e,
                "renameLesson " + ExceptionUtils.getStackTrace(e)
            )
        }
    }


    /**
     * Counts only direct, non-deleted children, not the whole subtree.
     */
    fun getLessonsCount(lessonId: Long): Int {
        return getLessonsCount(lessonId, false)
    }

    /**
     * Counts only non-deleted cards directly in this lesson, not those in sublessons.
     */
    fun getFilecardCount(lessonId: Long): Int {
        return getFilecardCount(lessonId, false)
    }

    /**
     * Removes a lesson by changing its attribute deleted from 0 to 1 and also removes all files from the lesson.
     * If it has sub lessons they also get removed by changing their attribute deleted from 0 to 1 and removes all its files.
     */
    fun removeLesson(lessonEntity: BYLessonEntity) {

        // Whether children are visited depends on the entity's lessonCount field, not on a query.
        // If the caller leaves it at 0, any sublessons keep deleted = 0.
        val withSublessons = lessonEntity.lessonCount > 0

        // These two calls sit outside the try blocks and run before any soft-delete, so an
        // exception from either one propagates and leaves the lesson and its cards untouched.
        MeltaVex2.dataManager().mediaDaoKt.deleteMediasForFilecardWithLessonId(lessonEntity.lessonId)
        MeltaVex2.dataManager().statisticsOverviewDAO.deleteLessonFromStatisticsOverviewTable(lessonEntity.lessonId)

        // Soft-deletes every live filecard of this lesson, so they disappear from loadFilecards
        // and the card counts.
        var query = (("UPDATE by_filecard"
                + " SET deleted = 1,"
                + " changed = 1,"
                + " last_modified = "
                + System.currentTimeMillis() + " WHERE "
                + "deleted = 0 AND "
                + "fk_lesson_id = " + lessonEntity.lessonId))
        try {
            database.execSQL(query)
        } catch (e: Exception) {
            BYLogger.log(
                javaClass.name,
                BYLogSettings.Module.DAO,
                BYLogSettings.Level.e,
                "deleteFilecardsInCategory " + ExceptionUtils.getStackTrace(e)
            )
        }

        // Marks the lesson row itself as deleted and changed, so the change can be picked up as a
        // modification.
        query = (("UPDATE by_lesson"
                + " SET deleted = 1,"
                + "changed = 1,"
                + " last_modified = "
                + System.currentTimeMillis() + " WHERE "
                + "deleted = 0 AND "
                + "lesson_id = " + lessonEntity.lessonId))

        try {
            database.execSQL(query)
        } catch (e: Exception) {
            BYLogger.log(
                javaClass.name,
                BYLogSettings.Module.DAO,
                BYLogSettings.Level.e,
                "deletelessonsInCategory " + ExceptionUtils.getStackTrace(e)
            )
        }

        // Runs after the parent is marked deleted. This works because loadSublessons filters on
        // the children's own deleted flag, not the parent's.
        if (withSublessons) {
            val list: List<BYLessonEntity> =
                loadSublessons(lessonEntity.fkCategoryId, lessonEntity.lessonId)
            for (sublesson in list) {
                // Loaded sublessons do not carry a usable child count, so it is computed here
                // first. Without it, the recursive call would skip the grandchildren.
                sublesson.lessonCount = getLessonsCount(sublesson.lessonId, false)
                removeLesson(sublesson)
            }
        }

    }

    /**
     * Each lesson goes through the full removeLesson path, so each entry needs its lessonCount set
     * for its sublessons to be removed too.
     */
    fun deleteLessons(lessonList: List<BYLessonEntity>) {
        for (lesson in lessonList) {
            removeLesson(lesson)
        }
    }

    /**
     * With withSubLessons false, this counts direct non-deleted children. With true, the CTE
     * starts from those children and keeps following fk_lesson_id, skipping deleted rows at every
     * level, so a deleted child's subtree is excluded. Example: lesson 1 has live children 2 and
     * 3, and 2 has child 4, giving 3 with the flag and 2 without. Errors return 0.
     */
    fun getLessonsCount(lessonId: Long, withSubLessons: Boolean): Int {
        var sublessonCount = 0

        try {
            val query: String
            if (withSubLessons) {
                query = ("WITH LessonWithSubLesson AS( "
                        + "SELECT * FROM by_lesson WHERE "
                        + "fk_lesson_id = " + lessonId + " AND deleted = 0 "
                        + "UNION ALL " + "SELECT a.* FROM by_lesson a "
                        + "INNER JOIN LessonWithSubLesson b ON a."
                        + "fk_lesson_id = b.lesson_id AND a.deleted = 0"
                        + ") " + "SELECT count(DISTINCT lesson_id"
                        + ") FROM LessonWithSubLesson")
            } else {
                query = ("SELECT count() FROM by_lesson WHERE "
                        + "fk_lesson_id = " + lessonId + " AND "
                        + "deleted"
                        + " = 0")
            }

            val rawQuery = makeQuery(database, query)
            // count always yields one row, but the guard keeps 0 if the cursor comes back empty.
            if (rawQuery.count > 0) {
                rawQuery.moveToFirst()
                sublessonCount = rawQuery.getInt(0)
            }

            rawQuery.close()
        } catch (e: Exception) {
            BYLogger.log(
                javaClass.name,
                BYLogSettings.Module.DAO,
                BYLogSettings.Level.e,
                "getLessonsCount  " + ExceptionUtils.getStackTrace(e)
            )
        }

        return sublessonCount
    }

    /**
     * With withSubLessons true, the CTE starts at the lesson itself and adds all descendants
     * regardless of their deleted flag; only the card's own deleted flag filters, and DISTINCT
     * prevents double counting. Example: lesson 1 holds 2 live cards and its child holds 3, giving
     * 5 with the flag and 2 without.
     */
    fun getFilecardCount(lessonId: Long, withSubLessons: Boolean): Int {
        var filecardscount = 0

        try {
            if (withSubLessons) {


                val query =
                    ("WITH LessonWithSubLesson AS( "
                            + "SELECT * FROM by_lesson WHERE "
                            + "lesson_id = " + lessonId + " " + "UNION ALL "
                            + "SELECT a.* FROM by_lesson a "
                            + "INNER JOIN LessonWithSubLesson b ON a."
                            + "fk_lesson_id = b.lesson_id"
                            + ") "
                            + "SELECT count(DISTINCT filecard_id) "
                            + "FROM LessonWithSubLesson " + "r "
                            + "JOIN by_filecard f ON " + "r."
                            + "lesson_id = f.fk_lesson_id " + "WHERE "
                            + "f.deleted"
                            + " = 0")

                val rawQuery = makeQuery(database, query)
                if (rawQuery.count > 0) {
                    rawQuery.moveToFirst()
                    filecardscount = rawQuery.getInt(0)
                }
                rawQuery.close()

            } else {

                val query =
                    ("Select count(filecard_id) " + "from "
                            + "by_filecard Where "
                            + "fk_lesson_id = " + lessonId + " and "
                            + "deleted = 0")

                val rawQuery = makeQuery(database, query)
                if (rawQuery.count > 0) {
                    rawQuery.moveToFirst()
                    filecardscount = rawQuery.getInt(0)
                }

                rawQuery.close()
            }
        } catch (e: Exception) {
            BYLogger.log(
                javaClass.name,
                BYLogSettings.Module.DAO,
                BYLogSettings.Level.e,
                "getFilecardCount  " + ExceptionUtils.getStackTrace(e)
            )
        }

        return filecardscount
    }

    /**
     * Returns the non-deleted cards of one lesson in order_id order. If reading fails partway, the
     * cards read so far are still returned.
     */
    fun loadFilecards(lessonID: Long): MutableList<BYFileCardEntity> {
        val query =
            ("SELECT * FROM by_filecard WHERE "
                    + "fk_lesson_id = " + lessonID + " AND "
                    + "deleted = 0"
                    + " ORDER BY order_id ASC ")

        val filecards: MutableList<BYFileCardEntity> = ArrayList()

        try {
            val cursor = database.rawQuery(query, null)

            while (cursor.moveToNext()) {

                val id = cursor.getLong(cursor.getColumnIndexOrThrow("filecard_id"))
                val lessonId = cursor.getLong(cursor.getColumnIndexOrThrow("fk_lesson_id"))
                val cloudId = cursor.getLong(cursor.getColumnIndexOrThrow("filecard_cloud_id"))
                val changed = cursor.getInt(cursor.getColumnIndexOrThrow("changed"))

                // A null or empty crib becomes an empty string, so the entity never receives null
                // here.
                var crib = ""
                val cribRaw = cursor.getString(cursor.getColumnIndexOrThrow("crib"))
                if (cribRaw != null && cribRaw.isNotEmpty()) {
                    crib = cursor.getString(cursor.getColumnIndexOrThrow("crib"))
                }

                val spec = cursor.getInt(cursor.getColumnIndexOrThrow("spec"))

                var question = ""
                val questionRaw = cursor.getString(cursor.getColumnIndexOrThrow("question"))
                if (questionRaw != null && questionRaw.isNotEmpty()) {
                    question = cursor.getString(cursor.getColumnIndexOrThrow("question"))
                }

                // For spec 2, a null or empty answer column gives an empty answer. For any other
                // spec, the answer is copied from the question.
                var answer = ""

                // only spec 2 keeps a separate answer
                if (spec == 2) {
                    val answerRaw =
                        cursor.getString(cursor.getColumnIndexOrThrow("answer"))
                    if (answerRaw != null && answerRaw.isNotEmpty()) {
                        answer =
                            cursor.getString(cursor.getColumnIndexOrThrow("answer"))
                    }
                } else {
                    // all other cards use the question as answer
                    answer = question
                }

                val favourite =
                    cursor.getInt(cursor.getColumnIndexOrThrow("favourite"))
                val vocabcard =
                    cursor.getInt(cursor.getColumnIndexOrThrow("vocabcard"))
                val orderId = cursor.getLong(cursor.getColumnIndexOrThrow("order_id"))
                val lastmodified = cursor.getLong(cursor.getColumnIndexOrThrow("last_modified"))

                // The literal 0 and null arguments are fixed values here, not columns read from
                // the row.
                val filecard = BYFileCardEntity(
                    id,
                    cloudId,
                    answer,
                    lessonId,
                    crib,
                    changed,
                    0,
                    favourite,
                    spec,
                    vocabcard,
                    lastmodified,
                    orderId,
                    0,
                    null,
                    null
                )
                filecards.add(filecard)
            }
            cursor.close()
        } catch (e: Exception) {
            BYLogger.log(
                javaClass.name,
                BYLogSettings.Module.DAO,
                BYLogSettings.Level.e,
                "loadFilecards" + ExceptionUtils.getStackTrace(e)
            )
        }
        return filecards
    }

    /**
     * Loads lessons with the same fk category id and fk lesson id.
     *
     * When lessonFkID is set the method looks for lessons linked to the parent lesson.
     * The default is 0.
     * isExam and isCommercial set the category type of the loaded lessons; isCommercial takes precedence.
     */
    fun loadLessons(
        categoryID: Long,
        lessonFkID: Long = 0,
        isCommercial: Boolean = false,
        isExam: Boolean = false
    ): List<BYLessonEntity> {

        // Top-level lessons are the ones with fk_lesson_id 0, which is the default. Sorting on
        // LOWER(name) makes the order case-insensitive.
        val query = "SELECT * FROM by_lesson WHERE " +
                "fk_category_id = " + categoryID + " AND " +
                "fk_lesson_id = " + lessonFkID + " AND " +
                "deleted = 0" + " ORDER BY LOWER(name) ASC"

        val lessons: MutableList<BYLessonEntity> = ArrayList()
        try {
            val cursor = makeQuery(database, query)

            while (cursor.moveToNext()) {

                val name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                val cloudId = cursor.getLong(cursor.getColumnIndexOrThrow("lesson_cloud_id"))
                val lessonId = cursor.getLong(cursor.getColumnIndexOrThrow("lesson_id"))
                val orderId = cursor.getLong(cursor.getColumnIndexOrThrow("order_id"))
                val changed = cursor.getInt(cursor.getColumnIndexOrThrow("changed"))
                val lastModified = cursor.getLong(cursor.getColumnIndexOrThrow("last_modified"))
                // A null media_name is replaced with an empty string.
                var mediaName = cursor.getString(cursor.getColumnIndexOrThrow("media_name"))
                if (mediaName == null) {
                    mediaName = ""
                }
                val multiMedia = cursor.getInt(cursor.getColumnIndexOrThrow("multimedia"))
                var lessonLogo: BYMediaEntity? = null
                // Only rows flagged multimedia = 1 trigger the extra media lookup, one query per
                // such lesson. All other rows get a null logo.
                if (multiMedia == 1) {
                    lessonLogo = MeltaVex2.dataManager().mediaDaoKt.loadMediasForLesson(lessonId)
                }

                // The category type is not stored in the row; it comes only from the caller's
                // flags and stays USER when both are false.
                var type = CategoryType.USER

                val passed =
                    cursor.getInt(cursor.getColumnIndexOrThrow("passed"))

                val progressIndex = cursor.getColumnIndexOrThrow("progress")
                // Progress keeps SQL NULL as null instead of turning it into an empty string, so
                // callers can tell "no progress" from an empty value.
                val progress = if (cursor.isNull(progressIndex)) null else cursor.getString(progressIndex)

                val learnGroupRef = cursor.getLong(cursor.getColumnIndexOrThrow("learnGroup_ref"))

                if (isExam) {
                    type = CategoryType.EXAM
                }
                if (isCommercial) {
                    type = CategoryType.COMMERCIAL
                }

                // The categoryID argument is stored rather than a value read from the row, and the
                // literal 0 and 0L arguments are fixed. removeLesson therefore computes
                // lessonCount itself on loaded sublessons.
                lessons.add(
                    BYLessonEntity(
                        lessonId,
                        categoryID,
                        name,
                        cloudId,
                        changed,
                        0,
                        mediaName,
                        multiMedia,
                        lastModified,
                        0,
                        0L,
                        orderId,
                        learnGroupRef,
                        0,
                        type,
                        lessonLogo,
                        passed,
                        progress
                    )
                )
            }
            cursor.close()
        } catch (e: Exception) {
            BYLogger.log(
                javaClass.name,
                BYLogSettings.Module.DAO,
                BYLogSettings.Level.e,
                "Loadlessons " + ExceptionUtils.getStackTrace(e)
            )
        }
        // On an exception, the lessons added before the failure are still returned.
        return lessons
    }
}
