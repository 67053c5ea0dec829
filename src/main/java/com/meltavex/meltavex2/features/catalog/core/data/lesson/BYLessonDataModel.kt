package com.meltavex.meltavex2.features.catalog.core.data.lesson

import android.os.Parcelable

import com.meltavex.meltavex2.features.catalog.core.data.category.CategoryType
import com.meltavex.meltavex2.features.catalog.core.data.media.BYMediaDataModel

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A lesson or sub-lesson as the catalog shows it. Lessons are equal by value; the counts and the selection are filled in
 * by the screens and take no part in it.
 */
@Parcelize
data class BYLessonDataModel(
    val lessonId: Long,
    val fkCategoryId: Long,
    val name: String,
    val cloudId: Long,
    val isChanged: Boolean,
    val fkLessonId: Long = 0,
    val orderId: Long = 0,
    val lastModified: Long = 0,
    val mediaName: String = "",
    val isMultimedia: Boolean = false,
    val media: BYMediaDataModel? = null,
    val learnGroupRef: Long = 0,
    val learnGroupExamRef: Long = 0,
    val passed: Boolean = false,
    val progress: String? = null,
    val categoryType: CategoryType = CategoryType.USER
) : Parcelable {
    /**
     * Declared in the body, so equals and hashCode, which the hidden-lesson checks use, ignore
     * counts and selection; not parcelled, so they come back as zero and false.
     */
    @IgnoredOnParcel var lessonCount: Int = 0
    @IgnoredOnParcel var totalLessonCount: Int = 0
    @IgnoredOnParcel var cardCount: Int = 0
    @IgnoredOnParcel var totalCardCount: Int = 0
    @IgnoredOnParcel var isOnActionModeSelected: Boolean = false
}
