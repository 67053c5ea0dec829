package com.meltavex.meltavex2.features.catalog.framework.db.category

import android.app.Application

import com.meltavex.meltavex2.MeltaVex2
import com.meltavex.meltavex2.features.catalog.core.data.category.BYCategoryDataModel
import com.meltavex.meltavex2.features.catalog.core.data.category.CategoryType
import com.meltavex.meltavex2.model.BYCategory

/**
 * The categories in the database: read, written and soft-deleted through BYCategoryDAO, counted through BYCategoryDaoKt.
 */
class CategoryDbDataSource(application: Application) {

    /**
     * This is a getter, so every access asks dataManager again instead of keeping a DAO from
     * construction time.
     */
    private val categoryDAO get() = MeltaVex2.dataManager().categoryDAO

    /** The categories that are not deleted, commercial ones first, then exam ones, then by name. */
    fun getAllCategories(): List<BYCategoryDataModel> = categoryDAO.loadCategories(true, false).map {
        // Commercial wins over exam when both flags are set. Only a category with neither flag
        // becomes USER.
        val type = if (it.isCommercial) CategoryType.COMMERCIAL else if (it.isExamCategory) CategoryType.EXAM else CategoryType.USER
        // A null name becomes an empty string, so the model never holds null.
        BYCategoryDataModel(it.categoryId, it.name ?: "", type, it.lastModified)
    }

    /**
     * Counts go through BYCategoryDaoKt, where onlyMainLessons keeps only lessons with
     * fk_lesson_id = 0.
     */
    fun getLessonCount(categoryId: Long, onlyMainLessons: Boolean) = MeltaVex2.dataManager().categoryDAOKt.getLessonCount(categoryId, onlyMainLessons)

    /** Stores a new category, marked changed for the next upload. */
    fun addCategory(category: BYCategoryDataModel) {
        categoryDAO.saveCategory(BYCategory().apply {
            name = category.name
            isCommercial = category.categoryType == CategoryType.COMMERCIAL
            isExamCategory = category.categoryType == CategoryType.EXAM
            isChanged = true
            lastModified = System.currentTimeMillis()
        })
    }

    fun renameCategory(category: BYCategoryDataModel) {
        // An id with no stored category is skipped, so nothing is updated and nothing fails.
        categoryDAO.loadCategoryForId(category.categoryId)?.let {
            it.name = category.name
            it.isChanged = true
            it.lastModified = System.currentTimeMillis()
            categoryDAO.updateCategory(it)
        }
    }

    fun removeCategory(category: BYCategoryDataModel) {
        // The same rule applies to removal: an unknown id is ignored.
        categoryDAO.loadCategoryForId(category.categoryId)?.let { categoryDAO.deleteCategory(it) }
    }
}
