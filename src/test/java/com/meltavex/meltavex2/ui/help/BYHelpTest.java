/*
 * Exercises BYHelpActivity with a user saved in the app's database and a StandInServer whose state
 * holds the same user. The server's address goes into the SERVER_URL preference before the
 * activity is built. Tests reach the help entries through the RecyclerView inside the container
 * view, click or long-click them and idle the main looper. Then they read the started intent, the
 * newest dialog or toast, or the server's stored state. Each test gets its own server, stopped
 * after it.
 */
package com.meltavex.meltavex2.ui.help;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.model.BYUser;
import com.meltavex.meltavex2.persistence.BYDataManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ServerState;
import standin.StandInServer;

/**
 * The help screen as the app opens it: what each entry leads to, and sending the database to the REST server
 * stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class BYHelpTest {

    private Application app;
    private StandInServer server;
    private BYHelpActivity activity;

    @Before
    public void openHelp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The static dataManager field is cleared through reflection before the user is saved
        // through MeltaVex2.dataManager().
        Field dataManager = MeltaVex2.class.getDeclaredField("dataManager");
        dataManager.setAccessible(true);
        dataManager.set(null, null);
        BYUser user = new BYUser();
        user.setUsername("anna");
        user.setPassword("secret");
        user.setCloudId("u1");
        MeltaVex2.dataManager().getUserDAO().saveUser(user);
        // The server's user has the same username, password and cloud id as the saved one, so
        // requests made as the saved user match a known account.
        server = new StandInServer(new ServerState(JsonParser.parseString(
                "{\"users\":[{\"username\":\"anna\",\"password\":\"secret\",\"cloudId\":\"u1\"}]}").getAsJsonObject(), null), 0).start();
        // commit() writes synchronously, so the URL is stored before the activity starts.
        app.getSharedPreferences(MeltaVex2.packageName, Context.MODE_PRIVATE).edit().putString("SERVER_URL", server.url()).commit();
        activity = Robolectric.buildActivity(BYHelpActivity.class).setup().get();
        idle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View entry(int position) {
        // The list is the container's first child; findViewHolderForAdapterPosition gives null for
        // a position that is not laid out, so this needs all six entries bound after setup.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent tap(int position) {
        entry(position).performClick();
        idle();
        // Returns the next intent the activity started, or null when the tap starts none, as with
        // the documentation entry, which opens a dialog.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void entriesOpenTheLinksTheDocumentationAndABugReportMail() throws Exception {
        String[] titles = new String[6];
        for (int i = 0; i < 6; i++) {
            titles[i] = ((TextView) entry(i).findViewById(R.id.title)).getText().toString();
        }
        assertArrayEquals(new String[]{"Documentation", "FAQ", "Forum", "Support", "Report a bug", "Start the tutorial"}, titles);

        // Entries 1 to 3 open these links in this order.
        int[] links = {R.string.faq_link, R.string.forum_link, R.string.support_link};
        for (int i = 0; i < 3; i++) {
            Intent link = tap(i + 1);
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(Uri.parse(app.getString(links[i])), link.getData());
        }

        tap(0);
        WebView documentation = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_webview);
        assertEquals("file:///android_asset/help.html", shadowOf(documentation).getLastLoadedUrl());
        // Also checks that the help.html asset exists and holds a heading.
        assertTrue(new String(app.getAssets().open("help.html").readAllBytes(), StandardCharsets.UTF_8).contains("<h1>"));

        Intent mail = tap(4);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:" + app.getString(R.string.bug_report_mail)), mail.getData());
        assertEquals(app.getString(R.string.subject_bug), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body must carry the user name, the app name with version and build, and the server
        // URL; the body itself is the failure message.
        assertTrue(body, body.contains("User: anna") && body.contains("MeltaVex2 5.0.3 (212)") && body.contains(server.url()));
    }

    @Test
    public void tutorialEntryRestartsTheTourAndGoesBackToTheCatalogue() {
        tap(5);
        // The tour flag lands in the app's shared preferences and the help screen finishes.
        assertTrue(app.getSharedPreferences(MeltaVex2.packageName, Context.MODE_PRIVATE).getBoolean("introTourRunning", false));
        assertTrue(activity.isFinishing());
    }

    /** Long-presses the bug report, confirms, and waits for the upload's message. */
    private String sendDatabase() throws InterruptedException {
        assertTrue(entry(4).performLongClick());
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing the toasts first means only a message from this upload ends the wait.
        ShadowToast.reset();
        // Polls up to 200 times at 50 ms, about ten seconds, idling the main looper each time so
        // work posted back from the upload runs; the result is null if no toast arrives.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void longPressOnTheBugReportSendsTheDatabaseToTheServer() throws Exception {
        assertEquals(app.getString(R.string.send_database_success), sendDatabase());
        JsonObject user = server.state().user("anna");
        assertNotNull(user.get("databaseBackup"));
        // The server keeps the body base64-encoded; decoded, it must have the database file's
        // length and its first 16 bytes.
        byte[] sent = Base64.getDecoder().decode(user.get("databaseBackup").getAsString());
        File database = app.getDatabasePath(BYDataManager.DATABASE_NAME);
        assertEquals(database.length(), sent.length);
        assertTrue(Arrays.equals(Arrays.copyOf(Files.readAllBytes(database.toPath()), 16), Arrays.copyOf(sent, 16)));

        // With the server stopped, the same upload must report failure.
        server.stop();
        assertEquals(app.getString(R.string.send_database_failure), sendDatabase());
    }
}
