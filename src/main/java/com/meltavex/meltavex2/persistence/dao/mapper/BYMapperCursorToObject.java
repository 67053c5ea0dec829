package com.meltavex.meltavex2.persistence.dao.mapper;

import android.database.Cursor;

/**
 * Builds one entity from the current row of a cursor. The static helpers read a column by its name.
 */
public interface BYMapperCursorToObject<T> {

    T createNewEntityFrom(Cursor cursor);

    static long getLong(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a column the query did not
        // select.
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    /** The column's value, or null where the row holds NULL. */
    static Long getLongOrNull(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        // getLong alone cannot return null, so NULL is checked first.
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    static int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    static boolean getBoolean(Cursor cursor, String column) {
        // Any non-zero value is true, e.g. 1 or 2.
        return cursor.getInt(cursor.getColumnIndexOrThrow(column)) != 0;
    }

    static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
