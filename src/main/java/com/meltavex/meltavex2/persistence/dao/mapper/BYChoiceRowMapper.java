/*
 * Converts by_choice rows to BYChoice objects and back. A choice points to its filecard through
 * fk_filecard_id and holds its answer text, whether it is right, and an explanation.
 */
package com.meltavex.meltavex2.persistence.dao.mapper;

import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getBoolean;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getLong;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getString;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltavex.meltavex2.model.BYChoice;

/**
 * Maps by_choice rows. The row id is left to the database on insert.
 */
public class BYChoiceRowMapper implements BYMapperCursorToObject<BYChoice>, BYMapperObjectToContentValue<BYChoice> {

    @Override
    public BYChoice createNewEntityFrom(Cursor cursor) {
        BYChoice choice = new BYChoice();
        choice.setChoiceId(getLong(cursor, "choice_id"));
        choice.setFilecardId(getLong(cursor, "fk_filecard_id"));
        choice.setAnswer(getString(cursor, "answer"));
        // is_right is read through getBoolean and written as a Boolean, so the one column carries
        // the flag in both directions.
        choice.setRight(getBoolean(cursor, "is_right"));
        choice.setExplanation(getString(cursor, "explanation"));
        return choice;
    }

    @Override
    public ContentValues createNewContentValuesFrom(BYChoice choice) {
        ContentValues values = new ContentValues();
        // Only four columns are written; choice_id appears on the read side alone.
        values.put("fk_filecard_id", choice.getFilecardId());
        values.put("answer", choice.getAnswer());
        values.put("is_right", choice.isRight());
        values.put("explanation", choice.getExplanation());
        return values;
    }
}
