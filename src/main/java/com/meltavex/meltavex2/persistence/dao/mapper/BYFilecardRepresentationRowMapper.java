/*
 * Builds a BYFilecardRepresentation from a joined row. filecard_id, fk_lesson_id and spec come
 * from by_filecard, and active, current_box and last_learned come from by_filecard_learn_method.
 */
package com.meltavex.meltavex2.persistence.dao.mapper;

import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getBoolean;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getInt;
import static com.meltavex.meltavex2.persistence.dao.mapper.BYMapperCursorToObject.getLong;

import android.database.Cursor;

import com.meltavex.meltavex2.model.BYFilecardRepresentation;

/**
 * Maps the rows of the learning queries over by_filecard and by_filecard_learn_method.
 */
public class BYFilecardRepresentationRowMapper implements BYMapperCursorToObject<BYFilecardRepresentation> {

    @Override
    public BYFilecardRepresentation createNewEntityFrom(Cursor cursor) {
        // The constructor takes its six values by position. last_learned and fk_lesson_id are both
        // longs, so swapping them would still compile.
        return new BYFilecardRepresentation(getLong(cursor, "filecard_id"), getBoolean(cursor, "active"), getInt(cursor, "current_box"),
                getLong(cursor, "last_learned"), getLong(cursor, "fk_lesson_id"), getInt(cursor, "spec"));
    }
}
