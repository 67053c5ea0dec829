/*
 * Converts by_filecard rows to BYFilecard objects and back. The writer puts every column except
 * filecard_id, so that id comes only from the database.
 */
package com.meltavex.meltavex2.persistence.dao.mapper;

import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getBoolean;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getInt;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getLong;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getLongOrNull;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getString;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltavex.meltavex2.model.BYFilecard;

/**
 * Maps by_filecard rows. The row id is left to the database on insert.
 */
public class BYFilecardRowMapper implements BYMapperCursorToObject<BYFilecard>, BYMapperObjectToContentValue<BYFilecard> {

    @Override
    public BYFilecard createNewEntityFrom(Cursor cursor) {
        BYFilecard filecard = new BYFilecard();
        filecard.setFilecardId(getLong(cursor, "filecard_id"));
        // filecard_cloud_id has no NOT NULL in the schema, and getLongOrNull keeps a missing cloud
        // id as null instead of a number.
        filecard.setCloudId(getLongOrNull(cursor, "filecard_cloud_id"));
        filecard.setLessonId(getLong(cursor, "fk_lesson_id"));
        // spec is a plain integer column and is copied as is, without checking its value.
        filecard.setSpec(getInt(cursor, "spec"));
        filecard.setQuestion(getString(cursor, "question"));
        filecard.setAnswer(getString(cursor, "answer"));
        filecard.setCrib(getString(cursor, "crib"));
        filecard.setOrderId(getInt(cursor, "order_id"));
        filecard.setLastModified(getLong(cursor, "last_modified"));
        // Each flag column defaults to 0 in the schema, and getBoolean maps 0 to false and any
        // other value to true.
        filecard.setChanged(getBoolean(cursor, "changed"));
        filecard.setDeleted(getBoolean(cursor, "deleted"));
        // expiration_date defaults to 0 and is indexed together with deleted.
        filecard.setExpirationDate(getLong(cursor, "expiration_date"));
        filecard.setDisplayType(getString(cursor, "display_type"));
        filecard.setCaseSensitive(getBoolean(cursor, "casesensitive"));
        filecard.setPretendPossibleAnswers(getBoolean(cursor, "pretend_possible_answers"));
        filecard.setFavourite(getBoolean(cursor, "favourite"));
        // The vocabcard column is read as a boolean, so a stored 2 would also read as true.
        filecard.setVocab(getBoolean(cursor, "vocabcard"));
        filecard.setShared(getBoolean(cursor, "shared"));
        return filecard;
    }

    @Override
    public ContentValues createNewContentValuesFrom(BYFilecard filecard) {
        ContentValues values = new ContentValues();
        // A null cloud id is put as a null value, so the column holds NULL and reads back as null
        // through getLongOrNull.
        values.put("filecard_cloud_id", filecard.getCloudId());
        values.put("fk_lesson_id", filecard.getLessonId());
        values.put("spec", filecard.getSpec());
        values.put("question", filecard.getQuestion());
        values.put("answer", filecard.getAnswer());
        values.put("crib", filecard.getCrib());
        values.put("order_id", filecard.getOrderId());
        values.put("last_modified", filecard.getLastModified());
        // Boolean values are bound as 1 or 0 on insert or update, which matches the non-zero test
        // in getBoolean.
        values.put("changed", filecard.isChanged());
        values.put("deleted", filecard.isDeleted());
        values.put("expiration_date", filecard.getExpirationDate());
        values.put("display_type", filecard.getDisplayType());
        values.put("casesensitive", filecard.isCaseSensitive());
        values.put("pretend_possible_answers", filecard.isPretendPossibleAnswers());
        values.put("favourite", filecard.isFavourite());
        values.put("vocabcard", filecard.isVocab());
        values.put("shared", filecard.isShared());
        return values;
    }
}
