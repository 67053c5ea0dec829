package com.meltavex.meltavex2.features.catalog.core.usecase.category

import com.meltavex.meltavex2.features.catalog.core.data.category.BYCategoryDataModel
import com.meltavex.meltavex2.features.catalog.core.data.sort.SortType
import com.meltavex.meltavex2.features.catalog.core.data.sort.sortByType
import com.meltavex.meltavex2.features.catalog.core.repository.categoryRepository.BYCategoryRepository

/** The categories that are not deleted. */
class GetAllCategories(private val repository: BYCategoryRepository) {
    /**
     * The type allows null as well as an empty list.
     */
    operator fun invoke(): List<BYCategoryDataModel>? = repository.getAllCategories()
}

/** The category's lessons; with onlyMainLessons only those at its top level. */
class GetLessonCount(private val repository: BYCategoryRepository) {
    operator fun invoke(categoryId: Long, onlyMainLessons: Boolean): Int = repository.getLessonCount(categoryId, onlyMainLessons)
}

class AddCategory(private val repository: BYCategoryRepository) {
    operator fun invoke(category: BYCategoryDataModel) = repository.addCategory(category)
}

/** Deletes the category with its lessons and their filecards. */
class RemoveCategory(private val repository: BYCategoryRepository) {
    operator fun invoke(category: BYCategoryDataModel) = repository.removeCategory(category)
}

/** Stores the name the category holds. */
class RenameCategory(private val repository: BYCategoryRepository) {
    operator fun invoke(category: BYCategoryDataModel) = repository.renameCategory(category)
}

class RemoveCategories(private val repository: BYCategoryRepository) {
    /**
     * Removes one at a time; if one throws, the ones before it stay removed and the rest are kept.
     */
    operator fun invoke(categories: List<BYCategoryDataModel>) = categories.forEach { repository.removeCategory(it) }
}

/** Sorts by name, by last change, or by id (the order the categories were made in) for the order id. */
class SortCategories {
    /**
     * A null list stays null; a null sort type returns the list as it is.
     */
    operator fun invoke(categories: List<BYCategoryDataModel>?, sortType: SortType?): List<BYCategoryDataModel>? =
        categories?.sortByType(sortType, { it.lastModified }, { it.name }, { it.categoryId })
}
