/*
 * Tests BYShopActivity under Robolectric against StandInServer, which is seeded from SEED and
 * listens on a port the system picks. startServerAndSignIn resets the static data manager and
 * billing repository, points the SERVER_URL preference at the server and saves the seeded user,
 * and stop tears down the activity and the server. Server replies arrive on other threads and are
 * posted to the main looper, so waitFor advances that looper while it polls. The helpers cards,
 * card, emptyText and errorShown read what the screen shows at that point. Tests change
 * server.state() between steps to make particular requests fail, reopening the activity as needed.
 */
package com.meltavex.meltavex2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonParser;
import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.R;
import com.meltavex.meltavex2.billing.BYBillingRepository;
import com.meltavex.meltavex2.model.BYUser;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;
import standin.ServerState;

/**
 * The shop from BYShopActivity against the REST server stand-in on a free loopback port: the category tree, a leaf's
 * products, a product's page, the server's errors, and a purchase while billing is unavailable (no Play Store here).
 */
@RunWith(RobolectricTestRunner.class)
public class BYShopTest {

    /**
     * One user, anna with password secret and cloud id u1, and a shop keyed by the package name:
     * Languages holds leaves 11 French and 12 Spanish, Exams holds none, and only leaf 11 has
     * products, fr_basics with an HTML description and fr_verbs without one.
     */
    private static final String SEED = "{\"users\":[{\"username\":\"anna\",\"password\":\"secret\",\"cloudId\":\"u1\",\"anonymous\":false}],"
            + "\"shop\":{\"com.meltavex.meltavex2\":{"
            + "\"categories\":[{\"id\":1,\"name\":\"Languages\",\"children\":[{\"id\":11,\"name\":\"French\"},{\"id\":12,\"name\":\"Spanish\"}]},"
            + "{\"id\":2,\"name\":\"Exams\",\"children\":[]}],"
            + "\"products\":{\"11\":[{\"productId\":\"fr_basics\",\"name\":\"French basics\",\"description\":\"<p>500 cards</p>\"},"
            + "{\"productId\":\"fr_verbs\",\"name\":\"French verbs\"}]}}}}";

    /**
     * Matched exactly against the log messages under tag BYBillingRepository by
     * unavailableReports.
     */
    private static final String UNAVAILABLE = "onBillingSetupFinished but billing is not available on this device";

    /**
     * Set in setUp and used by pointAppAt and the assertions on started activities and services.
     */
    private Application app;
    private StandInServer server;
    /**
     * Null until open() runs; each open() replaces it, so stop() tears down only the last
     * activity.
     */
    private ActivityController<BYShopActivity> controller;

    @Before
    public void startServerAndSignIn() throws Exception {
        // Robolectric's application for this test, whose preferences and database the app reads.
        app = RuntimeEnvironment.getApplication();
        // As in BYCloudTest: billing never binds the absent Play Store, and unbinding a connection never bound is refused.
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        // Android creates the manifest's content providers as the app starts; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Clears the static data manager so the user saved below goes into a database opened for
        // this test.
        Field dataManager = MeltaVex2.class.getDeclaredField("dataManager");
        dataManager.setAccessible(true);
        dataManager.set(null, null);
        // Port 0 makes the server bind a free port; start() returns the running server, whose
        // url() is known only afterwards.
        server = new StandInServer(new ServerState(JsonParser.parseString(SEED).getAsJsonObject(), null), 0).start();
        // Written before any activity starts, since the app takes the server's address from this
        // preference.
        pointAppAt(server.url());
        // an image that the server does not have
        server.state().root().getAsJsonObject("shop").getAsJsonObject("com.meltavex.meltavex2").getAsJsonObject("products")
                .getAsJsonArray("11").get(1).getAsJsonObject().addProperty("imageUrl", server.url() + "/images/fr_verbs.png");
        // Stored with the seed's credentials and cloud id, so the shop's requests sign in as anna.
        BYUser user = new BYUser();
        user.setUsername("anna");
        user.setPassword("secret");
        user.setCloudId("u1");
        MeltaVex2.dataManager().getUserDAO().saveUser(user);
        // A new billing repository, so no product details are left from another test.
        Field billing = BYBillingRepository.class.getDeclaredField("instance");
        // Clears the static instance so getInstance builds a fresh repository for this test.
        billing.setAccessible(true);
        billing.set(null, null);
    }

