package com.meltavex.meltavex2;

import android.content.Context;

import java.io.File;

/**
 * The Application class. It keeps the application-wide values that the rest of the code reads statically.
 */
public class MeltaVex2 extends BYApplication {

    public static Context applicationContext;
    public static String packageName;
    /** Where the encrypted media files are kept. */
    public static File fileSystemDirectory;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        packageName = getPackageName();
        initFileSystemDirectory(this);
    }

    public static void initFileSystemDirectory(Context context) {
        fileSystemDirectory = new File(context.getFilesDir(), "media");
        fileSystemDirectory.mkdirs();
    }
}
