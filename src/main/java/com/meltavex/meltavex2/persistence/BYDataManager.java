/*
 * Builds the app's data layer for each instance: it loads the SQLCipher native libraries, opens
 * the database file with a password made on first use and kept in its own preferences file, and
 * hands the one open database to each Java and Kotlin DAO, which the getters then return.
 */
package com.meltavex.meltavex2.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.meltavex.meltavex2.persistence.dao.BYAnswerStatisticsDAO;
import com.meltavex.meltavex2.persistence.dao.BYAnswerStatisticsDetailsDAO;
import com.meltavex.meltavex2.persistence.dao.BYCategoryDAO;
import com.meltavex.meltavex2.features.catalog.framework.db.category.BYCategoryDaoKt;
import com.meltavex.meltavex2.features.catalog.framework.db.filecard.BYFilecardDaoKt;
import com.meltavex.meltavex2.features.catalog.framework.db.lesson.BYLessonDaoKt;
import com.meltavex.meltavex2.features.catalog.framework.db.media.BYMediaDaoKt;
import com.meltavex.meltavex2.persistence.dao.BYFilecardDAO;
import com.meltavex.meltavex2.persistence.dao.BYFilecardLearnMethodDAO;
import com.meltavex.meltavex2.persistence.dao.BYFilecardStatisticsDAO;
import com.meltavex.meltavex2.persistence.dao.BYFilecardUserDataDAO;
import com.meltavex.meltavex2.persistence.dao.BYLessonDAO;
import com.meltavex.meltavex2.persistence.dao.BYMediaDAO;
import com.meltavex.meltavex2.persistence.dao.BYSelfRepairDAO;
import com.meltavex.meltavex2.persistence.dao.BYSettingsDAO;
import com.meltavex.meltavex2.persistence.dao.BYStatisticsOverviewDAO;
import com.meltavex.meltavex2.persistence.dao.BYSyncTableDAO;
import com.meltavex.meltavex2.persistence.dao.BYUserDAO;
import com.meltavex.meltavex2.persistence.db.BYDatabaseOpenHelper;

import java.security.SecureRandom;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Opens the app's encrypted database once, creating or upgrading it, and holds its DAOs.
 */
public class BYDataManager {

    /**
     * Public because the file name is the database's identity on disk; under another name the
     * helper would create an empty database beside the old one.
     */
    public static final String DATABASE_NAME = "meltavex2.db";
    /**
     * Passed to the open helper, which compares it with the version stored in the file; raising it
     * is what sends an existing database through the upgrade.
     */
    static final int DATABASE_VERSION = 42;
    /**
     * A preferences file of its own, apart from the package-named one that holds the sync state.
     */
    private static final String PREFERENCES = "database";
    private static final String PREF_PASSWORD = "password";

    private final BYCategoryDAO categoryDAO;
    private final BYLessonDAO lessonDAO;
    private final BYFilecardDAO filecardDAO;
    private final BYFilecardLearnMethodDAO filecardLearnMethodDAO;
    private final BYMediaDAO mediaDAO;
    private final BYAnswerStatisticsDAO answerStatisticsDAO;
    private final BYAnswerStatisticsDetailsDAO answerStatisticsDetailsDAO;
    private final BYFilecardStatisticsDAO filecardStatisticsDAO;
    private final BYStatisticsOverviewDAO statisticsOverviewDAO;
    private final BYFilecardUserDataDAO filecardUserDataDAO;
    private final BYCategoryDaoKt categoryDAOKt;
    private final BYLessonDaoKt lessonDAOKt;
    private final BYFilecardDaoKt filecardDaoKt;
    private final BYMediaDaoKt mediaDaoKt;
    private final BYUserDAO userDAO;
    private final BYSettingsDAO settingsDAO;
    private final BYSyncTableDAO syncTableDAO;
    /**
     * The only DAO built without the database handle.
     */
    private final BYSelfRepairDAO selfRepairDAO = new BYSelfRepairDAO();

