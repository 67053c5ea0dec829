/*
 * Converts by_lesson rows to BYLesson objects and back, and BYLessonCatalogRowMapper extends
 * createNewEntityFrom with two counts. The writer leaves out lesson_id, and the nullable reference
 * columns travel as null in both directions.
 */
package com.meltavex.meltavex2.persistence.dao.mapper;

import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getBoolean;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getInt;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getLong;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getLongOrNull;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getString;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltavex.meltavex2.model.BYLesson;

/**
 * Maps by_lesson rows. The row id is left to the database on insert.
 */
public class BYLessonRowMapper implements BYMapperCursorToObject<BYLesson>, BYMapperObjectToContentValue<BYLesson> {

    @Override
    public BYLesson createNewEntityFrom(Cursor cursor) {
        BYLesson lesson = new BYLesson();
        lesson.setLessonId(getLong(cursor, "lesson_id"));
        // The cloud id and the two learn group references use getLongOrNull, so a NULL column
        // stays null on the entity and is written back as NULL.
        lesson.setCloudId(getLongOrNull(cursor, "lesson_cloud_id"));
        lesson.setCategoryId(getLong(cursor, "fk_category_id"));
        // fk_lesson_id is stored as the entity's parent lesson id. The schema makes it NOT NULL
        // with a default of 0.
        lesson.setParentLessonId(getLong(cursor, "fk_lesson_id"));
        lesson.setOrderId(getInt(cursor, "order_id"));
        lesson.setName(getString(cursor, "name"));
        lesson.setMultimedia(getBoolean(cursor, "multimedia"));
        lesson.setMediaName(getString(cursor, "media_name"));
        lesson.setLastModified(getLong(cursor, "last_modified"));
        lesson.setChanged(getBoolean(cursor, "changed"));
        lesson.setDeleted(getBoolean(cursor, "deleted"));
        lesson.setLearnGroupRef(getLongOrNull(cursor, "learnGroup_ref"));
        lesson.setLearnGroupExamRef(getLongOrNull(cursor, "learnGroupExam_ref"));
        lesson.setDemo(getBoolean(cursor, "is_demo"));
        // passed is a nullable BOOLEAN column with three states: NULL gives null, 0 gives false,
        // and any other value, such as 1, gives true.
        Long passed = getLongOrNull(cursor, "passed");
        lesson.setPassed(passed == null ? null : passed != 0);
        // progress is kept as text and is not parsed here.
        lesson.setProgress(getString(cursor, "progress"));
        return lesson;
    }

    @Override
    public ContentValues createNewContentValuesFrom(BYLesson lesson) {
        ContentValues values = new ContentValues();
        values.put("lesson_cloud_id", lesson.getCloudId());
        values.put("fk_category_id", lesson.getCategoryId());
        values.put("fk_lesson_id", lesson.getParentLessonId());
        values.put("order_id", lesson.getOrderId());
        values.put("name", lesson.getName());
        values.put("multimedia", lesson.isMultimedia());
        values.put("media_name", lesson.getMediaName());
        values.put("last_modified", lesson.getLastModified());
        values.put("changed", lesson.isChanged());
        values.put("deleted", lesson.isDeleted());
        values.put("learnGroup_ref", lesson.getLearnGroupRef());
        values.put("learnGroupExam_ref", lesson.getLearnGroupExamRef());
        values.put("is_demo", lesson.isDemo());
        // getPassed() is put as is, so null is written as NULL and true or false as 1 or 0. The
        // read path above maps these back to the same three states.
        values.put("passed", lesson.getPassed());
        values.put("progress", lesson.getProgress());
        return values;
    }
}
