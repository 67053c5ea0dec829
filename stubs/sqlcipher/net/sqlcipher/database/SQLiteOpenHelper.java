// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteOpenHelper: opens the file through the stand-in SQLiteDatabase,
// calls the hook before and after the key (the password is not applied: the file stays plain) and creates or
// upgrades the schema in one transaction.
package net.sqlcipher.database;

import android.content.Context;

/**
 * Opens the file once and reuses it while it stays open; unlike SQLCipher's helper, it ignores the
 * cursor factory, never calls onOpen and accepts any version number.
 */
public abstract class SQLiteOpenHelper {

    private final Context context;
    private final String name;
    private final int newVersion;
    private final SQLiteDatabaseHook hook;
    private SQLiteDatabase database;
    private boolean initializing;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, SQLiteDatabaseHook hook) {
        this.context = context;
        this.name = name;
        this.newVersion = version;
        this.hook = hook;
    }

    public abstract void onCreate(SQLiteDatabase database);

    public abstract void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        if (database != null && database.isOpen()) {
            return database;
        }
        if (initializing) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }
        initializing = true;
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name));
            hook.preKey(db);
            hook.postKey(db);
            int version = db.getVersion();
            if (version != newVersion) {
                db.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(db);
                    } else {
                        onUpgrade(db, version, newVersion);
                    }
                    db.setVersion(newVersion);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            database = db;
            return db;
        } finally {
            initializing = false;
        }
    }
}
