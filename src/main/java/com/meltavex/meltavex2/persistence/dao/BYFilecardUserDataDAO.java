package com.meltavex.meltavex2.persistence.dao;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The user's own data on filecards (by_filecard_user_data, one row a filecard): whether the card is a favourite.
 */
public class BYFilecardUserDataDAO extends BYDAOAbstract {

    public BYFilecardUserDataDAO(SQLiteDatabase database) {
        super(database);
    }

    /** Stores the favourite flag, marked changed for the next upload. */
    public void favouriteFilecard(long filecardId, boolean favourite) {
        ContentValues values = new ContentValues();
        values.put("fk_filecard_id", filecardId);
        values.put("favourite", favourite ? 1 : 0);
        values.put("changed", 1);
        values.put("deleted", 0);
        values.put("last_modified", System.currentTimeMillis());
        // Update first and insert only when no row matched, keeping one row a filecard. deleted =
        // 0 also undeletes a soft-deleted row.
        if (database.update("by_filecard_user_data", values, "fk_filecard_id = ?", new String[]{"" + filecardId}) == 0) {
            database.insert("by_filecard_user_data", null, values);
        }
    }
}
