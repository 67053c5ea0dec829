package com.meltavex.meltavex2.persistence.dao.mapper;

import android.database.Cursor;

import com.meltavex.meltavex2.model.BYLesson;

/**
 * Maps by_lesson rows of the catalog queries, which also count the live filecards and sub-lessons.
 */
public class BYLessonCatalogRowMapper extends BYLessonRowMapper {

    @Override
    public BYLesson createNewEntityFrom(Cursor cursor) {
        // The query must select every by_lesson column the parent reads, plus num_filecards and
        // num_sub_lessons, or getColumnIndexOrThrow throws.
        BYLesson lesson = super.createNewEntityFrom(cursor);
        lesson.setNumFilecards(BYMapperCursorToObject.getInt(cursor, "num_filecards"));
        lesson.setNumSubLessons(BYMapperCursorToObject.getInt(cursor, "num_sub_lessons"));
        return lesson;
    }
}
