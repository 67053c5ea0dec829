/*
 * Converts by_filecard_learn_method rows to BYFilecardLearnMethod objects and back. The
 * one-argument writer hands off to the two-argument one with the entity's own filecard id, so both
 * build the same columns apart from where fk_filecard_id comes from.
 */
package com.meltavex.meltavex2.persistence.dao.mapper;

import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getBoolean;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getInt;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getLong;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltavex.meltavex2.model.BYFilecardLearnMethod;

/**
 * Maps by_filecard_learn_method rows. The row id is left to the database on insert.
 */
public class BYFilecardLearnMethodRowMapper implements BYMapperCursorToObject<BYFilecardLearnMethod>, BYMapperObjectToContentValue<BYFilecardLearnMethod> {

    @Override
    public BYFilecardLearnMethod createNewEntityFrom(Cursor cursor) {
        BYFilecardLearnMethod learnMethod = new BYFilecardLearnMethod();
        learnMethod.setFilecardLearnMethodId(getLong(cursor, "filecard_learn_method_id"));
        learnMethod.setFilecardId(getLong(cursor, "fk_filecard_id"));
        // fk_learn_method_id holds a by_learn_method id, and the default rows fix those ids at 0,
        // 1 and 2.
        learnMethod.setLearnEngineId(getInt(cursor, "fk_learn_method_id"));
        learnMethod.setCurrentBox(getInt(cursor, "current_box"));
        learnMethod.setLastLearned(getLong(cursor, "last_learned"));
        learnMethod.setLastModified(getLong(cursor, "last_modified"));
        // The three flags are stored as 0 or 1, and getBoolean reads any non-zero value as true.
        learnMethod.setChanged(getBoolean(cursor, "changed"));
        learnMethod.setActive(getBoolean(cursor, "active"));
        learnMethod.setDeleted(getBoolean(cursor, "deleted"));
        return learnMethod;
    }

    @Override
    public ContentValues createNewContentValuesFrom(BYFilecardLearnMethod learnMethod) {
        return createNewContentValuesFrom(learnMethod, learnMethod.getFilecardId());
    }

    /** For a row whose filecard is known locally under filecardId. */
    public ContentValues createNewContentValuesFrom(BYFilecardLearnMethod learnMethod, Long filecardId) {
        ContentValues values = new ContentValues();
        // filecardId takes the place of learnMethod.getFilecardId(), so a caller can point the row
        // at another local filecard. A null here fails the NOT NULL constraint on insert.
        values.put("fk_filecard_id", filecardId);
        values.put("fk_learn_method_id", learnMethod.getLearnEngineId());
        // current_box is put from the entity, so the schema default of 1 does not apply to rows
        // built here. learnGroupExam_ref is not put at all and is left NULL on insert.
        values.put("current_box", learnMethod.getCurrentBox());
        values.put("last_learned", learnMethod.getLastLearned());
        values.put("last_modified", learnMethod.getLastModified());
        values.put("changed", learnMethod.isChanged());
        values.put("active", learnMethod.isActive());
        values.put("deleted", learnMethod.isDeleted());
        return values;
    }
}
