/*
 * Converts between lesson data models and the BYLessonEntity rows of the lesson DAO, passing every
 * call straight through. Its top-level toEntity and the BYMediaEntity toModel are also imported by
 * FileCardDbDataSource, which uses them to remove lessons and to map media.
 */
package com.meltavex.meltavex2.features.catalog.framework.db.lesson

import android.content.Context

import com.meltavex.meltavex2.MeltaVex2
import com.meltavex.meltavex2.features.catalog.core.data.lesson.BYLessonDataModel
import com.meltavex.meltavex2.features.catalog.core.data.media.BYMediaDataModel
import com.meltavex.meltavex2.features.catalog.framework.db.media.BYMediaEntity
import com.meltavex.meltavex2.features.catalog.framework.setFlag

/**
 * The lessons in the database, through BYLessonDaoKt.
 */
class LessonDbDataSource(context: Context) {

    /**
     * Fetched from the data manager on each access, as in the other data sources.
     */
    private val lessonDAO get() = MeltaVex2.dataManager().lessonDAOKt

    fun getAllLessons(categoryId: Long, lessonId: Long, isCommercial: Boolean, isExam: Boolean): List<BYLessonDataModel> =
        lessonDAO.loadLessons(categoryId, lessonId, isCommercial, isExam).map { it.toModel() }

    fun addLesson(lesson: BYLessonDataModel) = lessonDAO.saveLesson(lesson.toEntity())

    fun getFileCardCount(lessonId: Long, withSubLessons: Boolean) = lessonDAO.getFilecardCount(lessonId, withSubLessons)

    fun getLessonCount(lessonId: Long, withSubLessons: Boolean) = lessonDAO.getLessonsCount(lessonId, withSubLessons)

    /**
     * The entity carries the model's lessonCount, which the DAO uses to decide whether to descend
     * into sub-lessons.
     */
    fun removeLesson(lesson: BYLessonDataModel) = lessonDAO.removeLesson(lesson.toEntity())

    fun renameLesson(lesson: BYLessonDataModel) = lessonDAO.renameLesson(lesson.toEntity())

    fun isShareable(lesson: BYLessonDataModel) = lessonDAO.isShareable(lesson.toEntity())
}

/** The entity of the lesson; removeLesson descends into sub-lessons by its lessonCount. */
fun BYLessonDataModel.toEntity() = BYLessonEntity(
    lessonId, fkCategoryId, name, cloudId, isChanged.setFlag(), 0, mediaName, isMultimedia.setFlag(), lastModified, lessonCount, fkLessonId,
    orderId, learnGroupRef, learnGroupExamRef, categoryType, null, passed.setFlag(), progress
)

/**
 * isDeleted and lessonCount are not passed to the model, and the logo, when present, becomes a
 * media data model.
 */
private fun BYLessonEntity.toModel() = BYLessonDataModel(
    lessonId, fkCategoryId, name, cloudId, isChanged.setFlag(), fkLessonId, orderId, lastModified, mediaName, isMultimedia.setFlag(),
    lessonLogo?.toModel(), learnGroupRef, learnGroupExamRef, passed.setFlag(), progress, categoryType
)

/**
 * A null type or src becomes an empty string, while cloudId and originalName are passed through as
 * they are.
 */
fun BYMediaEntity.toModel() = BYMediaDataModel(mediaId, cloudId, filename, type ?: "", originalName, src ?: "")
