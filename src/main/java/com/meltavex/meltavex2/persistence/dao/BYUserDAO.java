/*
 * Keeps the device's user row and the user's authorities with their features. saveUser and
 * saveAuthorities each clear their tables and write the new rows inside one transaction.
 * loadAllCurrentlyValidUserFeatures joins features to authorities through the authority value and
 * keeps those whose expiry is still ahead of the current time.
 */
package com.meltavex.meltavex2.persistence.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltavex.meltavex2.model.BYAuthority;
import com.meltavex.meltavex2.model.BYUser;
import com.meltavex.meltavex2.model.BYUserFeature;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The signed-in user (by_user holds at most one) and the features of the user's authorities
 * (by_authority, by_feature).
 */
public class BYUserDAO extends BYDAOAbstract {

    /**
     * An authority counts as valid when its expirationDate is null, zero or negative, or later
     * than the bound time. For example, with the time bound at 1000, expiration dates 0 and 2000
     * pass and 500 fails.
     */
    private static final String SELECT_VALID_FEATURES = "SELECT f.feature_id, f.featureCode FROM by_feature f, by_authority a"
            + " WHERE f.fk_authority = a.authority AND (a.expirationDate IS NULL OR a.expirationDate <= 0 OR a.expirationDate > ?)";

    public BYUserDAO(SQLiteDatabase database) {
        super(database);
    }

    /** The stored user, or null when nobody has signed in on this device. */
    public BYUser loadUser() {
        // Only the first row is read, and the columns are taken by position in the order selected
        // here.
        try (Cursor cursor = database.rawQuery("SELECT username, password, user_cloud_id, anonymous FROM by_user LIMIT 1", null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            BYUser user = new BYUser();
            user.setUsername(cursor.getString(0));
            user.setPassword(cursor.getString(1));
            user.setCloudId(cursor.getString(2));
            // Any stored value other than 1 reads as not anonymous.
            user.setAnonymous(cursor.getInt(3) == 1);
            return user;
        }
    }

    /** Stores the user as the device's only one. */
    public void saveUser(BYUser user) {
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("user_cloud_id", user.getCloudId());
        values.put("anonymous", user.isAnonymous() ? 1 : 0);
        database.beginTransaction();
        try {
            // Deleting every row before the insert keeps by_user at one row. Both steps share the
            // transaction, so if an exception stops it before setTransactionSuccessful, the delete
            // is rolled back too.
            database.delete("by_user", null, null);
            database.insert("by_user", null, values);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Forgets the password, so the next sign-in asks for it again. */
    public void deletePassword() {
        ContentValues values = new ContentValues();
        values.put("password", "");
        // With a null where clause the update applies to every row of by_user.
        database.update("by_user", values, null, null);
    }

    /** Replaces the stored authorities and their features with the server's. */
    public void saveAuthorities(List<BYAuthority> authorities) {
        database.beginTransaction();
        try {
            // Features are removed before authorities, and each new feature is written with its
            // authority's value in fk_authority. An empty list leaves both tables empty.
            database.delete("by_feature", null, null);
            database.delete("by_authority", null, null);
            for (BYAuthority authority : authorities) {
                ContentValues values = new ContentValues();
                values.put("authority", authority.getAuthority());
                values.put("expirationDate", authority.getExpirationDate());
                database.insert("by_authority", null, values);
                for (BYUserFeature feature : authority.getFeatures()) {
                    ContentValues featureValues = new ContentValues();
                    featureValues.put("feature_id", feature.getFeatureId());
                    featureValues.put("featureCode", feature.getFeatureCode());
                    featureValues.put("fk_authority", authority.getAuthority());
                    database.insert("by_feature", null, featureValues);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** The features of every authority that has not expired. */
    public List<BYUserFeature> loadAllCurrentlyValidUserFeatures() {
        List<BYUserFeature> features = new ArrayList<>();
        // The current time in milliseconds is bound as the ? of SELECT_VALID_FEATURES, so expiry
        // is judged at each call.
        try (Cursor cursor = database.rawQuery(SELECT_VALID_FEATURES, new String[]{"" + System.currentTimeMillis()})) {
            while (cursor.moveToNext()) {
                features.add(new BYUserFeature(cursor.getLong(0), cursor.getString(1)));
            }
        }
        return features;
    }
}
