/*
 * Creates and migrates the app's SQLCipher-encrypted database. A new database gets its tables from
 * the statement arrays of BYAbstractDatabaseAdapter, then its default rows and one by_option row
 * per default option, and is stamped with version 42. An existing database goes through onUpgrade
 * one version at a time, from its stored version up to the requested one. Each step calls private
 * helpers that alter tables, rebuild them by copy and rename, seed by_option rows or delete files
 * in external storage. Every step runs in its own try block, so a failed step is logged and the
 * walk goes on. Both paths start the notification service when they finish.
 */
package com.meltavex.meltavex2.persistence.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.crypto.CryptoManager;
import com.meltavex.meltavex2.log.BYLogSettings;
import com.meltavex.meltavex2.log.BYLogger;
import com.meltavex.meltavex2.logical.learnmethod.BYLearnMethodPrediction;
import com.meltavex.meltavex2.model.BYLongTermMemory;
import com.meltavex.meltavex2.persistence.dao.BYMediaDAO;
import com.meltavex.meltavex2.ui.notifications.BYNotificationCenter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Class for creation and adaption of database schemes.
 */
public class BYDatabaseOpenHelper extends SQLiteOpenHelper {

    // migrates databases created with older SQLCipher versions after the key is set
    private static final SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {
        // Nothing has to run before the key is applied, but the SQLCipher hook interface declares
        // both methods, so this one stays empty.
        @Override
        public void preKey(SQLiteDatabase database) {

        }

        @Override
        public void postKey(SQLiteDatabase database) {
            // Runs on every connection this helper opens, right after keying. Keying has to come
            // first because an encrypted file cannot be read or rewritten without the key.
            database.rawExecSQL("PRAGMA cipher_migrate;");
        }
    };

    /**
     * Kept from construction. copyImagesFromDbToSDCard passes it to
     * MeltaVex2.initFileSystemDirectory, and both directory-deletion helpers use its class name as
     * a log tag. Other calls here use MeltaVex2.applicationContext instead.
     */
    private final Context context;

