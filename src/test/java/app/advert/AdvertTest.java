/*
 * Tests the advert code against an AdServer started in each test. serve fills the server's advert
 * list and points SERVER_URL at it, and the server records the show and click reports the app
 * sends. own and sdk build type 1 image adverts and type 9 SDK adverts as JSON for a location;
 * store saves one through LitePal, as if it had been fetched earlier. The cases cover
 * SplashActivity's agreement, countdown, skip, pause and SDK paths, SplashAd with stale and
 * current data, ExpressAd and ExpressAdLoader, and AdStatusChecker's freshness window.
 */
package app.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import apache.rio.pets.Idle;
import apache.rio.pets.ui.MainActivity;
import apache.rio.pets.ui.SplashActivity;
import app.advert.core.AdPreferences;
import app.advert.core.callback.AdCallback;
import app.advert.core.util.AdStatusChecker;
import app.advert.express.ExpressAdLoader;
import app.advert.splash.ExpressAd;
import app.advert.splash.SplashAd;
import com.google.gson.Gson;
import com.thl.thl_advertlibrary.R;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;
import e.f.c.b.c0;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import vendor.advert.core.config.AdvertSetting;

@RunWith(RobolectricTestRunner.class)
public class AdvertTest {
    /**
     * The own advert for location open, used by most splash tests.
     */
    static final String OWN_OPEN = own("open");

    /**
     * Written with single quotes, which serve turns into double quotes; model replaces {server}
     * with this test's server URL.
     */
    static String own(String location) {
        return "{'advert_location':'" + location + "','advert_type':1,'advert_param_0':'{server}/ad.png',"
                + "'advert_param_1':'{server}/landing','width':360,'height':640}";
    }

    /**
     * Its 600 × 300 size gives the 2:1 ratio from which ExpressAd derives the ad's height.
     */
    static String sdk(String location, String codeId) {
        return "{'advert_location':'" + location + "','advert_type':9,'advert_param_0':'5001121',"
                + "'advert_param_1':'" + codeId + "','width':600,'height':300}";
    }

    AdServer server;
    /**
     * Counts SplashAd finish callbacks; each ad must add exactly one.
     */
    int finished;
    /**
     * Callback events in arrival order, which the express tests compare as whole lists.
     */
    final List<String> events = new ArrayList<>();
    final AdCallback callback = new AdCallback() {
        public void onLoaded() { events.add("loaded"); }
        public void onLoadFailed() { events.add("failed"); }
        public void onClicked() { events.add("clicked"); }
        public void onClosed() { events.add("closed"); }
    };

    void serve(String... adverts) throws IOException {
        // Wraps the adverts in a data array, so serve() with no arguments sends {"data":[]}.
        server = new AdServer(0, "{\"data\":[" + String.join(",", adverts).replace('\'', '"') + "]}");
        // SERVER_URL is static and stays changed after a test, which is why each test calls serve
        // first.
        AdvertSetting.SERVER_URL = server.url();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    AdvertModel model(String json) {
        // Parses with Gson after putting in the live server URL, so the landing links point at
        // this server.
        return new Gson().fromJson(json.replace("{server}", server.url()), AdvertModel.class);
    }

    void store(String json) {
        LitePal.saveAll(Arrays.asList(model(json)));
    }

    void awaitReport(String report) {
        // Reports travel on background threads, so this keeps running the looper until the server
        // has recorded the query.
        Idle.until(() -> server.reports.contains(report));
    }

    static Intent awaitStart(Activity activity) {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is kept on the first non-null call.
        Idle.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    static void assertOpensMain(Activity activity) {
        assertEquals(MainActivity.class.getName(), awaitStart(activity).getComponent().getClassName());
    }

    /** SplashActivity with its agreement accepted. */
    static ActivityController<SplashActivity> agreed() {
        // setup shows the agreement dialog, and the positive button accepts it.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return controller;
    }

    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static ViewGroup container(Activity host) {
        // Set as the content view, so ad views added to it are laid out.
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        return container;
    }

    @Test
    public void splashShowsAgreementThenOwnAdvertCountingDownThenMain() throws Exception {
        serve(OWN_OPEN);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.fhad_tv_agreement)).getText().toString();
        // A limit of -1 keeps trailing empty pieces, so 5 pieces means APP_NAME occurs exactly 4
        // times, even if one is at the end.
        assertEquals(5, text.split(AdvertSetting.APP_NAME, -1).length);
        // The negative button still moves on to the advert, so declining the agreement does not
        // block the splash.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Idle.until(() -> activity.adContainer.getChildCount() == 1
                && ((ImageView) activity.adContainer.getChildAt(0)).getDrawable() != null);
        // The countdown starts at 5s and drops by one for each 1000 ms of looper time.
        assertEquals("5s", activity.skipButton.getText().toString());
        Idle.forMillis(1000);
        assertEquals("4s", activity.skipButton.getText().toString());
        awaitReport("event=show&location=open");

        // Clicking the advert opens its landing link as a VIEW intent and reports a click, while
        // the countdown keeps running.
        activity.adContainer.performClick();
        Intent link = awaitStart(activity);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(server.url() + "/landing", link.getDataString());
        awaitReport("event=click&location=open");

