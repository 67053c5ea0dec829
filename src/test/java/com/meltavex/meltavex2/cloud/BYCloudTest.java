/*
 * Runs BYSynchronizerService under Robolectric against a StandInServer seeded from SEED and checks
 * what login, sync and the REST connector do. Each test starts from a new data manager and a new
 * server on a system-chosen port, whose URL is committed to the preferences before any service
 * call. run() is the shared driver, also used by StartApp. It listens for the service's local
 * broadcasts, starts the service on an intent, and pumps the main looper until the service stops
 * itself. It then returns the broadcast codes in order. The tests compare the app's DAOs with the
 * server's JSON state to see what crossed in each direction.
 */
package com.meltavex.meltavex2.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.exceptions.BYAccessDeniedException;
import com.meltavex.meltavex2.exceptions.BYAccountExistsException;
import com.meltavex.meltavex2.exceptions.BYAccountNotActivatedException;
import com.meltavex.meltavex2.exceptions.BYAuthorNeedsSafeSyncException;
import com.meltavex.meltavex2.exceptions.BYCodeAlreadyUsedException;
import com.meltavex.meltavex2.exceptions.BYDbVersionIncompatibleException;
import com.meltavex.meltavex2.exceptions.BYDefaultMaskedException;
import com.meltavex.meltavex2.exceptions.BYFilescardExceededException;
import com.meltavex.meltavex2.exceptions.BYGoneException;
import com.meltavex.meltavex2.exceptions.BYMaxDevicesCountReachedException;
import com.meltavex.meltavex2.exceptions.BYServerUserMessageException;
import com.meltavex.meltavex2.exceptions.BYUnauthorizedException;
import com.meltavex.meltavex2.exceptions.ByQuotaExceededException;
import com.meltavex.meltavex2.model.BYCategory;
import com.meltavex.meltavex2.model.BYFilecard;
import com.meltavex.meltavex2.model.BYLesson;
import com.meltavex.meltavex2.model.BYMedia;
import com.meltavex.meltavex2.model.BYUser;
import com.meltavex.meltavex2.persistence.BYDataManager;
import com.meltavex.meltavex2.ui.preferences.BYSharedPreferences;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.ServerState;
import standin.StandInServer;

