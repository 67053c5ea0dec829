/*
 * Drives the app end to end for a person to look at, with no assertions. start() first points the
 * app's database folder at a lasting folder and seeds it when new. It can then log in and sync
 * through BYCloudTest.run, reusing that test's service driver. Only after that does it launch the
 * catalog activity, wait for its list, and render the decor view to a PNG. printTexts then walks
 * the finished view tree. The order matters: the activity reads whatever database and server state
 * the earlier steps leave behind.
 */
package com.meltavex.meltavex2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltavex.meltavex2.cloud.BYCloudTest;
import com.meltavex.meltavex2.cloud.BYSynchronizerService;
import com.meltavex.meltavex2.features.catalog.presentation.BYCatalogActivity;
import com.meltavex.meltavex2.persistence.BYDataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's start, not a test (surefire runs it only when named: -Dtest=StartApp). It starts the launcher,
 * BYCatalogActivity, in Robolectric with the app's own Application class (MeltaVex2, from the manifest) on the database
 * target/start/databases/meltavex2.db, which stays on disk between runs: the app's databases folder links there. A new
 * database gets a small example catalog. With -Dstart.server=URL -Dstart.login=name:password it first logs in and
 * syncs through the sync service and prints the service's messages. It writes the screen to target/start/screen.png
 * and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The path is made absolute because a relative symlink target would be resolved against
        // the link's own folder, not the working directory.
        File start = new File("target/start").getAbsoluteFile();
        File databases = new File(start, "databases");
        databases.mkdirs();
        File appDatabases = app.getDatabasePath(BYDataManager.DATABASE_NAME).getParentFile();
        // The app's folder must be gone first, because createSymbolicLink fails when the path
        // already exists; deleting an old link removes only the link, never the folder it points
        // to.
        Files.deleteIfExists(appDatabases.toPath());
        Files.createSymbolicLink(appDatabases.toPath(), databases.toPath());
        // Seeding happens only when the file is missing, so a database from an earlier run keeps
        // its contents.
        if (!new File(databases, BYDataManager.DATABASE_NAME).exists()) {
            // The returned manager is discarded. The call must come first because the raw open
            // below uses OPEN_READWRITE without CREATE_IF_NECESSARY and so needs the file to
            // exist, and addExample's inserts need its tables.
            MeltaVex2.dataManager();
            addExample(SQLiteDatabase.openDatabase(new File(databases, BYDataManager.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE));
        }

        String server = System.getProperty("start.server");
        String login = System.getProperty("start.login");
        // Both properties are required; with either one absent, the run skips login and sync and
        // opens whatever the local database holds.
        if (server != null && login != null) {
            // commit() writes synchronously, unlike apply(), so the URL is stored before the
            // service reads it.
            app.getSharedPreferences(MeltaVex2.packageName, Context.MODE_PRIVATE).edit().putString("SERVER_URL", server).commit();
            // The Play Store is absent, so billing never binds its service; as on a device, unbinding it is refused.
            shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
            // The login is split at its first colon: "ann:pa:ss" gives user "ann" and password
            // "pa:ss". A value with no colon makes indexOf return -1, and substring(0, -1) then
            // throws StringIndexOutOfBoundsException.
            Intent loginIntent = new Intent(app, BYSynchronizerService.class)
                    .putExtra(BYSynchronizerService.INTENT_CMD_KEY, BYSynchronizerService.CMD_LOGIN)
                    .putExtra(BYSynchronizerService.CMD_LOGIN_USERNAME_KEY, login.substring(0, login.indexOf(':')))
                    .putExtra(BYSynchronizerService.CMD_LOGIN_PASSWORD_KEY, login.substring(login.indexOf(':') + 1));
            // run returns a fresh ArrayList, so the sync's messages can be appended to the login's
            // below.
            List<Integer> messages = BYCloudTest.run(loginIntent);
            if (messages.contains(BYSynchronizerService.MSG_LOGIN_SUCCEEDED)) {
                // Robolectric only records a started service without running it; the recorded
                // intent is fetched from the shadow and executed by run.
                BYSynchronizerService.Service.sendCommand(app, BYSynchronizerService.CMD_START_SYNC);
                messages.addAll(BYCloudTest.run(shadowOf(app).getNextStartedService()));
            }
            System.out.println("The sync service's messages:");
            for (int message : messages) {
                // Each message code is mapped back to the name of any public MSG_ constant with
                // that value. getInt(null) reads a static field. Equal values print every matching
                // name, and a broadcast that lacked the extra (recorded as -1) prints no name
                // unless some constant also equals -1.
                for (Field field : BYSynchronizerService.class.getFields()) {
                    if (field.getName().startsWith("MSG_") && field.getInt(null) == message) {
                        System.out.println("  " + field.getName());
                    }
                }
            }
        }

        // setup() takes the activity through create, start, post-create, resume and making it
        // visible.
        BYCatalogActivity activity = Robolectric.buildActivity(BYCatalogActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.lesson_list_view);
        // The loop advances the main looper by up to 50 × 100 ms, five seconds of looper time,
        // until the adapter has items and the list has laid out children. An empty catalog simply
        // uses up all five seconds and continues.
        for (int i = 0; i < 50 && (list.getAdapter().getItemCount() == 0 || list.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view's size follows from the class's qualifiers: 360×640 dp at xhdpi's factor
        // of two, about 720×1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come out only because the class runs in NATIVE graphics mode.
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(start, "screen.png"))) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + new File(start, "screen.png") + "; the texts shown:");
        printTexts(screen);
    }

    /**
     * Visits views depth-first, parent before children. isShown() skips views hidden themselves or
     * through an ancestor, so a hidden group's children are still visited but print nothing. Empty
     * texts are skipped.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Two categories with lessons, a sub-lesson and filecards, as a new database's example. */
    private static void addExample(SQLiteDatabase db) {
        // The explicit ids let the lesson and filecard rows refer to them. Verbs, with
        // fk_lesson_id 1, sits under Spanish, while the others use 0. order_id orders siblings.
        db.execSQL("INSERT INTO by_category (category_id, name) VALUES (1, 'Languages'), (2, 'History')");
        db.execSQL("INSERT INTO by_lesson (lesson_id, fk_category_id, fk_lesson_id, name, order_id) VALUES "
                + "(1, 1, 0, 'Spanish', 1), (2, 1, 0, 'French', 2), (3, 1, 1, 'Verbs', 1), (4, 2, 0, 'Ancient Rome', 1)");
        db.execSQL("INSERT INTO by_filecard (fk_lesson_id, question, answer, spec, order_id) VALUES "
                + "(1, 'la casa', 'the house', 0, 1), (1, 'el perro', 'the dog', 0, 2), (3, 'hablar', 'to speak', 0, 1), "
                + "(2, 'le chat', 'the cat', 0, 1), (4, 'Who founded Rome?', 'Romulus', 0, 1)");
        // The raw handle is closed here, before the activity later opens the same file through the
        // app.
        db.close();
    }
}
