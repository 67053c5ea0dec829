/*
 * Passes each category request straight to the CategoryDbDataSource it is given, with no caching
 * and no changes to the arguments or results, so the category use cases reach the database only
 * through it.
 */
package com.meltavex.meltavex2.features.catalog.core.repository.categoryRepository

import com.meltavex.meltavex2.features.catalog.core.data.category.BYCategoryDataModel
import com.meltavex.meltavex2.features.catalog.framework.db.category.CategoryDbDataSource

/**
 * The categories, from the database.
 */
class BYCategoryRepository(private val categoryDataSource: CategoryDbDataSource) {

    fun getAllCategories() = categoryDataSource.getAllCategories()

    fun getLessonCount(categoryId: Long, onlyMainLessons: Boolean) = categoryDataSource.getLessonCount(categoryId, onlyMainLessons)

    fun addCategory(category: BYCategoryDataModel) = categoryDataSource.addCategory(category)

    fun renameCategory(category: BYCategoryDataModel) = categoryDataSource.renameCategory(category)

    /**
     * All deleting is done by the data source; RemoveCategories calls this once for each category
     * in its list.
     */
    fun removeCategory(category: BYCategoryDataModel) = categoryDataSource.removeCategory(category)
}
