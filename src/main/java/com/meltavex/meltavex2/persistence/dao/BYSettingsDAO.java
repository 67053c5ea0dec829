package com.meltavex.meltavex2.persistence.dao;

import android.content.ContentValues;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The app's settings in by_option, as key and text value.
 */
public class BYSettingsDAO extends BYDAOAbstract {

    public BYSettingsDAO(SQLiteDatabase database) {
        super(database);
    }

    /** Sets the value of every row of the key, or adds a row when there is none. */
    public void saveValue(Object value, String key) {
        ContentValues values = new ContentValues();
        // String.valueOf stores a null value as the text "null", which loadIntegerValue reads back
        // as null.
        values.put("value", String.valueOf(value));
        if (database.update("by_option", values, "key = ?", new String[]{key}) == 0) {
            // The key is only needed for the insert; the update already matched it.
            values.put("key", key);
            database.insert("by_option", null, values);
        }
    }

    /** The key's value as a number, or null when the key is not stored or holds no number. */
    public Integer loadIntegerValue(String key) {
        // When several rows share the key, only the first is read.
        try (Cursor cursor = database.rawQuery("SELECT value FROM by_option WHERE key = ?", new String[]{key})) {
            if (!cursor.moveToFirst() || cursor.isNull(0)) {
                return null;
            }
            try {
                // trim lets " 42 " parse as 42. Text outside the int range also throws
                // NumberFormatException and gives null.
                return Integer.valueOf(cursor.getString(0).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
}
