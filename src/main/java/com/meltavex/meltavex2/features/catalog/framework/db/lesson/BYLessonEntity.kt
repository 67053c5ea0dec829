package com.meltavex.meltavex2.features.catalog.framework.db.lesson

import com.meltavex.meltavex2.features.catalog.core.data.category.CategoryType
import com.meltavex.meltavex2.features.catalog.framework.db.media.BYMediaEntity

/**
 * A row of by_lesson as BYLessonDaoKt reads and writes it; the flags keep their stored 0 and 1. lessonCount, the number
 * of direct sub-lessons, tells removeLesson whether to descend.
 */
class BYLessonEntity(
    val lessonId: Long,
    val fkCategoryId: Long,
    val name: String,
    val cloudId: Long,
    val isChanged: Int,
    val isDeleted: Int,
    val mediaName: String,
    val isMultimedia: Int,
    val lastModified: Long,
    var lessonCount: Int,
    val fkLessonId: Long,
    val orderId: Long,
    val learnGroupRef: Long,
    val learnGroupExamRef: Long,
    val categoryType: CategoryType,
    val lessonLogo: BYMediaEntity?,
    val passed: Int,
    val progress: String?
)