    @After
    public void stop() {
        // A test that fails before open() leaves this null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Runs after the activity is destroyed, so no request is left aimed at a closed server.
        server.stop();
    }

    private void pointAppAt(String url) {
        // commit() writes synchronously, so the URL is in place before the next request reads it.
        app.getSharedPreferences(MeltaVex2.packageName, Context.MODE_PRIVATE).edit().putString("SERVER_URL", url).commit();
    }

    private BYShopActivity open() {
        // setup() drives the activity through create, start, resume and visible, so its views are
        // laid out when this returns.
        controller = Robolectric.buildActivity(BYShopActivity.class, new Intent(app, BYShopActivity.class)).setup();
        return controller.get();
    }

    /**
     * Polls the condition for up to 30 seconds of wall-clock time, failing with the given label;
     * each pass runs main-looper tasks due within 100 ms of Robolectric's clock, then sleeps 10 ms
     * so network threads can progress.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static RecyclerView list(BYShopActivity activity) {
        // The same RecyclerView shows categories and products; only its adapter changes.
        return activity.findViewById(R.id.recycler_view_products);
    }

    /** The titles of the cards the list shows, once the list holds the given kind of adapter. */
    private static List<String> cards(BYShopActivity activity, Class<?> adapterType) throws InterruptedException {
        // The condition needs the expected adapter type, a visible list, at least one item, and
        // one laid-out child per item, so the titles read below cover the whole list; an empty
        // leaf never passes it, which is why emptyText is used instead.
        RecyclerView list = list(activity);
        waitFor(adapterType.getSimpleName(), () -> adapterType.isInstance(list.getAdapter()) && list.getVisibility() == View.VISIBLE
                && list.getAdapter().getItemCount() > 0 && list.getChildCount() == list.getAdapter().getItemCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row, category or product, carries its title in tv_title.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Searches only the laid-out children; throws AssertionError when no row carries the title.
     */
    private static View card(BYShopActivity activity, String title) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + title);
    }

