package com.meltavex.meltavex2.persistence.dao.mapper;

import android.database.Cursor;

/**
 * Builds one entity and the key it is kept under in a map from the current row of a cursor.
 */
public interface BYMapperCursorToMapEntry<V> extends BYMapperCursorToObject<V> {

    /**
     * Keys should differ between rows of one result, since each key names one map entry.
     */
    String createKeyFrom(Cursor cursor);
}
