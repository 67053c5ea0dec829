package com.meltavex.meltavex2.features.catalog.core.data.category

/**
 * A category as the catalog shows it. The lesson counts are filled in after loading.
 */
data class BYCategoryDataModel(
    val categoryId: Long,
    val name: String,
    val categoryType: CategoryType = CategoryType.USER,
    val lastModified: Long = 0
) {
    /**
     * Outside the constructor, so equals, hashCode and copy ignore the counts.
     */
    var lessonCount: Int = 0
    var totalLessonCount: Int = 0
}
