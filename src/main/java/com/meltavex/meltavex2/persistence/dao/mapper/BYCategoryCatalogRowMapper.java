package com.meltavex.meltavex2.persistence.dao.mapper;

import android.database.Cursor;

import com.meltavex.meltavex2.model.BYCategory;

/**
 * Maps by_category rows of the catalog queries, which also count the exam lessons.
 */
public class BYCategoryCatalogRowMapper extends BYCategoryRowMapper {

    @Override
    public BYCategory createNewEntityFrom(Cursor cursor) {
        BYCategory category = super.createNewEntityFrom(cursor);
        // Unlike num_lessons, read without a presence check, so catalog queries must select
        // num_exam_lessons.
        category.setNumExamLessons(BYMapperCursorToObject.getInt(cursor, "num_exam_lessons"));
        return category;
    }
}