    public BYDatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version, hook);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs only when the file has no tables yet. The steps below must keep their order:
        // schema, default rows, option rows, then the backfill and version stamp.
        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.i, "Start executing initialization scripts");

        // Schema statements run first, because the default inserts and the option rows below need
        // their tables to exist. Each array is executed in its stored order, and any failing
        // statement throws out of onCreate.
        for (String mStatement : BYAbstractDatabaseAdapter.SQL_DB_DUMP_SCHEMECREATE) {
            database.execSQL(mStatement);
        }

        // Default data rows are inserted only after every table from the schema array exists.
        for (String mStatement : BYAbstractDatabaseAdapter.SQL_DB_DUMP_INSERTDEFAULTS) {
            database.execSQL(mStatement);
        }

        // Each entry is read as a pair: index 0 is the option key and index 1 its value. Each pair
        // becomes one by_option row. An entry with fewer than two elements would throw
        // ArrayIndexOutOfBoundsException and stop the creation.
        for (String[] mParam : BYAbstractDatabaseAdapter.SQL_DEFAULT_OPTIONS) {
            String sqlKey = mParam[0];
            String sqlValue = mParam[1];
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("key", sqlKey);
            mContentValues.put("value", sqlValue);
            // SQLiteDatabase.insert reports a rejected row by returning -1 rather than throwing.
            // The result is not read, so creation goes on even when an option row is refused.
            database.insert("by_option", null, mContentValues);
        }

        // Started with the application-wide context rather than the field, as at the end of
        // onUpgrade.
        BYNotificationCenter.initNotificationService(MeltaVex2.applicationContext);
        // Fills fk_lessonID on answer-statistics rows from the lesson of each row's filecard,
        // using the same statement as the version-32 upgrade step. The subquery yields NULL for a
        // filecard id with no row in by_filecard.
        database.execSQL("UPDATE by_answer_statistics SET fk_lessonID = (SELECT fk_lesson_id FROM by_filecard WHERE fk_filecardId = filecard_id);");
        // A fresh install picks both variants here. Upgraded databases pick them in steps 32, 33
        // and 37 instead.
        BYLearnMethodPrediction.setRandomVariant();
        BYLongTermMemory.setLongTermVariant();
        // Stamps version 42. The last upgrade step is the one for version 41, and it ends with
        // version 42, so a new database and a fully upgraded one carry the same number.
        database.setVersion(42);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Called with the stored version and the version requested by the constructor. The loop
        // below visits every version in between.
        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.i, "Start executing update scripts");

        // upgradeTo holds the version being left, not the target: each case number names the
        // schema that step starts from. Example from 30 to 33: cases 30, 31 and 32 run, each
        // records its own number, and after the loop the version becomes 33.
        int upgradeTo = oldVersion;
        // The loop stops before newVersion, so a case equal to the target never runs. If
        // oldVersion is not below newVersion, no step runs and the final setVersion writes
        // oldVersion back.
        while (upgradeTo < newVersion) {
            switch (upgradeTo) {

                case 1:
                    // Statements inside one try depend on order. If the first throws, the rest of
                    // the same case are skipped, but the version is still written and the loop
                    // moves on, so that step is not tried again on a later open.
                    try{
                        addCommercialCategoryColumn(database);
                        addAgbCheckedColumn(database);
                    } catch (Exception e){
                        // The full stack trace goes to the DB log at error level. This is the only
                        // trace a failed step leaves.
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    // Records the number of the step just handled. The setVersion after the loop
                    // lifts it to newVersion.
                    database.setVersion(upgradeTo);
                    break;

                case 2:
                    try{
                        // Zeroes last_modified on every media row, with no WHERE clause.
                        resetLastModifiedColumnForAllMedias(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 3:
                    try{
                        // Seeds an option row, then creates three indexes. The indexes are created
                        // without IF NOT EXISTS, so on a database that already has one of those
                        // names the CREATE throws and the catch below logs it.
                        addTwistedFlag(database);
                        addIndexOnDatabaseColumns(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 4:
                    try{
                        // The last_synchronized row is deleted before forceNewSync runs. Because
                        // of that, the UPDATE of last_synchronized in forceNewSync matches no
                        // rows, and only the filecard reset and the default_force_new_sync insert
                        // take effect.
                        deleteLastSynchronizedFlag(database);
                        forceNewSync(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 5:
                    try{
                        // Order matters. The images are written out from the data blob before
                        // addLessonFlagToMediaTableAndDeleteDataBlob rebuilds by_media without
                        // that column. copyImagesFromDbToSDCard rethrows its errors, so if a file
                        // cannot be written, the rebuild and the two later steps of this case are
                        // skipped and the blobs stay in the table.
                        copyImagesFromDbToSDCard(database);
                        addLessonFlagToMediaTableAndDeleteDataBlob(database);
                        addDeletedFlagToFilecardLearnMethod(database);
                        addAlwaysShowCribColumn(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 6:
                    try{
                        // Creates the authority and feature tables. Both use IF NOT EXISTS, so
                        // they are left as they are when already present.
                        addUserRightTables(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 7:
                    try{
                        // Recreates by_filecard_statistics and by_learn_history empty, then drops
                        // by_device. DROP TABLE without IF EXISTS throws when a table is missing,
                        // which skips whatever comes after it in that helper.
                        deleteDeviceTable(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 8:
                    try{
                        // When this follows the version-7 step in the same upgrade, the two
                        // rebuilt tables are still empty, so their UPDATE statements touch no
                        // rows.
                        setChangedFlags(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 9:
                    try{
                        // Rebuilds by_user to add legalVersion, so it changes more than a flag:
                        // the whole table is copied.
                        setLegalVersionFlag(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 10:
                    try{
                        // Two independent changes share one try. A failure in the option clamp
                        // leaves the deleted columns unadded.
                        setActivationBufferMinimum(database);
                        addDeletedFlagsToFCSTAndLearnselection(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 11:
                    try{
                        // Adds a video_quality option row with value '0'.
                        addVideoQualitySettings(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 12:
                    try{
                        // Creates the glossary table, whose CREATE already declares a language
                        // column.
                        addGlossaryTable(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 13:
                    try{
                        // Existing users get anonymous 0.
                        addAnonymousUserFlag(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 14:
                    try{
                        // Adds two composite indexes for filtering filecards and lessons by parent
                        // and deleted flag.
                        addFilecardLessonIdAndDeletedIndex(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                // There is no case 15. An upgrade from 15 reaches default, which only records the
                // number.
                case 16:
                    try{
                        // Rewrites search_term for every glossary row from its term.
                        updateGlossaryTerm(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 17:
                    try{
                        // Adds expiration_date to filecards along with an index on it.
                        addExpirationDateToFilecard(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 18:
                    try{
                        // Adds the language column to by_glossary with a default of 'German'.
                        addGlossaryLanguageColumn(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 19:
                    try{
                        // Creates by_epubconfig, which references by_media.
                        addEpubConfigTable(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 20:
                    try{
                        // Deletes epub files from external storage. The same helper runs again at
                        // step 25. It handles its own IOException, so only unchecked exceptions
                        // reach this catch.
                        deleteEpubDirectory();
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 21:
                    try{
                        // Adds learn-group columns and rebuilds by_learn_history, so existing
                        // history rows are copied, not just altered.
                        addLearnGroupReferencesToTables(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 22:
                    try{
                        // Existing lessons get is_demo 0.
                        addDemoLessonFlag(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 23:
                    try{
                        // Adds the cloze columns to by_filecard and creates the cloze item table
                        // with its index.
                        addNewClozeFileCardTypes(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 24:
                    try{
                        // Inserts the default_force_new_sync option once more, without the resets
                        // that forceNewSync also performs.
                        forceNewSyncDIHK(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 25:
                    try{
                        // Runs deleteEpubDirectory a second time. A database upgraded across both
                        // 20 and 25 finds nothing left on this pass, because a missing directory
                        // or zip is skipped.
                        deleteEpubDirectory();
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 26:
                    try{
                        // Replaces all learn-method rows and builds by_statistics_overview from
                        // current card data. It also inserts the force-sync option.
                        addStatisticsOverviewTable(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 27:
                    try{
                        // Creates by_answer_statistics and its filecard index, both with IF NOT
                        // EXISTS.
                        addAnswerStatisticsTable(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 28:
                    try{
                        // Deletes the filecard editor directory and zip from external storage. The
                        // helper catches its own IOException.
                        deleteFilecardEditorDirectory();
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 29:
                    try{
                        // Rebuilds by_media with lobby_id and a two-column UNIQUE key.
                        addGameLobbyIdForMediaTable(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 30:
                    try{
                        // Creates five prediction tables, each with IF NOT EXISTS.
                        addPredictionTables(database);
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 31:
                    try{
                        // Writes only a shared preference. The database is untouched here, but the
                        // version still advances.
                        introTourNewLearnButton();
                    } catch (Exception e){
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 32:
                    try {
                        // The table rebuild comes before the variant call. If the rebuild throws,
                        // setRandomVariant is skipped for this upgrade.
                        addLessonIdToAnswerStatisticsTable(database);
                        BYLearnMethodPrediction.setRandomVariant();
                    } catch (Exception e) {
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version "+upgradeTo+" : "+ ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 33:
                    try {
                        // Creates the session tables first. If that throws, the long-term variant
                        // is not set in this step.
                        addLearnSessionStatisticTables(database);
                        BYLongTermMemory.setLongTermVariant();
                    } catch (Exception e) {
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version " + upgradeTo + " : " + ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 34:
                    try {
                        // Empties both learn-session tables created in step 33. The tables
                        // themselves stay.
                        clearLearnSession(database);
                    } catch (Exception e) {
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version " + upgradeTo + " : " + ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 35:
                    try {
                        // addFavCardCountToStatisticOverview needs by_statistics_overview from
                        // step 26. The three changes share one try, so a failure in an earlier one
                        // leaves the later ones undone.
                        addFilecardUserDataTable(database);
                        addFavouriteColumnToFilecardTable(database);
                        addFavCardCountToStatisticOverview(database);
                    } catch (Exception e) {
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version " + upgradeTo + " : " + ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 36:
                    try {
                        // Existing filecards get vocabcard 0.
                        addVocabCardToFilecard(database);
                    } catch (Exception e) {
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version " + upgradeTo + " : " + ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 37:
                    try {
                        // Changes no schema. It only repeats both variant calls, so databases at
                        // version 37 or below have them chosen again.
                        BYLearnMethodPrediction.setRandomVariant();
                        BYLongTermMemory.setLongTermVariant();
                    } catch (Exception e) {
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version " + upgradeTo + " : " + ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 38:
                    try {
                        // The column must exist before setSharedFlags updates it. If adding it
                        // fails, the UPDATE is skipped with it.
                        addSharedToFilecard(database);
                        setSharedFlags(database);
                    } catch (Exception e) {
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version " + upgradeTo + " : " + ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 39:
                    try {
                        // Existing media rows get src NULL.
                        addSrcToMedia(database);
                    } catch (Exception e) {
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version " + upgradeTo + " : " + ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 40:
                    try {
                        // Adds passed and progress to lessons, both starting as NULL.
                        addProgressAndPassedToLesson(database);
                    } catch (Exception e) {
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version " + upgradeTo + " : " + ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                case 41:
                    try {
                        // Creates by_learn_group_exam with IF NOT EXISTS.
                        createLearnGroupExamTable(database);
                    } catch (Exception e) {
                        BYLogger.log(getClass().getName(), BYLogSettings.Module.DB, BYLogSettings.Level.e, "Could not update database to version " + upgradeTo + " : " + ExceptionUtils.getStackTrace(e));
                    }
                    database.setVersion(upgradeTo);
                    break;

                // Handles any version without its own case, such as 15 or anything from 42 upward.
                // It makes no change apart from recording the number.
                default:
                    database.setVersion(upgradeTo);
                    break;
            }

            // Advances one version per pass, so every version from oldVersion up to newVersion - 1
            // is visited exactly once.
            upgradeTo++;
        }
        // Runs once after all steps, whether or not any of them failed.
        BYNotificationCenter.initNotificationService(MeltaVex2.applicationContext);
        // When the loop ran, upgradeTo now equals newVersion, so this stamps the requested
        // version.
        database.setVersion(upgradeTo);
    }

    private void addVocabCardToFilecard(SQLiteDatabase db) {
        // No NOT NULL is given, so the column stays nullable. Existing rows read the default 0.
        db.execSQL("ALTER TABLE by_filecard ADD COLUMN vocabcard INTEGER DEFAULT 0;");
    }

    private void addSharedToFilecard(SQLiteDatabase db) {
        // SQLite accepts NOT NULL in ADD COLUMN only with a non-NULL default. The DEFAULT 0 fills
        // every existing filecard.
        db.execSQL("ALTER TABLE by_filecard ADD COLUMN shared INTEGER(1) NOT NULL DEFAULT 0;");
    }

    private void addProgressAndPassedToLesson(SQLiteDatabase db) {
        // passed starts as NULL on every existing lesson, a value distinct from 0. progress is
        // free text that also starts NULL.
        db.execSQL("ALTER TABLE by_lesson ADD COLUMN passed BOOLEAN NULL DEFAULT NULL;");
        db.execSQL("ALTER TABLE by_lesson ADD COLUMN progress TEXT DEFAULT NULL;");
    }

    private void addSrcToMedia(SQLiteDatabase db) {
        // Existing media rows get NULL. This step runs after the version-29 rebuild of by_media,
        // so the column is added to the rebuilt table.
        db.execSQL("ALTER TABLE by_media ADD COLUMN src TEXT DEFAULT NULL;");
    }

    private void setSharedFlags(SQLiteDatabase db) {
        // Marks as shared each card whose lesson belongs to a category with commercial_category =
        // 1 or examCategory = 1; those columns come from steps 1 and 21. Example: a card in a
        // lesson whose category has examCategory 1 and commercial_category 0 gets shared 1. Cards
        // in other categories keep 0.
        db.execSQL("UPDATE by_filecard SET shared = 1 WHERE filecard_id in ( SELECT filecard_id FROM by_filecard f JOIN by_lesson l on l.lesson_id = f.fk_lesson_id JOIN by_category c on c.category_id = l.fk_category_id WHERE c.commercial_category = 1 or c.examCategory  = 1)");
    }

    private void introTourNewLearnButton() {
        // Sets introTourNewLearnButton to true in the private preferences file named after the
        // package. apply writes in the background, so the upgrade does not wait on disk.
        MeltaVex2.applicationContext.getSharedPreferences(MeltaVex2.packageName, Context.MODE_PRIVATE).edit().putBoolean("introTourNewLearnButton", true).apply();
    }

    private void addGameLobbyIdForMediaTable(SQLiteDatabase db) {
        // SQLite cannot change a UNIQUE constraint through ALTER TABLE, so the media table is
        // rebuilt. The new copy adds lobby_id, and its uniqueness covers the pair (media_cloud_id,
        // lobby_id) instead of media_cloud_id alone.
        db.execSQL("CREATE TABLE TempTable(" +
                "media_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "media_cloud_id INTEGER, " +
                "fk_filecard_id INTEGER, " +
                "fk_lesson_id INTEGER, " +
                "filename TEXT NOT NULL, " +
                "type TEXT NULL DEFAULT NULL, " +
                "original_name TEXT NULL DEFAULT NULL, " +
                "last_modified INTEGER NOT NULL DEFAULT 0, " +
                "changed INTEGER(1) NOT NULL DEFAULT 0, " +
                "deleted INTEGER(1) NOT NULL DEFAULT 0, " +
                "lobby_id INTEGER, " +
                "UNIQUE(media_cloud_id, lobby_id), " +
                "FOREIGN KEY(fk_filecard_id) REFERENCES by_filecard(filecard_id)," +
                "FOREIGN KEY(fk_lesson_id) REFERENCES by_lesson(lesson_id))");

        // Every column except lobby_id is copied, and lobby_id stays NULL on all existing rows.
        // SQLite treats NULLs as distinct under UNIQUE, so those rows never clash on the new key.
        // media_id values are copied unchanged, so rows that refer to media ids still match.
        db.execSQL("INSERT INTO TempTable (media_id,media_cloud_id,fk_filecard_id,fk_lesson_id,filename,type," +
                "original_name,last_modified,changed,deleted) SELECT media_id,media_cloud_id,fk_filecard_id," +
                "fk_lesson_id,filename,type,original_name,last_modified,changed,deleted FROM by_media");

        // The old table is dropped before the rename, because the name by_media must be free for
        // TempTable to take it.
        db.execSQL("DROP TABLE by_media");
        db.execSQL("ALTER TABLE TempTable RENAME TO by_media");
    }

    private void addAnonymousUserFlag(SQLiteDatabase db) {
        // Existing users get anonymous 0.
        db.execSQL("ALTER TABLE by_user ADD COLUMN anonymous INTEGER NOT NULL DEFAULT 0");

    }

    private void addDeletedFlagsToFCSTAndLearnselection(SQLiteDatabase db) {
        // Both tables get deleted = 0 on their existing rows. by_filecard_statistics is the table
        // recreated in step 7.
        db.execSQL("ALTER TABLE by_filecard_statistics ADD COLUMN deleted INTEGER(1) NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE by_learn_selection ADD COLUMN deleted INTEGER(1) NOT NULL DEFAULT 0");
    }

    private void addDemoLessonFlag(SQLiteDatabase db) {
        // Existing lessons get is_demo 0.
        db.execSQL("ALTER TABLE by_lesson ADD COLUMN is_demo INTEGER(1) NOT NULL DEFAULT 0");
    }

    private void setLegalVersionFlag(SQLiteDatabase db) {

        // by_user is rebuilt rather than altered. The old table is renamed aside, a new one is
        // created with legalVersion, rows are copied with legalVersion set to 0, and the old copy
        // is dropped.
        db.execSQL("ALTER TABLE by_user RENAME TO tmp_table_user");
        db.execSQL("CREATE TABLE IF NOT EXISTS by_user (" +
                "user_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "username TEXT NOT NULL, " +
                "password TEXT NOT NULL, " +
                "user_cloud_id TEXT NOT NULL, " +
                "legalVersion INTEGER NOT NULL DEFAULT 0, " +
                "UNIQUE(username))");
        // Only user_id, username, password and user_cloud_id are carried across, so other columns
        // of the old table, such as agbchecked from step 1, are not in the new one.
        // UNIQUE(username) makes this INSERT throw if the old table held the same username twice,
        // which leaves tmp_table_user in place.
        db.execSQL("INSERT INTO by_user (user_id,username,password,user_cloud_id,legalVersion) " +
                "SELECT user_id,username,password,user_cloud_id,0 FROM tmp_table_user");
        db.execSQL("DROP TABLE tmp_table_user");

    }

    private void setChangedFlags(SQLiteDatabase db) {

        // Sets changed = 1 on every row of the nine tables listed, with no WHERE clause. If any
        // UPDATE throws, for example because its table is missing, the remaining UPDATEs are
        // skipped.
        db.execSQL("UPDATE by_category SET changed = 1 ");
        db.execSQL("UPDATE by_filecard SET changed = 1 ");
        db.execSQL("UPDATE by_filecard_learn_method SET changed = 1 ");
        db.execSQL("UPDATE by_filecard_statistics SET changed = 1 ");
        db.execSQL("UPDATE by_learn_history SET changed = 1 ");
        db.execSQL("UPDATE by_learn_selection SET changed = 1 ");
        db.execSQL("UPDATE by_lesson SET changed = 1 ");
        db.execSQL("UPDATE by_media SET changed = 1 ");
        db.execSQL("UPDATE by_option SET changed = 1 ");

    }

    private void addAnswerStatisticsTable(SQLiteDatabase db) {

        // Each answer is one row keyed by a text uuid. It records the filecard, learn method,
        // current box, hardwareID and start and answer times.
        db.execSQL("CREATE TABLE IF NOT EXISTS by_answer_statistics (" +
                "uuid TEXT PRIMARY KEY, " +
                "fk_filecardID INTEGER NOT NULL, " +
                "right_answer INTEGER NOT NULL, " +
                "fk_learning_methodID INTEGER NOT NULL, " +
                "current_box INTEGER NOT NULL, " +
                        "hardwareID TEXT NOT NULL, " +
                        "start_time INTEGER NOT NULL, " +
                        "answer_time INTEGER NOT NULL, " +
                        "FOREIGN KEY(fk_filecardID) REFERENCES by_filecard (filecard_id), " +
                "FOREIGN KEY(fk_learning_methodID) REFERENCES by_learn_method (learn_method_id)" +
                ")");

        // IF NOT EXISTS lets this run against a database that already has the index.
        db.execSQL("CREATE INDEX IF NOT EXISTS answer_statistics_index ON by_answer_statistics (fk_filecardID)");
    }

    private void deleteDeviceTable(SQLiteDatabase db) {

        // Dropping and recreating discards every existing statistics row. The new table holds
        // right and wrong counts per filecard and hardwareID.
        db.execSQL("DROP TABLE by_filecard_statistics");
        db.execSQL("CREATE TABLE IF NOT EXISTS by_filecard_statistics (" +
                "filecard_statistics_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "fk_filecard_id INTEGER NOT NULL, " +
                "hardwareID TEXT NOT NULL, " +
                "right_answered_count INTEGER NOT NULL DEFAULT 0, " +
                "wrong_answered_count INTEGER NOT NULL DEFAULT 0, " +
                "last_modified INTEGER NOT NULL DEFAULT 0, " +
                "changed INTEGER(1) NOT NULL DEFAULT 0, " +
                "FOREIGN KEY(fk_filecard_id) REFERENCES by_filecard(filecard_id) " +
                ")");

        db.execSQL("DROP TABLE by_learn_history");
        // ON CONFLICT REPLACE means a later insert with the same method, hardwareID and date
        // deletes the earlier row and keeps the new one. Example: two inserts for method 1, the
        // same hardware and date 100 leave a single row holding the second insert's counts.
        db.execSQL("CREATE TABLE IF NOT EXISTS by_learn_history (" +
                "learn_history_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "fk_learn_method_id INTEGER NOT NULL, " +
                "hardwareID TEXT NOT NULL, " +
                "date INTEGER NOT NULL, " +
                "duration INTEGER NOT NULL, " +
                "right_answered_count INTEGER NOT NULL, " +
                "wrong_answered_count INTEGER NOT NULL, " +
                "filecards_answered INTEGER NOT NULL, " +
                "factor_of_success REAL NOT NULL, " +
                "cards_in_box_1 INTEGER NOT NULL, " +
                "cards_in_box_2 INTEGER NOT NULL, " +
                "cards_in_box_3 INTEGER NOT NULL, " +
                "cards_in_box_4 INTEGER NOT NULL, " +
                "cards_in_box_5 INTEGER NOT NULL, " +
                "cards_in_box_6 INTEGER NOT NULL, " +
                "last_modified INTEGER NOT NULL DEFAULT 0, " +
                "changed INTEGER(1) NOT NULL DEFAULT 0, " +
                "UNIQUE(fk_learn_method_id, hardwareID, date) ON CONFLICT REPLACE, " +
                "FOREIGN KEY(fk_learn_method_id) REFERENCES by_learn_method(learn_method_id) " +
                ")");

        // by_device is dropped last. Without IF EXISTS, this throws if the table is already gone,
        // after the two rebuilds above have taken effect.
        db.execSQL("DROP TABLE by_device");

    }

    private void addDeletedFlagToFilecardLearnMethod(SQLiteDatabase db) {

        db.execSQL("ALTER TABLE by_filecard_learn_method ADD COLUMN deleted INTEGER(1) NOT NULL DEFAULT 0");

    }

    private void copyImagesFromDbToSDCard(SQLiteDatabase db) throws Exception {

        // Walks every by_media row and writes each blob to an encrypted file in the app's
        // file-system directory. The table is left untouched here; the blob column is removed by
        // the rebuild that follows in the same upgrade step.
        Cursor cursor = null;
        try {
            String sql = "SELECT filename,original_name, data FROM by_media";
            cursor = db.rawQuery(sql, null);
            while(cursor.moveToNext()){
                String fileName = cursor.getString(cursor.getColumnIndexOrThrow("filename"));
                String mOriginalName = cursor.getString(cursor.getColumnIndexOrThrow("original_name"));
                // The name on disk is the stored filename plus whatever extension
                // BYMediaDAO.getExtensionFromMedia returns for that filename and the original
                // name.
                fileName += BYMediaDAO.getExtensionFromMedia(fileName, mOriginalName);
                // Called for every row, before fileSystemDirectory is read, so the path is set up
                // even for the first row.
                MeltaVex2.initFileSystemDirectory(context);
                File file = new File(MeltaVex2.fileSystemDirectory + "/" + fileName);
                // An existing file is skipped and never overwritten. A rerun after a partial copy
                // therefore writes only the missing files.
                if(file.exists()){
                    continue;
                }

                // try-with-resources closes the stream returned by CryptoManager even when write
                // throws. The raw file stream is wrapped by that encrypting stream, so the blob
                // bytes reach the file only through it.
                try (OutputStream oos = CryptoManager.getInstance().createEncryptOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
                    // The whole blob of one row is held in memory while it is written.
                    byte [] blobData = cursor.getBlob(cursor.getColumnIndexOrThrow("data"));
                    oos.write(blobData);
                    oos.flush();
                }

            }
        } catch ( Exception e ){
            // Rethrown unchanged, so the catch of the version-5 step logs it and skips the rebuild
            // that would drop the blobs.
            throw e;
        } finally {
            // The cursor is closed on both success and failure.
            if(cursor != null){
                cursor.close();
            }
        }

    }

    private void addLessonFlagToMediaTableAndDeleteDataBlob(SQLiteDatabase db) {
        // Rename, create, copy, drop: the new table leaves out the data blob column and adds
        // fk_lesson_id.
        db.execSQL("ALTER TABLE by_media RENAME TO tmp_table_media");
        db.execSQL("CREATE TABLE IF NOT EXISTS by_media (" +
                "media_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "media_cloud_id INTEGER, " +
                "fk_filecard_id INTEGER, " +
                "fk_lesson_id INTEGER, " +
                "filename TEXT NOT NULL, " +
                "type TEXT NULL DEFAULT NULL, " +
                "original_name TEXT NULL DEFAULT NULL, " +
                "last_modified INTEGER NOT NULL DEFAULT 0, " +
                "changed INTEGER(1) NOT NULL DEFAULT 0, " +
                "deleted INTEGER(1) NOT NULL DEFAULT 0, " +
                "UNIQUE(media_cloud_id), " +
                "FOREIGN KEY(fk_filecard_id) REFERENCES by_filecard(filecard_id)," +
                "FOREIGN KEY(fk_lesson_id) REFERENCES by_lesson(lesson_id))");

        // fk_lesson_id is not in the column list, so every existing media row gets NULL there.
        // media_id is copied so that ids stay stable.
        db.execSQL("INSERT INTO by_media (media_id,media_cloud_id,fk_filecard_id,filename,type," +
                "original_name,last_modified,changed,deleted) SELECT media_id,media_cloud_id,fk_filecard_id," +
                "filename,type,original_name,last_modified,changed,deleted FROM tmp_table_media");

        // Drops the renamed original, and with it every stored blob.
        db.execSQL("DROP TABLE tmp_table_media");
    }

    private void forceNewSync(SQLiteDatabase db) {

        // Zeroes last_modified on every filecard. It sets the last_synchronized option to 0 only
        // if that row exists, and adds a default_force_new_sync row with value '1'.
        db.execSQL("UPDATE by_filecard SET last_modified = 0");
        db.execSQL("UPDATE by_option SET value = 0 WHERE key = 'last_synchronized'");
        // A plain INSERT. Steps 4, 24 and 26 each insert this same key, so by_option can receive
        // it more than once unless its schema rejects duplicates.
        db.execSQL("INSERT INTO by_option (key,value) VALUES ('default_force_new_sync','1')");
    }

    private void deleteLastSynchronizedFlag(SQLiteDatabase db) {

        // Removes the option row entirely rather than zeroing it.
        db.execSQL("DELETE FROM by_option WHERE key = 'last_synchronized'");
    }

    private void addTwistedFlag(SQLiteDatabase db) {

        // Seeds the twist_question_answer option with '1'. insert returns -1 instead of throwing
        // when the row is refused, so a refusal here does not stop the indexes that follow.
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("key", "twist_question_answer");
        mContentValues.put("value", "1");
        db.insert("by_option", null, mContentValues);
    }

    private void addIndexOnDatabaseColumns(SQLiteDatabase db) {

        // Creates three indexes without IF NOT EXISTS. On a database that already has one of these
        // names, the CREATE throws and the indexes after it are skipped.
        db.execSQL("CREATE INDEX filecard_index ON by_filecard (" +
                "filecard_id" + "," +
                "fk_lesson_id" + "," +
                "deleted" + ");");

        // Indexes by_lesson on fk_lesson_id, the column the statistics overview later copies into
        // lesson_parent_id.
        db.execSQL("CREATE INDEX lesson_index ON by_lesson (" +
                "fk_lesson_id" + ");");

        db.execSQL("CREATE INDEX learnmethod_index ON by_filecard_learn_method (" +
                "fk_filecard_id" + "," +
                "fk_learn_method_id" + ");");
    }

    private void addFilecardLessonIdAndDeletedIndex(SQLiteDatabase db) {

        // Serves lookups of a lesson's filecards filtered by the deleted flag. It is created
        // without IF NOT EXISTS.
        db.execSQL("CREATE INDEX filecard_lesson_deleted_index ON by_filecard (" +
                "fk_lesson_id" + ", " +
                "deleted" + ");");

        // Leads with fk_category_id, so it serves queries that filter by category first, then by
        // parent lesson and deleted flag.
        db.execSQL("CREATE INDEX lesson_category_deleted_index ON by_lesson (" +
                "fk_category_id" + "," +
                "fk_lesson_id" + "," +
                "deleted" + ");");
    }

    private void resetLastModifiedColumnForAllMedias(SQLiteDatabase db) {

        // Applies to every media row, with no condition.
        String mSQLQueryString = "UPDATE by_media SET last_modified = 0";
        db.execSQL(mSQLQueryString);

    }

    private void addCommercialCategoryColumn(SQLiteDatabase db) {

        // Existing categories get commercial_category 0. setSharedFlags later reads this column.
        db.execSQL("ALTER TABLE by_category ADD COLUMN commercial_category INTEGER(1) NOT NULL DEFAULT 0");

    }

    private void addAgbCheckedColumn(SQLiteDatabase db) {
        // Existing users get agbchecked 0.
        db.execSQL("ALTER TABLE by_user ADD COLUMN agbchecked INTEGER(1) NOT NULL DEFAULT 0");

    }

    private void addAlwaysShowCribColumn(SQLiteDatabase db) {

        // Adds no column. It inserts the option row always_show_crib with value '0'.
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("key", "always_show_crib");
        mContentValues.put("value", "0");
        db.insert("by_option", null, mContentValues);
    }

    private void addUserRightTables(SQLiteDatabase db) {

        // One row per authority string, with an optional expiration date.
        db.execSQL("CREATE TABLE IF NOT EXISTS by_authority (" +
                "authority TEXT PRIMARY KEY, expirationDate INTEGER " +
                ")");

        // The primary key (feature_id, fk_authority) lets one feature id appear under several
        // authorities, but only once under each.
        db.execSQL("CREATE TABLE IF NOT EXISTS by_feature (" +
                "feature_id INTEGER NOT NULL, " +
                "featureCode TEXT NOT NULL, " +
                "fk_authority TEXT NOT NULL, " +
                "FOREIGN KEY(fk_authority) REFERENCES by_authority(authority),PRIMARY KEY (feature_id, fk_authority)" +
                ")");

    }

    private void addStatisticsOverviewTable(SQLiteDatabase db) {

        // Replaces the learn-method table with exactly three methods, ids 0, 1 and 2. Every old
        // row is deleted first, so other tables' fk_learn_method_id values must fall in this
        // range.
        db.execSQL("DELETE FROM by_learn_method");
        db.execSQL("INSERT INTO by_learn_method (learn_method_id, name) VALUES (0, 'Randommode')");
        db.execSQL("INSERT INTO by_learn_method (learn_method_id, name) VALUES (1, 'Longtermmemorymode')");
        db.execSQL("INSERT INTO by_learn_method (learn_method_id, name) VALUES (2, 'Exammode')");

        // Sets last_learned to 0 where it holds the text '1970-01-01T01:00:00' or '1970'. The
        // count below reads 0 as unseen.
        db.execSQL("UPDATE by_filecard_learn_method SET last_learned = 0 WHERE last_learned='1970-01-01T01:00:00' OR last_learned='1970'");

        // Holds one row per lesson and learn method, as UNIQUE(lesson_id, learn_method_id)
        // enforces. The two INSERT OR IGNORE statements below rely on that key.
        db.execSQL("CREATE TABLE IF NOT EXISTS by_statistics_overview (" +
                "category_id INTEGER NOT NULL, " +
                "lesson_parent_id INTEGER NOT NULL DEFAULT 0, " +
                "lesson_id INTEGER NOT NULL, " +
                "learn_method_id INTEGER NOT NULL DEFAULT 0, " +
                "in_selection INTEGER(1) NOT NULL DEFAULT 0, " +
                "cards_unseen INTEGER UNSIGNED NOT NULL DEFAULT 0, " +
                "cards_in_box_1 INTEGER UNSIGNED NOT NULL DEFAULT 0, " +
                "cards_in_box_2 INTEGER UNSIGNED NOT NULL DEFAULT 0, " +
                "cards_in_box_3 INTEGER UNSIGNED NOT NULL DEFAULT 0, " +
                "cards_in_box_4 INTEGER UNSIGNED NOT NULL DEFAULT 0, " +
                "cards_in_box_5 INTEGER UNSIGNED NOT NULL DEFAULT 0, " +
                "cards_in_box_6 INTEGER UNSIGNED NOT NULL DEFAULT 0, " +
                "UNIQUE(lesson_id, learn_method_id)" +
                ")");

        // Counts per lesson and method. count skips NULL, and each CASE yields NULL when its test
        // fails, so each column counts only matching rows. Example: a lesson with method-1 cards
        // in boxes 1, 1 and 3, one of them with last_learned 0, gives unseen 1, box 1 two, box 3
        // one and 0 elsewhere. Unseen and box counts can overlap.
        String countFilecardInBox = "INSERT OR IGNORE INTO by_statistics_overview ("
                + "category_id, "
                + "lesson_parent_id, "
                + "lesson_id, "
                + "learn_method_id, "
                + "in_selection, "
                + "cards_unseen, "
                + "cards_in_box_1, "
                + "cards_in_box_2, "
                + "cards_in_box_3, "
                + "cards_in_box_4, "
                + "cards_in_box_5, "
                + "cards_in_box_6"
                + ") "
                + "SELECT l.fk_category_id, l.fk_lesson_id, l.lesson_id, flm.fk_learn_method_id, 0, "
                +  "count(case when flm.last_learned = 0 then 1 end) as UNSEEN, "
                +  "count(case when flm.current_box = 1 then 1 end) as BOX1, "
                +  "count(case when flm.current_box = 2 then 1 end) as BOX2, "
                +  "count(case when flm.current_box = 3 then 1 end) as BOX3, "
                +  "count(case when flm.current_box = 4 then 1 end) as BOX4, "
                +  "count(case when flm.current_box = 5 then 1 end) as BOX5, "
                +  "count(case when flm.current_box = 6 then 1 end) as BOX6 "
                + "FROM by_lesson AS l, by_filecard_learn_method AS flm, by_filecard AS f "
                + "WHERE l.deleted = 0 AND l.multimedia = 0 "
                +  "AND l.lesson_id = f.fk_lesson_id "
                +  "AND f.filecard_id = flm.fk_filecard_id "
                +  "GROUP BY f.fk_lesson_id, flm.fk_learn_method_id";

        // Writes only lesson-and-method pairs that have filecard rows. Deleted and multimedia
        // lessons are left out.
        db.execSQL(countFilecardInBox);

        // Fills the gaps: every non-deleted, non-multimedia lesson is paired with every learn
        // method and given zero counts, and OR IGNORE keeps the rows the previous statement
        // counted. Example: a lesson with cards only under method 1 gets zero rows for methods 0
        // and 2. The twelve values go in by position, so they must follow the column order of the
        // CREATE above.
        db.execSQL("INSERT OR IGNORE INTO by_statistics_overview" +
                " SELECT fk_category_id, fk_lesson_id, lesson_id, learn_method_id, 0, 0, 0, 0, 0, 0, 0, 0 FROM by_lesson" +
                " as l CROSS JOIN by_learn_method WHERE l.deleted = 0 AND l.multimedia = 0");

        // When no learn selection of the row's method contains the lesson, the subquery returns
        // NULL, the WHERE is false and in_selection keeps 0.
        db.execSQL("UPDATE by_statistics_overview" +
                " SET in_selection = 1 WHERE " +
                "(SELECT lesson_id FROM " +
                "by_learn_selection AS ls, by_learn_selection_lesson AS lsl WHERE lsl." +
                "fk_lesson_id = lesson_id AND lsl." +
                "fk_learn_selection_id = ls.learn_selection_id AND ls." +
                "fk_learn_method_id = learn_method_id)");

        // Adds the same force-sync option row that steps 4 and 24 insert.
        db.execSQL("INSERT INTO by_option (key,value) VALUES ('default_force_new_sync','1')");
    }

    private void setActivationBufferMinimum(SQLiteDatabase db) {
        // The CAST compares numerically, so '3' becomes '5' while '10' stays. Text with no leading
        // number casts to 0 and is also raised to '5'. Nothing is inserted when the option row
        // does not exist.
        db.execSQL("UPDATE by_option SET value='5' WHERE key='activation_buffer_size' AND CAST (value as decimal) < 5;");
    }

    private void addVideoQualitySettings(SQLiteDatabase db) {
        // Seeds video_quality with '0' using a plain insert, which returns -1 instead of throwing
        // if the row is refused.
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("key", "video_quality");
        mContentValues.put("value", "0");
        db.insert("by_option", null, mContentValues);
    }

    private void addGlossaryTable(SQLiteDatabase db) {
        // glossary_cloud_id defaults to 0 and is UNIQUE, so only one row can keep the default.
        // search_term and search_definition are separate columns filled beside term and
        // definition.
        db.execSQL("CREATE TABLE IF NOT EXISTS by_glossary (" +
                "glossary_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "glossary_cloud_id INTEGER NOT NULL DEFAULT 0, " +
                "term TEXT NOT NULL " +
                ",definition TEXT NOT NULL " +
                ",search_term TEXT NOT NULL " +
                ",search_definition TEXT NOT NULL " +
                ",last_modified INTEGER NOT NULL DEFAULT 0" +
                ",language TEXT NOT NULL DEFAULT 'German'" +
                ",UNIQUE(glossary_cloud_id) " +
                ")");
    }

    private void addGlossaryLanguageColumn(SQLiteDatabase db) {
        // Existing rows read 'German' from the default.
        db.execSQL("ALTER TABLE by_glossary ADD COLUMN language TEXT NOT NULL DEFAULT 'German'");
    }

    private void addExpirationDateToFilecard(SQLiteDatabase db) {

        // Existing filecards get expiration_date 0.
        db.execSQL("ALTER TABLE by_filecard ADD COLUMN expiration_date INTEGER DEFAULT 0;");

        // The index pairs expiration_date with deleted. It is created without IF NOT EXISTS, so an
        // existing index of this name makes the step throw after the column was added.
        db.execSQL("CREATE INDEX filecard_expiration_date_index ON by_filecard (expiration_date, " +
                "deleted);");

    }

    /*
     * contains the config for an epub, stored as text key-value pairs
     */
    private void addEpubConfigTable(SQLiteDatabase db) {
        // UNIQUE(fk_media_id) ON CONFLICT REPLACE allows one row per media. Inserting a second key
        // for the same media deletes the first row.
        db.execSQL("CREATE TABLE IF NOT EXISTS by_epubconfig (" +
                "config_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "fk_media_id INTEGER NOT NULL, " +
                "config_key TEXT NOT NULL, " +
                "config_value TEXT NOT NULL, " +
                "FOREIGN KEY(fk_media_id) REFERENCES by_media(media_id), " +
                "UNIQUE(fk_media_id) ON CONFLICT REPLACE" +
                ")");
    }

    private void updateGlossaryTerm(SQLiteDatabase db) {
        // Rebuilds search_term for every row from term, replacing each of Ä, Ö, Ü, ä, ö and ü with
        // its base letter followed by 'zz'. Example: 'Übung' becomes 'Uzzbung'. Anything stored in
        // search_term before is overwritten.
        db.execSQL("UPDATE by_glossary " +
                "SET search_term = REPLACE( " +
                "REPLACE( " +
                "REPLACE( " +
                "REPLACE( " +
                "REPLACE( " +
                "REPLACE(term, 'Ä', 'Azz'), 'Ö', 'Ozz'), 'Ü', 'Uzz'), 'ä', 'azz'), 'ö', 'ozz'), 'ü','uzz');");
    }

    private void deleteEpubDirectory() {

        try {
            // The app-specific external directory comes first. getExternalFilesDir returns null
            // when shared storage is not available, and the code then falls back to the external
            // storage root.
            File externalStorageDirectory = MeltaVex2.applicationContext.getExternalFilesDir(null);

            if (externalStorageDirectory == null) {
                externalStorageDirectory = Environment.getExternalStorageDirectory();
            }

            // If both lookups give null, nothing is deleted and only a warning is logged.
            if (externalStorageDirectory != null) {
                // FileUtils.deleteDirectory returns without error when the directory is absent,
                // and the zip is removed only if it exists, so a repeat call finds nothing to do.
                FileUtils.deleteDirectory(new File(externalStorageDirectory.getAbsolutePath() + "/epub"));
                File epubZipFile = new File(externalStorageDirectory.getAbsolutePath() + "/epub.zip");
                if (epubZipFile.exists()) {
                    epubZipFile.delete();
                }
            } else {
                // Logged with the context's class name and the UI module, while the IOException
                // below uses this class and the EPUB module.
                BYLogger.log(context.getClass().getName(), BYLogSettings.Module.UI, BYLogSettings.Level.w, "No external Storage found");
            }
        } catch (IOException e) {
            // Only IOException is caught here. Unchecked exceptions go up to the catch of the
            // calling upgrade step.
            BYLogger.log(getClass().getName(), BYLogSettings.Module.EPUB, BYLogSettings.Level.e, "Could not delete the epub-directory: " + ExceptionUtils.getStackTrace(e));
        }

    }

    private void deleteFilecardEditorDirectory() {

        try {
            // Uses the same storage lookup and fallback as deleteEpubDirectory.
            File externalStorageDirectory = MeltaVex2.applicationContext.getExternalFilesDir(null);

            if (externalStorageDirectory == null) {
                externalStorageDirectory = Environment.getExternalStorageDirectory();
            }

            if (externalStorageDirectory != null) {
                // Builds the editor directory path under the chosen storage root. The zip beside
                // it is handled separately.
                File directory = new File(externalStorageDirectory.getAbsoluteFile() + "/filecardEditor");
                File filecardEditorZipFile = new File(externalStorageDirectory.getAbsolutePath() + "/filecardEditor.zip");
                // The directory is wrapped again in a File built from its absolute path, which
                // names the same location. A missing directory is skipped.
                FileUtils.deleteDirectory(new File(directory.getAbsolutePath()));
                if(filecardEditorZipFile.exists()){
                    // The result of delete is not read, so a zip that cannot be removed stays
                    // without a log entry.
                    filecardEditorZipFile.delete();
                }
            } else {
                BYLogger.log(context.getClass().getName(), BYLogSettings.Module.UI, BYLogSettings.Level.w, "No external Storage found");
            }
        } catch (IOException e) {
            BYLogger.log(getClass().getName(), BYLogSettings.Module.EPUB, BYLogSettings.Level.e, "Could not delete the editor-directory: " + ExceptionUtils.getStackTrace(e));
        }

    }

    private void addLearnGroupReferencesToTables(SQLiteDatabase db) {
        // Adds two nullable reference columns to lessons and an exam flag to categories. Existing
        // rows get NULL for the references and 0 for examCategory.
        db.execSQL("ALTER TABLE by_lesson ADD COLUMN learnGroup_ref INTEGER;");
        db.execSQL("ALTER TABLE by_lesson ADD COLUMN learnGroupExam_ref INTEGER;");
        db.execSQL("ALTER TABLE by_category ADD COLUMN examCategory INTEGER(1) NOT NULL DEFAULT 0;");
        // by_learn_history is rebuilt to add exam_ref and duration_ms, with exam_ref added to its
        // UNIQUE key. ON CONFLICT REPLACE stays, so rows that differ only in exam_ref no longer
        // replace each other.
        db.execSQL("CREATE TABLE new_learn_history"
                + " (learn_history_id INTEGER PRIMARY KEY AUTOINCREMENT, fk_learn_method_id INTEGER NOT NULL, hardwareID TEXT NOT NULL, date INTEGER NOT NULL, duration INTEGER NOT NULL, right_answered_count INTEGER NOT NULL,"
                + " wrong_answered_count INTEGER NOT NULL, filecards_answered INTEGER NOT NULL, factor_of_success REAL NOT NULL, cards_in_box_1 INTEGER NOT NULL, cards_in_box_2 INTEGER NOT NULL, cards_in_box_3 INTEGER NOT NULL,"
                + " cards_in_box_4 INTEGER NOT NULL, cards_in_box_5 INTEGER NOT NULL, cards_in_box_6 INTEGER NOT NULL, last_modified INTEGER NOT NULL DEFAULT 0, changed INTEGER(1) NOT NULL DEFAULT 0, exam_ref INTEGER, "
                        + "duration_ms INTEGER, UNIQUE(fk_learn_method_id, hardwareID, date, exam_ref) ON CONFLICT REPLACE, FOREIGN KEY(fk_learn_method_id) REFERENCES by_learn_method(learn_method_id) );");
        // SELECT * copies the old columns by position, so the old table's column order must match
        // the first seventeen columns here, as it does for the table created in step 7. The two
        // extra values set exam_ref to 0 and duration_ms to duration times 1000; for example, 42
        // becomes 42000.
        db.execSQL("INSERT INTO new_learn_history SELECT *, 0, duration*1000 FROM by_learn_history;");
        // The old history table is dropped only after the copy succeeded, and then the new one
        // takes its name.
        db.execSQL("DROP TABLE by_learn_history;");
        db.execSQL("ALTER TABLE new_learn_history RENAME TO by_learn_history;");
        // Existing card-method rows get learnGroupExam_ref NULL.
        db.execSQL("ALTER TABLE by_filecard_learn_method ADD COLUMN learnGroupExam_ref INTEGER;");
        // Covers deleted, method, box and exam reference together. IF NOT EXISTS lets this run on
        // a database that already has the index.
        db.execSQL("CREATE INDEX IF NOT EXISTS learnmethod_learnhistory_index ON by_filecard_learn_method (deleted, fk_learn_method_id, current_box, learnGroupExam_ref);");
    }

    private void addNewClozeFileCardTypes(SQLiteDatabase db) {
        // display_type has no default, so existing cards read NULL. The two flags below default to
        // 0.
        db.execSQL("ALTER TABLE by_filecard ADD COLUMN display_type TEXT;" );
        db.execSQL("ALTER TABLE by_filecard ADD COLUMN casesensitive INTEGER(1) DEFAULT 0;" );
        db.execSQL("ALTER TABLE by_filecard ADD COLUMN pretend_possible_answers INTEGER(1) DEFAULT 0;" );
        // Each cloze item belongs to a filecard. A repeated (uuid, fk_filecard_id) pair replaces
        // the earlier row.
        db.execSQL("CREATE TABLE IF NOT EXISTS by_cloze_item (" +
                "input_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uuid TEXT NOT NULL, " +
                "fk_filecard_id INTEGER NOT NULL, " +
                "answer TEXT NOT NULL, " +
                "belongs_to TEXT, " +
                "order_id BIGINT, " +
                "FOREIGN KEY(fk_filecard_id) REFERENCES by_filecard(filecard_id), " +
                "UNIQUE (uuid, fk_filecard_id) ON CONFLICT REPLACE" +
                ");");

        // Created without IF NOT EXISTS, so an existing index of this name makes the step throw
        // after the table was created.
        db.execSQL("CREATE INDEX cloze_item_index ON by_cloze_item (fk_filecard_id);");

    }

    private void forceNewSyncDIHK(SQLiteDatabase db) {
        // Inserts the same option row as forceNewSync, without touching last_modified or
        // last_synchronized.
        db.execSQL("INSERT INTO by_option (key,value) VALUES ('default_force_new_sync','1')");
    }

    private void addPredictionTables(SQLiteDatabase db) {

        // Holds at most one feature row per filecard, as UNIQUE fk_filecardID enforces. The row
        // stores box, method, type, counts and two timestamps.
        db.execSQL("CREATE TABLE IF NOT EXISTS by_prediction_feature (" +
                "fk_filecardID INTEGER NOT NULL, " +
                "card_cloudID INTEGER, " +
                        "box INTEGER NOT NULL, " +
                        "fk_learning_methodID INTEGER NOT NULL, " +
                        "type INTEGER NOT NULL, " +
                        "count INTEGER NOT NULL, " +
                        "right INTEGER NOT NULL, " +
                        "right_in_a_row INTEGER NOT NULL, " +
                        "last_answered INTEGER NOT NULL, " +
                        "last_modified INTEGER NOT NULL, " +
                        "UNIQUE (fk_filecardID), " +
                        "FOREIGN KEY(fk_learning_methodID) REFERENCES by_learn_method (learn_method_id), " +
                        "FOREIGN KEY(fk_filecardID) REFERENCES by_filecard (filecard_id" +
                        ") )");

        // Holds at most one row per lesson, with a total count and a right count.
        db.execSQL("CREATE TABLE IF NOT EXISTS by_prediction_lesson (" +
                "fk_lessonID INTEGER NOT NULL, " +
                "lesson_cloudID INTEGER, " +
                "count INTEGER NOT NULL, " +
                "right INTEGER NOT NULL, " +
                "last_modified INTEGER NOT NULL, " +
                "UNIQUE (fk_lessonID), " +
                "FOREIGN KEY(fk_lessonID) REFERENCES by_lesson (lesson_id" +
                ") )");

        // This and the two tables below are keyed by an integer id, and each stores a pair of real
        // numbers.
        db.execSQL("CREATE TABLE IF NOT EXISTS by_prediction_normalize (" +
                "prediction_normalize_id INTEGER PRIMARY KEY, " +
                "mean REAL NOT NULL, " +
                "std REAL NOT NULL " +
                ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS by_prediction_offset (" +
                "prediction_offset_id INTEGER PRIMARY KEY, " +
                "right_answered REAL NOT NULL, " +
                "wrong_answered REAL NOT NULL " +
                ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS by_prediction_weight (" +
                "prediction_weight_id INTEGER PRIMARY KEY, " +
                "right_answered REAL NOT NULL, " +
                "wrong_answered REAL NOT NULL " +
                ")");

    }

    private void addLessonIdToAnswerStatisticsTable(SQLiteDatabase db) {

        // Rename, create, copy: the rebuilt table adds fk_lessonID with a foreign key to by_lesson
        // and keeps the remaining columns.
        db.execSQL("ALTER TABLE by_answer_statistics RENAME TO tmp_table_answer_statistics");
        db.execSQL("CREATE TABLE IF NOT EXISTS by_answer_statistics (" +
                "uuid TEXT PRIMARY KEY, " +
                "fk_filecardID INTEGER NOT NULL, " +
                "right_answer INTEGER NOT NULL, " +
                "fk_learning_methodID INTEGER NOT NULL, " +
                "current_box INTEGER NOT NULL, " +
                "hardwareID TEXT NOT NULL, " +
                        "start_time INTEGER NOT NULL, " +
                        "answer_time INTEGER NOT NULL, " +
                        "fk_lessonID INTEGER, " +
                        "FOREIGN KEY(fk_filecardID) REFERENCES by_filecard (filecard_id), " +
                "FOREIGN KEY(fk_learning_methodID) REFERENCES by_learn_method (learn_method_id), " +
                "FOREIGN KEY(fk_lessonID) REFERENCES by_lesson (lesson_id)" +
                ")");

        // fk_lessonID is left out of the copy, so it is NULL for every copied row until the UPDATE
        // below.
        db.execSQL("INSERT INTO by_answer_statistics (uuid, fk_filecardID, right_answer, fk_learning_methodID, current_box, hardwareID, start_time, answer_time) " +
                " SELECT uuid, fk_filecardID, right_answer, fk_learning_methodID, current_box, hardwareID, start_time, answer_time " +
                " FROM tmp_table_answer_statistics");

        // The subquery looks up each answer's filecard in by_filecard and takes its lesson id.
        // When no matching card exists, the result is NULL.
        db.execSQL("UPDATE by_answer_statistics SET fk_lessonID = (SELECT fk_lesson_id FROM by_filecard WHERE fk_filecardId = filecard_id);");

        // The old table is dropped only after the copy and the backfill succeeded. If either
        // throws, tmp_table_answer_statistics remains.
        db.execSQL("DROP TABLE tmp_table_answer_statistics");

    }

    private void addLearnSessionStatisticTables(SQLiteDatabase db) {

        // Holds one detail row per answer, keyed by that answer's uuid and tied to a learn session
        // by its text id.
        db.execSQL("CREATE TABLE IF NOT EXISTS by_answer_statistics_detail (" +
                "fk_answer_statistic TEXT PRIMARY KEY, " +
                "target_box INTEGER NOT NULL, " +
                "first_answered BOOL NOT NULL, " +
                        "fk_learn_session TEXT NOT NULL, " +
                        "FOREIGN KEY(fk_answer_statistic) REFERENCES by_answer_statistics (uuid), " +
                "FOREIGN KEY(fk_learn_session) REFERENCES by_learn_session_statistic (learn_session_id) " +
                ")");

        // Created after the table that references it. SQLite accepts a foreign key to a table that
        // does not exist yet, because references are resolved when they are used.
        db.execSQL("CREATE TABLE IF NOT EXISTS by_learn_session_statistic (" +
                "learn_session_id TEXT PRIMARY KEY, " +
                "start_time INTEGER NOT NULL, " +
                        "duration INTEGER NOT NULL, " +
                        "start_target REAL NOT NULL, " +
                        "end_target REAL NOT NULL, " +
                        "learn_method INTEGER NOT NULL, " +
                "variant INTEGER NOT NULL, " +
                "rating INTEGER NOT NULL DEFAULT 0" +
                ")");

    }

    private void clearLearnSession(SQLiteDatabase db) {

        // Removes every row from both tables. Their structure is left as it is.
        db.execSQL("DELETE FROM by_learn_session_statistic");
        db.execSQL("DELETE FROM by_answer_statistics_detail");

    }

    private void addFilecardUserDataTable(SQLiteDatabase db) {
        // fk_filecard_id is UNIQUE, so each filecard has at most one user-data row.
        // filecard_user_data_cloud_id is declared without a type, which SQLite accepts; it stores
        // values as given.
        db.execSQL("CREATE TABLE IF NOT EXISTS by_filecard_user_data (" +
                "id INTEGER PRIMARY KEY, "+
                "last_modified INTEGER NOT NULL DEFAULT 0, " +
                "deleted INTEGER(1) NOT NULL DEFAULT 0, " +
                "changed INTEGER(1) NOT NULL DEFAULT 0, "+
                "favourite BOOLEAN NOT NULL, "+
                "fk_filecard_id Integer UNIQUE, "+
                "filecard_user_data_cloud_id, "+
                "FOREIGN KEY(fk_filecard_id) REFERENCES by_filecard (filecard_id)"+
                ")");
        // IF NOT EXISTS lets this run on a database that already has the index.
        db.execSQL("CREATE INDEX IF NOT EXISTS filecard_user_data_index ON by_filecard_user_data (fk_filecard_id)");
    }

    private void addFavouriteColumnToFilecardTable(SQLiteDatabase db) {

        // Existing filecards get favourite 0.
        db.execSQL("ALTER TABLE by_filecard ADD COLUMN favourite INTEGER(1) NOT NULL DEFAULT 0;");
    }

    private void addFavCardCountToStatisticOverview(SQLiteDatabase db) {
        // Needs by_statistics_overview from step 26. Existing overview rows get
        // favourite_card_count 0.
        db.execSQL("ALTER TABLE by_statistics_overview ADD COLUMN favourite_card_count INTEGER NOT NULL DEFAULT 0;");
    }


    private void createLearnGroupExamTable(SQLiteDatabase db) {
        // Keyed by learn_group_exam_id. It stores modification and upload times, a status, a
        // common-content flag defaulting to 0 and the owning learn group id.
        db.execSQL("CREATE TABLE IF NOT EXISTS by_learn_group_exam (" +
                "learn_group_exam_id BIGINT NOT NULL PRIMARY KEY, "+
                "last_modified BIGINT NOT NULL, " +
                "last_uploaded BIGINT NOT NULL, "+
                "status INTEGER NOT NULL, " +
                "common_content_exam BOOLEAN DEFAULT 0, " +
                "learn_group_id BIGINT NOT NULL"+
                ")");
    }

}
