// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (its native library cannot load on the JVM):
// the members the app calls, handed on to android.database.sqlite. The file is not encrypted.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Forwards each instance call unchanged to Android's own SQLiteDatabase; only these SQLCipher
 * members exist.
 */
public class SQLiteDatabase {

    /** Not implemented by the app; SQLCipher's own cursors are used. */
    public interface CursorFactory {
    }

    private static boolean libsLoaded;

    private final android.database.sqlite.SQLiteDatabase database;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /** SQLCipher loads its native library here; it must be called before a database is opened. */
    public static synchronized void loadLibs(Context context) {
        // Only sets a flag, whereas SQLCipher loads its native libraries here.
        libsLoaded = true;
    }

    /**
     * Unlike SQLCipher's public openOrCreateDatabase, this package-private version takes no
     * password or cursor factory.
     */
    static synchronized SQLiteDatabase openOrCreateDatabase(java.io.File file) {
        if (!libsLoaded) {
            throw new UnsatisfiedLinkError("SQLiteDatabase.loadLibs(Context) was not called");
        }
        file.getParentFile().mkdirs();
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null));
    }

    public void rawExecSQL(String sql) {
        database.execSQL(sql);
    }

    /** Runs the first statement of sql only, as SQLCipher does. */
    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        database.execSQL(sql, bindArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        return database.insertOrThrow(table, nullColumnHack, values);
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        return database.replace(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(database.compileStatement(sql));
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public boolean isOpen() {
        return database.isOpen();
    }

    public boolean isDbLockedByCurrentThread() {
        return database.isDbLockedByCurrentThread();
    }

    public int getVersion() {
        return database.getVersion();
    }

    public void setVersion(int version) {
        database.setVersion(version);
    }
}
