package com.meltavex.meltavex2.features.catalog.core.usecase.lessons

import com.meltavex.meltavex2.features.catalog.core.data.lesson.BYLessonDataModel
import com.meltavex.meltavex2.features.catalog.core.data.sort.SortType
import com.meltavex.meltavex2.features.catalog.core.data.sort.sortByType
import com.meltavex.meltavex2.features.catalog.core.repository.lessonRepository.BYLessonRepository

/** The lessons of a category (lessonId 0) or the sub-lessons of a lesson. */
class GetAllLessons(private val repository: BYLessonRepository) {
    operator fun invoke(categoryId: Long, lessonId: Long, isCommercial: Boolean, isExam: Boolean): List<BYLessonDataModel>? =
        repository.getAllLessons(categoryId, lessonId, isCommercial, isExam)
}

class AddLesson(private val repository: BYLessonRepository) {
    operator fun invoke(lesson: BYLessonDataModel) = repository.addLesson(lesson)
}

/** The lesson's filecards; withSubLessons counts those of all its sub-lessons too. */
class GetFileCardCount(private val repository: BYLessonRepository) {
    /**
     * The default counts only the lesson's own cards; LessonViewModel asks both ways, for
     * cardCount and totalCardCount.
     */
    operator fun invoke(lessonId: Long, withSubLessons: Boolean = false): Int = repository.getFileCardCount(lessonId, withSubLessons)
}

/** The lesson's direct sub-lessons; withSubLessons counts all below it. */
class GetLessonCount(private val repository: BYLessonRepository) {
    /**
     * LessonViewModel fills lessonCount with the default and totalLessonCount with true.
     */
    operator fun invoke(lessonId: Long, withSubLessons: Boolean = false): Int = repository.getLessonCount(lessonId, withSubLessons)
}

/** Deletes the lesson with its sub-lessons and filecards. */
class RemoveLesson(private val repository: BYLessonRepository) {
    operator fun invoke(lesson: BYLessonDataModel) = repository.removeLesson(lesson)
}

/** Stores the name the lesson holds. */
class RenameLesson(private val repository: BYLessonRepository) {
    operator fun invoke(lesson: BYLessonDataModel) = repository.renameLesson(lesson)
}

/** Whether the lesson and all in it are uploaded unchanged, so that the server can share it. */
class IsShareable(private val repository: BYLessonRepository) {
    operator fun invoke(lesson: BYLessonDataModel): Boolean = repository.isShareable(lesson)
}

/** The link under which the server shares the lesson. */
class ShareLesson(private val repository: BYLessonRepository) {
    /**
     * Failures come as exceptions; LessonViewModel shows BYAccessDeniedException as a note and
     * others as an error.
     */
    operator fun invoke(lesson: BYLessonDataModel): String = repository.shareLesson(lesson)
}

/** Sorts by name, by last change or by order id. */
class SortLessons {
    operator fun invoke(lessons: List<BYLessonDataModel>?, sortType: SortType?): List<BYLessonDataModel>? =
        lessons?.sortByType(sortType, { it.lastModified }, { it.name }, { it.orderId })
}
