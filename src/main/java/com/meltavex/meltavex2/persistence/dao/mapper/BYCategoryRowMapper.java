/*
 * Converts by_category rows to BYCategory objects and back, reading columns by name. The optional
 * num_lessons is looked up with getColumnIndex, which gives -1 when the query has no such column,
 * and the count is then left unset. BYCategoryCatalogRowMapper calls this read method and adds its
 * exam lesson count.
 */
package com.meltavex.meltavex2.persistence.dao.mapper;

import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getBoolean;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getLong;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getLongOrNull;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getString;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltavex.meltavex2.model.BYCategory;

/**
 * Maps by_category rows; num_lessons is read where the query selects it.
 */
public class BYCategoryRowMapper implements BYMapperCursorToObject<BYCategory>, BYMapperObjectToContentValue<BYCategory> {

    @Override
    public BYCategory createNewEntityFrom(Cursor cursor) {
        BYCategory category = new BYCategory();
        // category_id is read but never put in the values below, so ContentValues built from a
        // category never set or change the id column.
        category.setCategoryId(getLong(cursor, "category_id"));
        category.setCloudId(getLongOrNull(cursor, "category_cloud_id"));
        category.setName(getString(cursor, "name"));
        category.setCommercial(getBoolean(cursor, "commercial_category"));
        category.setExamCategory(getBoolean(cursor, "examCategory"));
        category.setLastModified(getLong(cursor, "last_modified"));
        // The changed and deleted flags are mapped both ways, so a category flagged for upload or
        // deletion keeps those flags when it is saved.
        category.setChanged(getBoolean(cursor, "changed"));
        category.setDeleted(getBoolean(cursor, "deleted"));
        int numLessonsIndex = cursor.getColumnIndex("num_lessons");
        if (numLessonsIndex >= 0) {
            category.setNumLessons(cursor.getInt(numLessonsIndex));
        }
        return category;
    }

    @Override
    public ContentValues createNewContentValuesFrom(BYCategory category) {
        // Neither category_id nor num_lessons is put; the seven values match the other columns
        // read above.
        ContentValues values = new ContentValues();
        values.put("category_cloud_id", category.getCloudId());
        values.put("name", category.getName());
        values.put("commercial_category", category.isCommercial());
        values.put("examCategory", category.isExamCategory());
        values.put("last_modified", category.getLastModified());
        values.put("changed", category.isChanged());
        values.put("deleted", category.isDeleted());
        return values;
    }
}
