package com.meltavex.meltavex2.features.catalog.framework.db.category

import android.database.Cursor

import com.meltavex.meltavex2.persistence.dao.BYDAOAbstract

import net.sqlcipher.database.SQLiteDatabase

/** Runs a query that takes no arguments and returns its cursor, which the caller closes. */
fun makeQuery(database: SQLiteDatabase, query: String): Cursor = database.rawQuery(query, null)

/**
 * The counts that the catalog shows for a category and its learn group.
 */
class BYCategoryDaoKt(database: SQLiteDatabase) : BYDAOAbstract(database) {

    /** The category's lessons that are not deleted; with onlyMainLessons only those at its top level. */
    fun getLessonCount(categoryId: Long, onlyMainLessons: Boolean): Int =
        count("SELECT count(*) FROM by_lesson WHERE fk_category_id = ? AND deleted = 0" + if (onlyMainLessons) " AND fk_lesson_id = 0" else "", categoryId)

    /** The filecards, not deleted, in the category's lessons that are not deleted. */
    fun getFilecardCount(categoryId: Long): Int =
        count("SELECT count(*) FROM by_filecard f JOIN by_lesson l ON f.fk_lesson_id = l.lesson_id WHERE l.fk_category_id = ? AND l.deleted = 0 AND f.deleted = 0", categoryId)

    /** The exams stored for the learn group. */
    fun getLearnGroupExamCount(learnGroupId: Long): Int = count("SELECT count(*) FROM by_learn_group_exam WHERE learn_group_id = ?", learnGroupId)

    // The id is bound as a query argument, so it never becomes part of the SQL text. A count query
    // returns one row, but an empty cursor still yields 0. use closes the cursor even when reading
    // throws.
    private fun count(query: String, id: Long): Int = database.rawQuery(query, arrayOf("$id")).use { if (it.moveToFirst()) it.getInt(0) else 0 }
}