    public BYDataManager(Context context) {
        // SQLCipher's native code has to be loaded before any database object is opened, or the
        // open below fails.
        SQLiteDatabase.loadLibs(context);
        // getWritableDatabase creates or upgrades the file as needed and decrypts it with the
        // stored password; it runs on the calling thread, so constructing this class does disk
        // work.
        SQLiteDatabase database = new BYDatabaseOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION).getWritableDatabase(password(context));
        // Every DAO below gets this same database object, so they all share one connection and see
        // each other's writes.
        categoryDAO = new BYCategoryDAO(database);
        lessonDAO = new BYLessonDAO(database);
        filecardDAO = new BYFilecardDAO(database);
        filecardLearnMethodDAO = new BYFilecardLearnMethodDAO(database);
        mediaDAO = new BYMediaDAO(database);
        answerStatisticsDAO = new BYAnswerStatisticsDAO(database);
        answerStatisticsDetailsDAO = new BYAnswerStatisticsDetailsDAO(database);
        filecardStatisticsDAO = new BYFilecardStatisticsDAO(database);
        statisticsOverviewDAO = new BYStatisticsOverviewDAO(database);
        filecardUserDataDAO = new BYFilecardUserDataDAO(database);
        categoryDAOKt = new BYCategoryDaoKt(database);
        lessonDAOKt = new BYLessonDaoKt(database);
        filecardDaoKt = new BYFilecardDaoKt(database);
        mediaDaoKt = new BYMediaDaoKt(database);
        userDAO = new BYUserDAO(database);
        settingsDAO = new BYSettingsDAO(database);
        syncTableDAO = new BYSyncTableDAO(database);
    }

    /** The database's password, made on first use and kept in the app's private preferences. */
    private static String password(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // null means no password is stored yet, so one is made now.
        String password = preferences.getString(PREF_PASSWORD, null);
        if (password == null) {
            // 32 random bytes give 256 bits of key material; Base64 turns them into 44 characters
            // (11 groups of 4, the last padded with one '='), and NO_WRAP keeps any newline out of
            // the string.
            byte[] passwordBytes = new byte[32];
            new SecureRandom().nextBytes(passwordBytes);
            password = Base64.encodeToString(passwordBytes, Base64.NO_WRAP);
            // commit rather than apply, so the password is on disk before the database is created
            // with it; if it were lost, a newly generated one could not open the existing file.
            preferences.edit().putString(PREF_PASSWORD, password).commit();
        }
        // Later calls return the stored string unchanged, and the database must always be opened
        // with it.
        return password;
    }

    public BYCategoryDAO getCategoryDAO() {
        return categoryDAO;
    }

    public BYLessonDAO getLessonDAO() {
        return lessonDAO;
    }

    public BYFilecardDAO getFilecardDAO() {
        return filecardDAO;
    }

    public BYFilecardLearnMethodDAO getFilecardLearnMethodDAO() {
        return filecardLearnMethodDAO;
    }

    public BYMediaDAO getMediaDAO() {
        return mediaDAO;
    }

    public BYAnswerStatisticsDAO getAnswerStatisticsDAO() {
        return answerStatisticsDAO;
    }

    public BYAnswerStatisticsDetailsDAO getAnswerStatisticsDetailsDAO() {
        return answerStatisticsDetailsDAO;
    }

    public BYFilecardStatisticsDAO getFilecardStatisticsDAO() {
        return filecardStatisticsDAO;
    }

    public BYStatisticsOverviewDAO getStatisticsOverviewDAO() {
        return statisticsOverviewDAO;
    }

    public BYFilecardUserDataDAO getFilecardUserDataDAO() {
        return filecardUserDataDAO;
    }

    public BYCategoryDaoKt getCategoryDAOKt() {
        return categoryDAOKt;
    }

    public BYLessonDaoKt getLessonDAOKt() {
        return lessonDAOKt;
    }

    public BYFilecardDaoKt getFilecardDaoKt() {
        return filecardDaoKt;
    }

    public BYMediaDaoKt getMediaDaoKt() {
        return mediaDaoKt;
    }

    public BYUserDAO getUserDAO() {
        return userDAO;
    }

    public BYSettingsDAO getSettingsDAO() {
        return settingsDAO;
    }

    public BYSyncTableDAO getSyncTableDAO() {
        return syncTableDAO;
    }

    public BYSelfRepairDAO getSelfRepairDAO() {
        return selfRepairDAO;
    }
}
