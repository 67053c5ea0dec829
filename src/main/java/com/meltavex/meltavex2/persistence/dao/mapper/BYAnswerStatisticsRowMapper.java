/*
 * Builds a BYAnswerStatistics from a cursor row by column name, and the ContentValues for storing
 * one. Reading takes ten columns and writing takes nine, because filecard_cloud_id, which the
 * joined query supplies, has no counterpart among the values.
 */
package com.meltavex.meltavex2.persistence.dao.mapper;

import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getBoolean;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getInt;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getLong;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getLongOrNull;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getString;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltavex.meltavex2.model.BYAnswerStatistics;

/**
 * Maps by_answer_statistics rows joined with their filecard's cloud id, which is read only.
 */
public class BYAnswerStatisticsRowMapper implements BYMapperCursorToObject<BYAnswerStatistics>, BYMapperObjectToContentValue<BYAnswerStatistics> {

    @Override
    public BYAnswerStatistics createNewEntityFrom(Cursor cursor) {
        BYAnswerStatistics statistics = new BYAnswerStatistics();
        // No numeric id column is mapped; uuid is the only identifier copied in both directions.
        statistics.setUuid(getString(cursor, "uuid"));
        statistics.setFilecardId(getLong(cursor, "fk_filecardID"));
        statistics.setRightAnswer(getBoolean(cursor, "right_answer"));
        statistics.setLearningMethodId(getInt(cursor, "fk_learning_methodID"));
        statistics.setCurrentBox(getInt(cursor, "current_box"));
        statistics.setHardwareId(getString(cursor, "hardwareID"));
        statistics.setStartTime(getLong(cursor, "start_time"));
        statistics.setAnswerTime(getLong(cursor, "answer_time"));
        // The lesson id and the filecard's cloud id are the values read through getLongOrNull,
        // unlike the plain getLong used for the filecard id and the two times.
        statistics.setLessonId(getLongOrNull(cursor, "fk_lessonID"));
        statistics.setFilecardCloudId(getLongOrNull(cursor, "filecard_cloud_id"));
        return statistics;
    }

    @Override
    public ContentValues createNewContentValuesFrom(BYAnswerStatistics statistics) {
        ContentValues values = new ContentValues();
        values.put("uuid", statistics.getUuid());
        values.put("fk_filecardID", statistics.getFilecardId());
        // right_answer is put as a Boolean and read back through getBoolean, so the same column
        // carries the flag both ways.
        values.put("right_answer", statistics.isRightAnswer());
        values.put("fk_learning_methodID", statistics.getLearningMethodId());
        values.put("current_box", statistics.getCurrentBox());
        values.put("hardwareID", statistics.getHardwareId());
        values.put("start_time", statistics.getStartTime());
        values.put("answer_time", statistics.getAnswerTime());
        values.put("fk_lessonID", statistics.getLessonId());
        return values;
    }
}
