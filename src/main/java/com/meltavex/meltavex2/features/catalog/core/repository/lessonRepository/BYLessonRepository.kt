/*
 * Joins the two places lessons come from. Reads, counts, changes and the shareability check go to
 * the LessonDbDataSource, while sharing and joining learn groups go to the server through the
 * LessonRestDataSource. It only forwards calls and keeps no state, so the nullability and failures
 * of each result are those of the data source.
 */
package com.meltavex.meltavex2.features.catalog.core.repository.lessonRepository

import com.meltavex.meltavex2.features.catalog.core.data.lesson.BYLessonDataModel
import com.meltavex.meltavex2.features.catalog.framework.db.lesson.LessonDbDataSource
import com.meltavex.meltavex2.features.catalog.framework.rest.lesson.LessonRestDataSource

/**
 * The lessons: kept in the database, shared and joined through the server.
 */
class BYLessonRepository(
    private val lessonDataSource: LessonDbDataSource,
    private val lessonRestDataSource: LessonRestDataSource
) {

    /**
     * A lessonId of 0 asks for the category's top-level lessons, as LessonViewModel.loadLessons
     * does; any other id asks for that lesson's sub-lessons.
     */
    fun getAllLessons(categoryId: Long, lessonId: Long, isCommercial: Boolean, isExam: Boolean) =
        lessonDataSource.getAllLessons(categoryId, lessonId, isCommercial, isExam)

    fun addLesson(lesson: BYLessonDataModel) = lessonDataSource.addLesson(lesson)

    fun getFileCardCount(lessonId: Long, withSubLessons: Boolean) = lessonDataSource.getFileCardCount(lessonId, withSubLessons)

    fun getLessonCount(lessonId: Long, withSubLessons: Boolean) = lessonDataSource.getLessonCount(lessonId, withSubLessons)

    fun removeLesson(lesson: BYLessonDataModel) = lessonDataSource.removeLesson(lesson)

    fun renameLesson(lesson: BYLessonDataModel) = lessonDataSource.renameLesson(lesson)

    fun isShareable(lesson: BYLessonDataModel) = lessonDataSource.isShareable(lesson)

    /**
     * These three calls reach the server and can fail; LessonViewModel runs them on an IO thread
     * inside serverCall, which catches their exceptions.
     */
    fun shareLesson(lesson: BYLessonDataModel) = lessonRestDataSource.shareLesson(lesson)

    fun getLearnGroupName(joinCode: String) = lessonRestDataSource.getLearnGroupName(joinCode)

    fun joinLearnGroup(joinCode: String) = lessonRestDataSource.joinLearnGroup(joinCode)
}