    private void back() {
        // Calls the activity's back handling directly, then idles so fragment transactions and
        // posted updates complete.
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the empty-state view is shown and the list is gone, then returns the view's
     * text.
     */
    private static String emptyText(BYShopActivity activity) throws InterruptedException {
        TextView empty = activity.findViewById(R.id.shop_empty_state_view);
        waitFor("the empty state", () -> empty.getVisibility() == View.VISIBLE && list(activity).getVisibility() == View.GONE);
        return empty.getText().toString();
    }

    @Test
    public void categoryTreeLeadsToALeafsProductsAndAProductsPage() throws Exception {
        // The root lists a Premium row before the seed's two root categories.
        BYShopActivity activity = open();
        assertEquals(List.of("Premium", "Languages", "Exams"), cards(activity, BYShopCategoryAdapter.class));
        assertEquals("Shop", activity.getTitle().toString());

        card(activity, "Premium").performClick();
        // Premium opens the subscription shop as another activity; the shop stays on its root, so
        // the next clicks still find the root rows.
        assertEquals(BYSubscriptionShopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        card(activity, "Languages").performClick();
        assertEquals(List.of("French", "Spanish"), cards(activity, BYShopCategoryAdapter.class));
        card(activity, "French").performClick();
        // The title follows the chosen category.
        assertEquals("French", activity.getTitle().toString());
        assertEquals(List.of("French basics", "French verbs"), cards(activity, BYShopProductAdapter.class));
        // Each card ends on its image: the default one without a URL, and for an image that cannot be loaded.
        for (String product : List.of("French basics", "French verbs")) {
            ViewSwitcher image = card(activity, product).findViewById(R.id.view_switcher);
            // Waits until the switcher shows the image view rather than its other child, for both
            // the missing URL and the unreachable one.
            waitFor(product + "'s image", () -> image.getCurrentView().getId() == R.id.iv_product);
        }
        // Billing is unavailable, so no price is known and no purchase can start.
        Button buy = card(activity, "French basics").findViewById(R.id.btn_purchase);
        assertFalse(buy.isEnabled());
        // The ellipsis character stands in for a price that is not yet known.
        assertEquals("\u2026", buy.getText().toString());

        card(activity, "French basics").performClick();
        // Runs the fragment transaction the click started.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof BYProductDetailFragment);
        View page = activity.findViewById(R.id.fragmentContainer);
        assertEquals("French basics", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(page.findViewById(R.id.btn_purchase).isEnabled());
        // The product page renders the seed's HTML description in the WebView; data is the HTML
        // given to loadDataWithBaseURL.
        assertEquals("<p>500 cards</p>", shadowOf((WebView) activity.findViewById(R.id.webview_product)).getLastLoadDataWithBaseURL().data);

        // Each back goes up one level: the page, then the product list, then Languages' children,
        // then the root, and finally closes the activity.
        back();
        assertEquals(List.of("French basics", "French verbs"), cards(activity, BYShopProductAdapter.class));
        back();
        assertEquals(List.of("French", "Spanish"), cards(activity, BYShopCategoryAdapter.class));
        assertEquals("Languages", activity.getTitle().toString());
        back();
        assertEquals(List.of("Premium", "Languages", "Exams"), cards(activity, BYShopCategoryAdapter.class));
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyLeafSaysSoAndStaysALeafWhenTheScreenIsRecreated() throws Exception {
        // Loads the root first so the Exams row exists before the click.
        BYShopActivity activity = open();
        cards(activity, BYShopCategoryAdapter.class);
        card(activity, "Exams").performClick();
        assertEquals("\"Exams\" has no products at the moment.", emptyText(activity));

        // the restored fragment reloads the leaf's products rather than writing the root list into the leaf
        activity = controller.recreate().get();
        assertEquals("\"Exams\" has no products at the moment.", emptyText(activity));
        assertEquals("Exams", activity.getTitle().toString());
        back();
        assertEquals(List.of("Premium", "Languages", "Exams"), cards(activity, BYShopCategoryAdapter.class));
    }

    /**
     * Waits for a showing androidx AlertDialog and returns the text of its standard message view.
     */
    private static String errorShown() throws InterruptedException {
        waitFor("an error dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void serverErrorsShowTheirMessage() throws Exception {
        // The maintenance flag makes the server refuse calls before any shop data is served.
        server.state().root().addProperty("maintenance", true);
        BYShopActivity activity = open();
        assertEquals(app.getString(R.string.error_precall_service_message), errorShown());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // Forgets the dialog so the next errorShown cannot match this one.
        ShadowDialog.reset();

        // a locked account: the products' request is refused with the default message for products
        server.state().root().addProperty("maintenance", false);
        activity = open();
        cards(activity, BYShopCategoryAdapter.class);
        // Locked only after the root categories are loaded, so only the later requests meet the
        // lock.
        server.state().user("anna").addProperty("locked", true);
        card(activity, "Languages").performClick();
        // Waits for Languages' children before French can be clicked.
        cards(activity, BYShopCategoryAdapter.class);
        card(activity, "French").performClick();
        assertEquals(app.getString(R.string.error_shop_products_default), errorShown());
        controller.pause().stop().destroy();
        ShadowDialog.reset();

        // a wrong password: the categories' request forgets it and asks for a new sign-in, without a dialog
        server.state().user("anna").addProperty("locked", false);
        // The saved password, secret, no longer matches the server.
        server.state().user("anna").addProperty("password", "changed");
        List<Integer> messages = new ArrayList<>();
        // Records the integer extra of each local "updateBroadcast" broadcast, or -1 when it is
        // absent.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent.getIntExtra("INTENT_MSG_KEY", -1));
            }
        };
        // Registered before the activity opens so its first broadcast is not missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("updateBroadcast"));
        open();
        waitFor("the sign-in request", () -> !messages.isEmpty());
        // Exactly one broadcast, carrying 513, is expected.
        assertEquals(List.of(513), messages);
        // The stored password is emptied rather than kept.
        assertEquals("", MeltaVex2.dataManager().getUserDAO().loadUser().getPassword());
        // ShadowDialog was reset above, so any AlertDialog here would come from this failure.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        controller.pause().stop().destroy();

        // no server at all
        int closedPort;
        // Binds a free loopback port and closes it at once, leaving a port that refuses
        // connections.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // The URL keeps the server's REST path, so only the unreachable host produces the error.
        pointAppAt("http://127.0.0.1:" + closedPort + StandInServer.REST_PATH);
        open();
        assertEquals(app.getString(R.string.error_server_unreachable), errorShown());
    }

    @Test
    public void buyingWithBillingUnavailableLeavesNothingPurchased() throws Exception {
        // Clears earlier logs so unavailableReports counts only this test's reports.
        ShadowLog.clear();
        BYShopActivity activity = open();
        cards(activity, BYShopCategoryAdapter.class);
        card(activity, "Languages").performClick();
        cards(activity, BYShopCategoryAdapter.class);
        card(activity, "French").performClick();
        cards(activity, BYShopProductAdapter.class);
        // The product list is shown before billing gives up, so this waits on its log line
        // instead.
        waitFor("billing to report itself unavailable", () -> unavailableReports() > 0);

        // Stands for the store listing one product with its price: the list keeps only that product, priced.
        Constructor<ProductDetails> details = ProductDetails.class.getDeclaredConstructor(String.class);
        // ProductDetails is built from store JSON through a non-public constructor;
        // priceAmountMicros 1990000 is 1.99 in EUR, shown as its formattedPrice.
        details.setAccessible(true);
        ProductDetails frenchBasics = details.newInstance("{\"productId\":\"fr_basics\",\"type\":\"inapp\",\"title\":\"French basics\","
                + "\"name\":\"French basics\",\"oneTimePurchaseOfferDetails\":{\"priceAmountMicros\":1990000,\"priceCurrencyCode\":\"EUR\","
                + "\"formattedPrice\":\"1,99 \u20ac\"}}");
        // LiveData.setValue must run on the main thread, which is the thread Robolectric runs the
        // test on.
        BYBillingRepository.Service.getInstance().getInAppProductDetailsListLiveData().setValue(Collections.singletonList(frenchBasics));
        // fr_verbs has no details in the list, so its row is no longer shown.
        assertEquals(List.of("French basics"), cards(activity, BYShopProductAdapter.class));
        Button buy = card(activity, "French basics").findViewById(R.id.btn_purchase);
        // With a known price the button is enabled and shows the formatted price.
        assertTrue(buy.isEnabled());
        assertEquals("1,99 \u20ac", buy.getText().toString());

        // Counted before the click so the wait below sees a new report.
        int reports = unavailableReports();
        buy.performClick();
        waitFor("billing to answer the purchase", () -> unavailableReports() > reports);
        // No purchase arrived, so none was acknowledged and no sync was asked for; the store holds none.
        assertNull(shadowOf(app).getNextStartedService());
        // An array, because the anonymous listener can only write to an effectively final
        // variable.
        boolean[] noPurchases = {false};
        BYBillingRepository.Service.getInstance().queryPurchases(new BYBillingRepository.GetPurchasesInterface() {
            @Override
            public void noPurchasesFound() {
                noPurchases[0] = true;
            }

            @Override
            public void processPurchases(HashSet<Purchase> inAppPurchases, HashSet<Purchase> subscriptionPurchases) {
                fail("purchases: " + inAppPurchases + subscriptionPurchases);
            }
        });
        // The answer arrives asynchronously, so the flag is polled.
        waitFor("the purchases' query", () -> noPurchases[0]);

        // Back at the categories and on a new screen, the kept details no longer replace the category list.
        back();
        back();
        // The new activity reads the details still held by the repository; the root must still
        // list categories.
        activity = controller.recreate().get();
        assertEquals(List.of("Premium", "Languages", "Exams"), cards(activity, BYShopCategoryAdapter.class));
    }

    private static int unavailableReports() {
        // Counts the log entries under the repository's tag whose message equals UNAVAILABLE
        // exactly.
        return (int) ShadowLog.getLogsForTag("BYBillingRepository").stream().filter(log -> log.msg.equals(UNAVAILABLE)).count();
    }
}
