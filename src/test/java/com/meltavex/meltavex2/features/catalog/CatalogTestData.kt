package com.meltavex.meltavex2.features.catalog

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import com.meltavex.meltavex2.MeltaVex2
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Opens the app's database as the app does, and a second connection to it that seeds rows and reads what a job wrote.
 */
class CatalogTestData {

    val db: SQLiteDatabase

    init {
        // The static manager outlives each test's application. Clearing it makes dataManager()
        // build and open the database again.
        MeltaVex2::class.java.getDeclaredField("dataManager").apply { isAccessible = true }.set(null, null)
        MeltaVex2.dataManager()
        // Opened without CREATE_IF_NECESSARY, so the file must already exist, made by the app's
        // call above.
        db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("meltavex2.db").path, null, SQLiteDatabase.OPEN_READWRITE)
    }

    fun close() = db.close()

    /**
     * insertOrThrow fails the test on a rejected row rather than returning -1. The result is the
     * new row id.
     */
    fun insert(table: String, vararg values: Pair<String, Any?>): Long = db.insertOrThrow(table, null, ContentValues().apply {
        // Strings go in as text and any other value as a Long. Null stores NULL, and a value that
        // is not a number throws.
        values.forEach { (key, value) -> if (value is String) put(key, value) else put(key, (value as Number?)?.toLong()) }
    })

    fun lesson(categoryId: Long, name: String, parent: Long = 0, vararg more: Pair<String, Any?>) =
        insert("by_lesson", "fk_category_id" to categoryId, "name" to name, "fk_lesson_id" to parent, *more)

    /**
     * The defaults come first, so a spec passed in more replaces spec 0.
     */
    fun card(lessonId: Long, question: String, vararg more: Pair<String, Any?>) =
        insert("by_filecard", "fk_lesson_id" to lessonId, "question" to question, "spec" to 0, *more)

    /**
     * Arguments are bound as text. The first column of the first row comes back as a string.
     */
    fun value(sql: String, vararg args: Any): String = DatabaseUtils.stringForQuery(db, sql, args.map { "$it" }.toTypedArray())

    /** Runs the main looper, where LiveData delivers, until the condition holds; the jobs run on the IO dispatcher. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            // Unlike the screens' wait, the clock does not move here. Only what is already due
            // runs.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(5)
        }
    }
}
