package com.meltavex.meltavex2.features.catalog.core.data.category

/**
 * The kind of a category, and of the lessons and filecards in it: the user's own, a learn group's exam, or bought.
 */
enum class CategoryType {
    /**
     * USER is the default type of categories and lessons.
     */
    USER,
    EXAM,
    COMMERCIAL
}
