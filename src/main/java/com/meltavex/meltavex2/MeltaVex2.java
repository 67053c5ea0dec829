package com.meltavex.meltavex2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.meltavex.meltavex2.persistence.BYDataManager;

import java.io.File;

/**
 * The Application class. It keeps the application-wide values that the rest of the code reads statically.
 */
public class MeltaVex2 extends BYApplication implements Configuration.Provider {

    /**
     * These are set in onCreate. Code that reads them before the application is created sees null.
     */
    public static Context applicationContext;
    public static String packageName;
    /** Where the encrypted media files are kept. */
    public static File fileSystemDirectory;
    /** Where decrypted copies of the media files are made. */
    public static File mediaDirectory;

    private static BYDataManager dataManager;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        packageName = getPackageName();
        // Application.onCreate runs before any activity or service, so the directories exist
        // before anything else uses them.
        initFileSystemDirectory(this);
    }

    /**
     * Public so code running outside onCreate can set the directories. The cache copies may be
     * cleared by the system; the encrypted ones stay.
     */
    public static void initFileSystemDirectory(Context context) {
        fileSystemDirectory = new File(context.getFilesDir(), "media");
        fileSystemDirectory.mkdirs();
        mediaDirectory = new File(context.getCacheDir(), "media");
        mediaDirectory.mkdirs();
    }

    /** The data manager; it opens the database on first use. */
    public static synchronized BYDataManager dataManager() {
        // Synchronized so that two threads cannot each open a data manager. applicationContext
        // must already be set.
        if (dataManager == null) {
            dataManager = new BYDataManager(applicationContext);
        }
        return dataManager;
    }

    /** WorkManager is initialised on demand with this configuration (the build merges no library manifest). */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