        // 1000 + 3900 = 4900 ms after the countdown began, nothing has started; at 5000 ms
        // MainActivity opens.
        Idle.forMillis(3900);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Idle.forMillis(100);
        assertOpensMain(activity);
    }

    @Test
    public void splashSkipNoOpenAdvertOrFetchErrorOpensMainAtOnce() throws Exception {
        // Main opens with no wait in three cases: only a quit advert is served, leaving none for
        // open; skip is pressed; or the server is stopped so the fetch fails.
        serve(sdk("quit", "945000001"));
        assertOpensMain(agreed().get());

        // Stopping and serving again replaces both the server and SERVER_URL.
        server.stop();
        serve(OWN_OPEN);
        SplashActivity skipped = agreed().get();
        Idle.until(() -> skipped.adContainer.getChildCount() == 1);
        skipped.skipButton.performClick();
        assertOpensMain(skipped);

        server.stop();
        // SERVER_URL still points at the stopped server, so this fetch fails.
        assertOpensMain(agreed().get());
    }

    @Test
    public void splashSdkAdvertHidesSkipAndEndsThroughItsCallbacks() throws Exception {
        serve(sdk("open", "887000001"));
        SplashActivity timeOver = agreed().get();
        Idle.until(() -> timeOver.adContainer.getChildCount() == 1);
        // An SDK advert brings its own controls, so the splash's skip button is hidden.
        assertEquals(View.GONE, timeOver.skipButton.getVisibility());
        awaitReport("event=show&location=open");
        // Nothing starts until c0.TIME_OVER_MS has passed, 100 ms short of it is checked first,
        // and then main opens.
        Idle.forMillis(c0.TIME_OVER_MS - 100);
        assertNull(shadowOf(timeOver).getNextStartedActivity());
        Idle.forMillis(100);
        assertOpensMain(timeOver);

        SplashActivity skipped = agreed().get();
        Idle.until(() -> skipped.adContainer.getChildCount() == 1);
        ((ViewGroup) skipped.adContainer.getChildAt(0)).getChildAt(1).performClick();
        assertOpensMain(skipped);

        server.stop();
        // This SDK advert is one the test expects to fail, and main still opens.
        serve(sdk("open", ""));
        assertOpensMain(agreed().get());
    }

    @Test
    public void splashJumpDueWhilePausedHappensOnResume() throws Exception {
        serve(OWN_OPEN);
        ActivityController<SplashActivity> controller = agreed();
        Idle.until(() -> controller.get().adContainer.getChildCount() == 1);
        // The 5 s countdown runs out while paused, yet nothing starts until resume.
        controller.pause();
        Idle.forMillis(5000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.resume();
        assertOpensMain(controller.get());
    }

    /**
     * Show mode 1 skips the agreement dialog and shows a stored advert, as the test below expects.
     */
    public static class StoredSplashActivity extends SplashActivity {
        @Override
        public int getShowMode() {
            return 1;
        }
    }

    @Test
    public void splashInOtherModeShowsStoredAdvertWithoutDialog() throws Exception {
        // Nothing is served, so the advert can only come from the database.
        serve();
        store(OWN_OPEN);
        StoredSplashActivity activity = Robolectric.buildActivity(StoredSplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.adContainer.getChildAt(0) instanceof ImageView);
        assertEquals("5s", activity.skipButton.getText().toString());
    }

    @Test
    public void splashAdFetchesWhenStaleShowsStoredWhenCurrentAndFinishesOnce() throws Exception {
        serve(OWN_OPEN);
        Activity host = host();
        // The first SplashAd fetches because no update is on record, and after showing, the last
        // update counts as current.
        SplashAd fetched = new SplashAd(host, container(host), () -> finished++);
        fetched.show();
        Idle.until(() -> SplashAd.getContentLayout(fetched).getChildCount() == 1);
        assertTrue(AdStatusChecker.isUpToDate(AdPreferences.getLastUpdate(host)));
        // 6000 ms passes the 5 s countdown, and finish fires once.
        Idle.forMillis(6000);
        assertEquals(1, finished);

        // With the server stopped, the second SplashAd has to use stored data because the update
        // is current, and its content is there at once.
        server.stop();
        SplashAd stored = new SplashAd(host, container(host), () -> finished++);
        stored.show();
        assertEquals(1, SplashAd.getContentLayout(stored).getChildCount());
        // Skip finishes straight away, and the later 6000 ms must not add a second finish, leaving
        // the total at 2.
        SplashAd.getSkipButton(stored).performClick();
        Idle.forMillis(6000);
        assertEquals(2, finished);
    }

    @Test
    public void splashAdFetchErrorOrEmptyListMarksUpdateFailedAndFinishesOnce() throws Exception {
        serve();
        server.stop();
        Activity host = host();
        // A last update at 1 ms is far older than UPDATE_INTERVAL_MS, so show fetches, and with
        // the server stopped the fetch fails.
        host.getSharedPreferences("fhad_advert", 0).edit().putLong("last_update", 1).commit();
        new SplashAd(host, container(host), () -> finished++).show();
        Idle.until(() -> finished == 1);
        // The failed fetch resets the last update to 0 and finishes once.
        assertEquals(0, AdPreferences.getLastUpdate(host));

        // Now the server answers with an empty list; the last update also drops to 0, and a
        // further second must not add another finish.
        serve();
        host.getSharedPreferences("fhad_advert", 0).edit().putLong("last_update", 1).commit();
        new SplashAd(host, container(host), () -> finished++).show();
        Idle.until(() -> AdPreferences.getLastUpdate(host) == 0);
        Idle.forMillis(1000);
        assertEquals(2, finished);
    }

    @Test
    public void expressAdFailsWhenDisabledWithoutQuitAdvertOrOnSdkError() throws Exception {
        serve();
        Activity host = host();
        // Disabled, then enabled with no quit advert stored: both fail at once.
        new ExpressAd(host, false, callback).load();
        new ExpressAd(host, true, callback).load();
        // A stored quit advert that the test expects the SDK to reject fails later, hence the
        // idle.
        store(sdk("quit", ""));
        new ExpressAd(host, true, callback).load();
        Idle.forMillis(0);
        assertEquals(Arrays.asList("failed", "failed", "failed"), events);
    }

    @Test
    public void expressAdDrawsOwnAdvertAndReportsItsClick() throws Exception {
        serve();
        store(own("quit"));
        Activity host = host();
        ExpressAd ad = new ExpressAd(host, true, callback);
        ad.load();
        ViewGroup container = container(host);
        // The image is drawn into the container; clicking the container fires onClicked, opens the
        // landing link and reports the click.
        ad.showInto(container);
        assertTrue(container.getChildAt(0) instanceof ImageView);
        container.performClick();
        // loaded is already recorded with no looper idle, so for own adverts it arrives during
        // load.
        assertEquals(Arrays.asList("loaded", "clicked"), events);
        assertEquals(server.url() + "/landing", awaitStart(host).getDataString());
        awaitReport("event=click&location=quit");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void expressAdRendersSdkAdCentredSizedFromScreenWidthAndAdvertRatio() throws Exception {
        serve();
        store(sdk("quit", "945000001"));
        Activity host = host();
        ExpressAd ad = new ExpressAd(host, true, callback);
        ad.load();
        // The SDK load completes on the looper.
        Idle.forMillis(0);
        assertEquals(Arrays.asList("loaded"), events);
        RelativeLayout container = new RelativeLayout(host);
        ad.showInto(container);
        View view = container.getChildAt(0);
        // The ad view is centred by its RelativeLayout rule.
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRule(RelativeLayout.CENTER_IN_PARENT));
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 1080 px / 3 = 360 dp wide; 7/10 of it is 252 dp, and 600 x 300 makes it 126 dp high.
        assertEquals(252 * 3, view.getMeasuredWidth());
        assertEquals(126 * 3, view.getMeasuredHeight());
        awaitReport("event=show&location=quit");
    }

    @Test
    public void expressAdLoaderLoadsAndShowsOwnAndSdkAdverts() throws Exception {
        serve();
        Activity host = host();
        // The expected list has no entries for the null model, the failing load or the null
        // callback; showInto on the failing loader yields closed.
        new ExpressAdLoader(host, null).load(callback);
        ExpressAdLoader own = new ExpressAdLoader(host, model(own("quit")));
        own.load(callback);
        RelativeLayout ownContainer = new RelativeLayout(host);
        own.showInto(ownContainer, callback);
        ownContainer.performClick();
        ExpressAdLoader sdk = new ExpressAdLoader(host, model(sdk("quit", "945000001")));
        sdk.load(callback);
        ExpressAdLoader failing = new ExpressAdLoader(host, model(sdk("quit", "")));
        failing.load(callback);
        // A null callback must not throw.
        new ExpressAdLoader(host, model(sdk("quit", "945000001"))).load(null);
        Idle.forMillis(0);
        RelativeLayout sdkContainer = new RelativeLayout(host);
        sdk.showInto(sdkContainer, callback);
        failing.showInto(new RelativeLayout(host), callback);
        assertEquals(Arrays.asList("loaded", "clicked", "loaded", "closed"), events);
        assertTrue(ownContainer.getChildAt(0) instanceof ImageView);
        // The SDK ad's view is the container's only child.
        assertEquals(1, sdkContainer.getChildCount());
    }

    @Test
    public void advertsAreUpToDateForADayAfterAFetch() {
        long now = System.currentTimeMillis();
        // 0 is never current; a minute ago is current; just past UPDATE_INTERVAL_MS ago is not;
        // and a time in the future is not current either.
        assertFalse(AdStatusChecker.isUpToDate(0));
        assertTrue(AdStatusChecker.isUpToDate(now - 60_000));
        assertFalse(AdStatusChecker.isUpToDate(now - AdStatusChecker.UPDATE_INTERVAL_MS - 1));
        assertFalse(AdStatusChecker.isUpToDate(now + 60_000));
    }
}