/**
 * Sign-in and synchronisation through BYSynchronizerService as the app starts it, against the REST server
 * stand-in on a free loopback port, and the connector's error protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class BYCloudTest {

    /**
     * Two accounts are seeded. anna owns category 11, lesson 12 under it, and filecards 13 and 14
     * with questions Q1 and Q2. guest is anonymous and has no data. The sync test looks up lesson
     * 12 by cloud id and expects exactly those two cards.
     */
    private static final String SEED = "{\"users\":[{\"username\":\"anna\",\"password\":\"secret\",\"cloudId\":\"u1\",\"anonymous\":false,"
            + "\"data\":{\"category\":[{\"cloudId\":11,\"name\":\"Server category\",\"lastModified\":100}],"
            + "\"lesson\":[{\"cloudId\":12,\"categoryCloudId\":11,\"name\":\"Server lesson\",\"lastModified\":100}],"
            + "\"filecard\":[{\"cloudId\":13,\"lessonCloudId\":12,\"spec\":0,\"question\":\"Q1\",\"answer\":\"A1\",\"lastModified\":100},"
            + "{\"cloudId\":14,\"lessonCloudId\":12,\"spec\":0,\"question\":\"Q2\",\"answer\":\"A2\",\"lastModified\":100}]}},"
            + "{\"username\":\"guest\",\"password\":\"guest\",\"cloudId\":\"u2\",\"anonymous\":true}]}";

    private Application app;
    private StandInServer server;
    private BYDataManager data;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The Play Store is absent, so billing never binds its service; as on a device, unbinding a connection that was
        // never bound is refused (Robolectric would report it disconnected, and billing reconnects on each report).
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        // Clearing the static field makes the next dataManager() call build a manager for this
        // test's application, rather than return one kept from an earlier test in the same class
        // loader.
        Field dataManager = MeltaVex2.class.getDeclaredField("dataManager");
        dataManager.setAccessible(true);
        dataManager.set(null, null);
        data = MeltaVex2.dataManager();
        // Port 0 lets the system choose a free port, read back through url().
        server = new StandInServer(new ServerState(JsonParser.parseString(SEED).getAsJsonObject(), null), 0).start();
        pointAppAt(server.url());
    }

    @After
    public void stopServer() {
        // Stopping frees the port and the server's threads before the next test starts its own.
        server.stop();
    }

    private void pointAppAt(String url) {
        // The URL is committed synchronously under SERVER_URL so that a service started right
        // after reads it.
        app.getSharedPreferences(MeltaVex2.packageName, Context.MODE_PRIVATE).edit().putString("SERVER_URL", url).commit();
    }

    /** Runs the service on the intent as the system would start it and returns the messages it broadcast. */
    public static List<Integer> run(Intent intent) throws InterruptedException {
        // The receiver is registered before the service is created, so no broadcast is missed. A
        // broadcast without the message extra is recorded as -1.
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> messages = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent message) {
                messages.add(message.getIntExtra(BYSynchronizerService.INTENT_MSG_KEY, -1));
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter(BYSynchronizerService.UPDATE_BROADCAST_NAME));
        // create() runs onCreate, and startCommand(0, 1) delivers the intent with no flags and
        // start id 1.
        ServiceController<BYSynchronizerService> controller = Robolectric.buildService(BYSynchronizerService.class, intent).create().startCommand(0, 1);
        // The wall-clock deadline is 60 seconds. Each pass advances the looper by 100 ms and also
        // sleeps 10 ms of real time, letting the service's other threads progress. If the service
        // never stops itself, run returns what arrived by then and leaves the verdict to the
        // caller's assertions.
        long end = System.currentTimeMillis() + 60_000;
        while (!shadowOf(controller.get()).isStoppedBySelf() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // LocalBroadcastManager hands broadcasts to receivers through a main-thread handler, so
        // this final idle delivers those sent just before the service stopped.
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver is unregistered after destroy, so a later run does not also collect into
        // this list.
        controller.destroy();
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        return messages;
    }

    /** Asks for a sync as the app does and runs the service on the intent it started. */
    private List<Integer> sync(boolean background) throws InterruptedException {
        // The app's own helper requests the start. assertNotNull fails the test if it did not
        // start the service, and run then executes the recorded intent.
        BYSynchronizerService.Service.sendCommand(app, BYSynchronizerService.CMD_START_SYNC, background);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        return run(started);
    }

    private Intent login(String userName, String password) {
        // Builds the same login command StartApp builds, with the name and password as extras.
        return new Intent(app, BYSynchronizerService.class)
                .putExtra(BYSynchronizerService.INTENT_CMD_KEY, BYSynchronizerService.CMD_LOGIN)
                .putExtra(BYSynchronizerService.CMD_LOGIN_USERNAME_KEY, userName)
                .putExtra(BYSynchronizerService.CMD_LOGIN_PASSWORD_KEY, password);
    }

    /**
     * Covers four ways in: the right password, the wrong one, an unknown user, and the web single
     * sign-on cookie.
     */
    @Test
    public void logInWithPasswordOrWebCookieAndRefuseWrongCredentials() throws Exception {
        List<Integer> messages = run(login("anna", "secret"));
        assertTrue(messages.toString(), messages.contains(BYSynchronizerService.MSG_LOGIN_SUCCEEDED));
        BYUser user = data.getUserDAO().loadUser();
        assertEquals("u1", user.getCloudId());
        assertEquals("secret", user.getPassword());

        messages = run(login("anna", "wrong"));
        assertFalse(messages.contains(BYSynchronizerService.MSG_LOGIN_SUCCEEDED));
        assertTrue(messages.toString(), messages.contains(BYSynchronizerService.MSG_UNAUTHORIZED));
        // After a refused login the stored user still loads, but its password is cleared to the
        // empty string.
        assertEquals("", data.getUserDAO().loadUser().getPassword());

        messages = run(login("bob", "secret"));
        assertTrue(messages.toString(), messages.contains(BYSynchronizerService.MSG_WRONG_USER));

        // the web login leaves the server's single sign-on cookie; the service signs in with it
        BYRESTConnector connector = BYRESTConnector.getInstance(app);
        // The connector is used directly, outside the service, to fetch the cookie the way a web
        // login would.
        connector.setCredentials("anna", "secret");
        String cookie = connector.requestCookie("anna");
        assertTrue(cookie, cookie.startsWith("BYSSO="));
        // The cookie goes under COOKIE_KEY. CMD_LOGIN_COOKIE carries no name or password, so the
        // username checked next can only have come from the cookie.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString(BYSharedPreferences.COOKIE_KEY, cookie).commit();
        messages = run(new Intent(app, BYSynchronizerService.class).putExtra(BYSynchronizerService.INTENT_CMD_KEY, BYSynchronizerService.CMD_LOGIN_COOKIE));
        assertTrue(messages.toString(), messages.contains(BYSynchronizerService.MSG_LOGIN_SUCCEEDED));
        assertEquals("anna", data.getUserDAO().loadUser().getUsername());
    }

    /** Saves an image of the filecard, changed for the next upload, whose file is its name with ".png". */
    private void saveImage(BYFilecard filecard, String filename) throws Exception {
        // The media row points at the filecard by local id and is marked changed so the next sync
        // uploads it.
        BYMedia media = new BYMedia();
        media.setFilecardId(filecard.getFilecardId());
        media.setFilename(filename);
        media.setOriginalName(filename + ".png");
        media.setType("IMAGE");
        media.setChanged(true);
        data.getMediaDAO().saveMedias(Collections.singletonList(media));
    }

    /**
     * Uploads a local category, lesson, filecard and image, and downloads anna's seeded data, in a
     * single sync.
     */
    @Test
    public void syncMovesTheServersAndTheAppsDataBothWays() throws Exception {
        BYUser user = new BYUser();
        user.setUsername("anna");
        user.setPassword("secret");
        user.setCloudId("u1");
        // A saved user with anna's password and cloud id u1 replaces running the login command.
        data.getUserDAO().saveUser(user);
        BYCategory category = new BYCategory();
        category.setName("App category");
        category.setChanged(true);
        // Each child reads its parent's id after the parent is saved, so the order category,
        // lesson, filecard and then media cannot change.
        data.getCategoryDAO().saveCategory(category);
        BYLesson lesson = new BYLesson();
        lesson.setName("App lesson");
        lesson.setCategoryId(category.getCategoryId());
        lesson.setChanged(true);
        data.getLessonDAO().saveLesson(lesson);
        BYFilecard filecard = new BYFilecard();
        filecard.setLessonId(lesson.getLessonId());
        filecard.setQuestion("App question");
        filecard.setChanged(true);
        data.getFilecardDAO().saveFilecard(filecard);
        saveImage(filecard, "picture");
        // The bytes 1, 2, 3 come back at the end as Base64 "AQID". Their 24 bits split into the
        // six-bit groups 0, 16, 8, 3, which are the letters A, Q, I, D.
        Files.write(new File(MeltaVex2.fileSystemDirectory, "picture.png").toPath(), new byte[]{1, 2, 3});

        List<Integer> messages = sync(false);
        assertTrue(messages.toString(), messages.contains(BYSynchronizerService.MSG_SYNC_SUCCEEDED));

        // The download side: seeded lesson 12, its category, and its two questions. Sorting
        // removes any dependence on load order.
        BYLesson serverLesson = data.getLessonDAO().loadLessonForCloudId(12);
        assertEquals("Server lesson", serverLesson.getName());
        assertEquals("Server category", data.getCategoryDAO().loadCategoryForId(serverLesson.getCategoryId()).getName());
        List<String> questions = new ArrayList<>();
        for (BYFilecard card : data.getFilecardDAO().loadFilecards(serverLesson)) {
            questions.add(card.getQuestion());
        }
        questions.sort(null);
        assertEquals("[Q1, Q2]", questions.toString());
        // Opens the file read-only to check the statistics overview, where both downloaded cards
        // of learn method 0 count as unseen.
        try (SQLiteDatabase reader = SQLiteDatabase.openDatabase(app.getDatabasePath("meltavex2.db").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals(2, DatabaseUtils.longForQuery(reader, "SELECT cards_unseen FROM by_statistics_overview WHERE learn_method_id = 0 AND lesson_id = ?",
                    new String[]{"" + serverLesson.getLessonId()}));
        }

        // The upload side: the app's three records are found on the server by name, and their
        // cloud ids chain filecard to lesson to category. The filecard's server id is written back
        // locally, and no lesson is left for upload.
        JsonObject anna = server.state().user("anna");
        JsonObject appCategory = record(server.state().entities(anna, "category"), "name", "App category");
        JsonObject appLesson = record(server.state().entities(anna, "lesson"), "name", "App lesson");
        JsonObject appFilecard = record(server.state().entities(anna, "filecard"), "question", "App question");
        assertEquals(appCategory.get("cloudId"), appLesson.get("categoryCloudId"));
        assertEquals(appLesson.get("cloudId"), appFilecard.get("lessonCloudId"));
        assertEquals(appFilecard.get("cloudId").getAsLong(), (long) data.getFilecardDAO().loadFilecardForId(filecard.getFilecardId()).getCloudId());
        assertTrue(data.getLessonDAO().loadLessonsForUpload().isEmpty());
        assertEquals("AQID", anna.getAsJsonObject("binaries").get("picture").getAsString());

        // what both sides hold is not moved again
        int lessons = data.getLessonDAO().loadLessons().size();
        assertTrue(sync(false).contains(BYSynchronizerService.MSG_SYNC_SUCCEEDED));
        assertEquals(lessons, data.getLessonDAO().loadLessons().size());
        assertEquals(2, server.state().entities(anna, "lesson").size());

        // a media whose file is missing fails the sync instead of uploading nothing
        saveImage(filecard, "lost");
        assertFalse(sync(false).contains(BYSynchronizerService.MSG_SYNC_SUCCEEDED));
        assertFalse(server.state().user("anna").getAsJsonObject("binaries").has("lost"));
    }

    /**
     * After its first sync, an anonymous account must not send local changes or open a new
     * session.
     */
    @Test
    public void anAnonymousAccountIsNotSyncedAgainAfterItsFirstSync() throws Exception {
        assertTrue(run(login("guest", "guest")).contains(BYSynchronizerService.MSG_LOGIN_SUCCEEDED));
        assertTrue(sync(false).contains(BYSynchronizerService.MSG_SYNC_SUCCEEDED));
        JsonObject guest = server.state().user("guest");
        // The session counter is read after the first sync; the same count at the end shows the
        // refused sync did not raise it.
        int sessions = guest.get("sessions").getAsInt();
        int categories = server.state().entities(guest, "category").size();
        BYCategory category = new BYCategory();
        category.setName("Guest category");
        category.setChanged(true);
        data.getCategoryDAO().saveCategory(category);

        assertFalse(sync(false).contains(BYSynchronizerService.MSG_SYNC_SUCCEEDED));
        // a command run in spite of the stop would go on after it: give it time to reach the stand-in
        long end = System.currentTimeMillis() + 5_000;
        // The wait ends early only if the server's category count changes, which then fails the
        // assertion below. Otherwise it runs the full five seconds of wall-clock time.
        while (server.state().entities(guest, "category").size() == categories && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(categories, server.state().entities(guest, "category").size());
        assertEquals(sessions, guest.get("sessions").getAsInt());
    }

    /**
     * Returns the first record whose field, read as a string, equals the value. Records without
     * the field are skipped. With no match, fail() throws, so the null return exists only to
     * satisfy the compiler.
     */
    private static JsonObject record(JsonArray records, String field, String value) {
        for (JsonElement record : records) {
            if (record.getAsJsonObject().has(field) && record.getAsJsonObject().get(field).getAsString().equals(value)) {
                return record.getAsJsonObject();
            }
        }
        fail("no record with " + field + " " + value + " in " + records);
        return null;
    }

    /**
     * A foreground sync reports the unreachable server. A background sync stays silent and queues
     * a retry that restarts it.
     */
    @Test
    public void unreachableServerIsReportedAndABackgroundSyncIsRetriedLater() throws Exception {
        int closedPort;
        // The socket closes when the try block ends, so nothing listens on that port and
        // connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        pointAppAt("http://127.0.0.1:" + closedPort + StandInServer.REST_PATH);
        BYUser user = new BYUser();
        user.setUsername("anna");
        user.setPassword("secret");
        user.setCloudId("u1");
        data.getUserDAO().saveUser(user);

        assertTrue(sync(false).contains(BYSynchronizerService.MSG_SERVER_UNREACHABLE));

        List<Integer> messages = sync(true);
        assertFalse(messages.contains(BYSynchronizerService.MSG_SERVER_UNREACHABLE));
        // Exactly one AUTO_SYNC work item must be queued and waiting. get() blocks until
        // WorkManager answers.
        List<WorkInfo> retries = WorkManager.getInstance(app).getWorkInfosByTag("AUTO_SYNC").get();
        assertEquals(1, retries.size());
        assertEquals(WorkInfo.State.ENQUEUED, retries.get(0).getState());

        // the scheduled work, when it runs, starts the background sync again
        WorkerParameters parameters = new WorkerParameters(retries.get(0).getId(), Data.EMPTY, retries.get(0).getTags(), null, 0, 0, null, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new BYSynchronizingWorker(app, parameters).doWork());
        Intent restarted = shadowOf(app).getNextStartedService();
        assertNotNull(restarted);
        assertEquals(BYSynchronizerService.CMD_START_SYNC, restarted.getIntExtra(BYSynchronizerService.INTENT_CMD_KEY, -1));
        // The static flag shows the worker asked for a background sync, the kind that led to the
        // retry.
        assertTrue(BYSynchronizerService.Service.getBackgroundSync());
    }

    /** Each error status and message of the server becomes its exception in the connector. */
    @Test
    public void errorAnswersBecomeTheirExceptions() throws Exception {
        // The handler reads the status from path segment 5, the server's error message from
        // segment 6, and an optional user message from segment 7. Index 0 is the empty string
        // before the leading slash, so four segments come before the case's own. For
        // ".../500/OTHER/Busy" the body is
        // {"error":{"message":"OTHER","reference":"ref-1","userMessage":"Busy"}}.
        HttpServer errors = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        errors.createContext("/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            byte[] body = path.length > 6 ? String.format("{\"error\":{\"message\":\"%s\",\"reference\":\"ref-1\",\"userMessage\":\"%s\"}}",
                    path[6], path.length > 7 ? path[7] : "").getBytes(StandardCharsets.UTF_8) : new byte[0];
            // A length of -1 tells HttpServer to send no body at all. That is the "502" case,
            // whose path has no message segment.
            exchange.sendResponseHeaders(Integer.parseInt(path[5]), body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        errors.start();
        // The same REST_PATH is kept, so the connector builds its request paths exactly as it does
        // for the real server.
        pointAppAt("http://127.0.0.1:" + errors.getAddress().getPort() + StandInServer.REST_PATH);
        try {
            // Each row holds a path suffix, the exception class expected, and the expected
            // message, or null to skip the message check. Some messages differ from the status:
            // "409/MAX_DEVICES_COUNT_REACHED" must produce the message "520".
            Object[][] cases = {
                    {"400/AUTHOR_NEEDS_SAFE_SYNC", BYAuthorNeedsSafeSyncException.class, "AUTHOR_NEEDS_SAFE_SYNC"},
                    {"400/CODE_ALREADY_USED", BYCodeAlreadyUsedException.class, null},
                    {"400/OTHER", HttpException.class, "400"},
                    {"401/ACCOUNT_LOCKED", BYAccountNotActivatedException.class, "401"},
                    {"401/UNAUTHORIZED", BYUnauthorizedException.class, "401"},
                    {"403/SERVER_LICENCE_EXPIRED", BYAccessDeniedException.class, "403"},
                    {"404/NOT_FOUND", HttpException.class, "404"},
                    {"406/DB_VERSION_INCOMPATIBLE", BYDbVersionIncompatibleException.class, "406"},
                    {"406/OTHER", HttpException.class, "406"},
                    {"409/MAX_DEVICES_COUNT_REACHED", BYMaxDevicesCountReachedException.class, "520"},
                    {"409/OTHER", BYAccountExistsException.class, "520"},
                    {"410/GONE", BYGoneException.class, "410"},
                    {"500/FILECARDS_EXCEEDED", BYFilescardExceededException.class, "532"},
                    {"500/QUOTA_EXCEEDED", ByQuotaExceededException.class, "533"},
                    {"500/DEFAULT_MASKED_ERROR_MESSAGE", BYDefaultMaskedException.class, "534"},
                    {"500/OTHER/Busy", BYServerUserMessageException.class, "Busy"},
                    {"503/OTHER", HttpException.class, "503"},
                    {"502", BYUnauthorizedException.class, "serverError-object == null"},
            };
            for (Object[] expected : cases) {
                // The connector is fetched again and given user u1 for every case, so each request
                // goes through u1's user service.
                BYRESTConnector connector = BYRESTConnector.getInstance(app);
                connector.setDefaultUserId("u1");
                try {
                    connector.requestResourceFromUserService(JsonObject.class, (String) expected[0], null, false, true);
                    // fail() throws AssertionError, an Error rather than an Exception, so the
                    // catch below does not swallow a missing exception.
                    fail(expected[0] + " gave no exception");
                } catch (Exception e) {
                    // The class must match exactly; a subclass of the expected exception fails.
                    assertEquals(expected[0] + "", expected[1], e.getClass());
                    if (expected[2] != null) {
                        assertEquals(expected[0] + "", expected[2], e.getMessage());
                    }
                    // Two exceptions carry extra fields from the body: the licence code taken from
                    // the message, and the reference "ref-1".
                    if (e instanceof BYAccessDeniedException) {
                        assertEquals("SERVER_LICENCE_EXPIRED", ((BYAccessDeniedException) e).getServerLicenseExpired());
                    } else if (e instanceof BYDefaultMaskedException) {
                        assertEquals("ref-1", ((BYDefaultMaskedException) e).getReference());
                    }
                }
            }
        } finally {
            // Stopping in finally frees the port even when a case fails, and 0 stops without
            // waiting.
            errors.stop(0);
        }
    }
}
