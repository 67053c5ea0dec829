/*
 * Converts between by_answer_statistics_detail rows and BYAnswerStatisticsDetails objects in both
 * directions over the same four columns. The cursor is read by column name through the static
 * helpers of BYMapperCursorToObject.
 */
package com.meltavex.meltavex2.persistence.dao.mapper;

import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getBoolean;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getInt;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getString;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltavex.meltavex2.model.BYAnswerStatisticsDetails;

/**
 * Maps by_answer_statistics_detail rows.
 */
public class BYAnswerStatisticsDetailsRowMapper implements BYMapperCursorToObject<BYAnswerStatisticsDetails>, BYMapperObjectToContentValue<BYAnswerStatisticsDetails> {

    @Override
    public BYAnswerStatisticsDetails createNewEntityFrom(Cursor cursor) {
        BYAnswerStatisticsDetails details = new BYAnswerStatisticsDetails();
        // The answer statistic and the learn session are referenced through string values read
        // with getString.
        details.setAnswerStatisticId(getString(cursor, "fk_answer_statistic"));
        details.setTargetBox(getInt(cursor, "target_box"));
        details.setFirstAnswered(getBoolean(cursor, "first_answered"));
        details.setLearnSessionId(getString(cursor, "fk_learn_session"));
        return details;
    }

    @Override
    public ContentValues createNewContentValuesFrom(BYAnswerStatisticsDetails details) {
        // No row id column is read or written; the object carries only these four fields, and the
        // values hold exactly them.
        ContentValues values = new ContentValues();
        values.put("fk_answer_statistic", details.getAnswerStatisticId());
        values.put("target_box", details.getTargetBox());
        values.put("first_answered", details.isFirstAnswered());
        values.put("fk_learn_session", details.getLearnSessionId());
        return values;
    }
}
