/*
 * Drives the app's screens under Robolectric and checks three things: which activity each launch,
 * click or back press starts, which analytics events get logged, and whether the promo image and
 * ad banner load over HTTP. Every test gets a new StubServer on port 18089 serving
 * stubs/server/files, and AdFetcher's ad manager URL is pointed at that server. FwTestSupport is
 * reset both before and after each test, so loader state from one test does not reach the next.
 * The events are read back as JSON from TallavexAgent.viewBatch, so each count covers everything
 * logged since the Application started. The helpers next and assertOpens are also imported by the
 * other test classes in this package.
 */
package com.obdator.android.defense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.freewheel.loader.FwTestSupport.await;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdator.android.ad.AdFetcher;
import com.tallavex.android.TallavexAgent;

import java.io.File;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import tv.freewheel.loader.AdManagerLoader;
import tv.freewheel.loader.FwTestSupport;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

	/**
	 * Created in setUp and stopped in tearDown; howToPlayStaysAsItIsWithTheServerDown also stops
	 * it early to check the screen with nothing to fetch.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		FwTestSupport.reset();
		// The port here must match the one given to StubServer below. FW_AD_MANAGER_URL is static,
		// so this assignment affects every AdFetcher in the process.
		AdFetcher.FW_AD_MANAGER_URL = "http://127.0.0.1:18089/AdManager.fpk";
		server = new StubServer(new File("stubs/server/files"), 18089);
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		FwTestSupport.reset();
	}

	/**
	 * setup() takes the activity through create, start, resume and becomes visible. Tests pass a
	 * null intent to get the default launch.
	 */
	static Activity launch(Class<? extends Activity> activity, Intent intent) {
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/**
	 * Removes and returns the oldest intent this activity passed to startActivity, or null when
	 * there is none. A second call returns the next one, so each assertion consumes exactly one
	 * launch.
	 */
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Compares by class name. An intent without an explicit component makes getComponent() return
	 * null, so the assertion fails with an exception instead of a mismatch.
	 */
	static void assertOpens(Class<?> expected, Intent intent) {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
	}

	/** The stored events of the analytics session that the Application started. */
	static JSONArray events() throws Exception {
		// The same JSON batch also carries ApplicationId, which the first test checks.
		return new JSONObject(TallavexAgent.viewBatch()).getJSONArray("Events");
	}

	/** Lets the background work and the main looper go on for a second. */
	static void idle() throws InterruptedException {
		// Twenty rounds of 50 ms real sleep, each followed by 100 ms of simulated looper time.
		// That gives about 1000 ms of wall time for background threads and 2000 ms of main-looper
		// time.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/**
	 * A null detail matches any event with that name. Otherwise EventDetail must also be equal;
	 * optString returns "" when the key is missing. For example, count("click", "Scan Now") counts
	 * only that button's clicks.
	 */
	static int count(String name, String detail) throws Exception {
		JSONArray events = events();
		int count = 0;
		for (int i = 0; i < events.length(); i++) {
			JSONObject event = events.getJSONObject(i);
			if (event.getString("EventName").equals(name) && (detail == null || detail.equals(event.optString("EventDetail"))))
				count++;
		}
		return count;
	}

	@Test
	public void firstLaunchShowsIntroLaterLaunchGoesHome() throws Exception {
		// The session has already started before any activity is launched: the id is set and
		// exactly one session start is logged.
		assertEquals(FallingSkiesDefense.TALLAVEX_APPLICATION_ID, new JSONObject(TallavexAgent.viewBatch()).getString("ApplicationId"));
		assertEquals(1, count("BGO_APP_SESSION_START", null));

		// The first launch stays on the intro screen and starts nothing. Only back leads home.
		Activity intro = launch(FSIntroActivity.class, null);
		assertFalse(intro.isFinishing());
		assertNotNull(intro.findViewById(R.id.scan_now_button));
		assertNull(next(intro));
		intro.onBackPressed();
		assertOpens(FSDefenseActivity.class, next(intro));

		// A second launch in the same test finishes at once and goes home with CLEAR_TOP, so the
		// first launch was remembered.
		Activity later = launch(FSIntroActivity.class, null);
		assertTrue(later.isFinishing());
		Intent home = next(later);
		assertOpens(FSDefenseActivity.class, home);
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// The launchLevelZero extra skips the intro and reaches the game as isLevelZero.
		Activity direct = launch(FSIntroActivity.class, new Intent().putExtra("launchLevelZero", true));
		Intent game = next(direct);
		assertOpens(DefenseEngine.class, game);
		assertTrue(game.getBooleanExtra("isLevelZero", false));
	}

	@Test
	public void scanNowAndScanLaterLogTheirClicks() throws Exception {
		Activity intro = launch(FSIntroActivity.class, null);
		intro.findViewById(R.id.scan_now_button).performClick();
		Intent scan = next(intro);
		assertOpens(FSIRIntegrationActivity.class, scan);
		// Scan Now opens the AR screen with no scanning extra at all. The home screen's scan
		// button, by contrast, sets it to true.
		assertFalse(scan.hasExtra("scanning"));
		assertEquals(1, count("click", "Scan Now"));

		intro = launch(FSIntroActivity.class, null);
		intro.findViewById(R.id.scan_later_button).performClick();
		assertOpens(FSDefenseActivity.class, next(intro));
		assertEquals(1, count("click", "Scan Later"));
	}

	@Test
	public void homeShowsPromoLogsPageViewsAndOpensScreens() throws Exception {
		org.robolectric.android.controller.ActivityController<FSDefenseActivity> controller =
				Robolectric.buildActivity(FSDefenseActivity.class).setup();
		FSDefenseActivity home = controller.get();
		ImageView promo = (ImageView)home.findViewById(R.id.fs_logo_promo_image);
		await(() -> promo.getDrawable() != null);
		// At default density the promo bitmap is 320 wide. The hdpi test expects 480, and
		// how-to-play expects the 640-wide retina image.
		assertEquals(320, ((BitmapDrawable)promo.getDrawable()).getBitmap().getWidth());
		assertEquals(1, count("BGO_APP_PAGEVIEW", "Falling Skies Defense"));
		// Each resume logs another page view, so pausing and resuming once raises the count from 1
		// to 2.
		controller.pause().resume();
		assertEquals(2, count("BGO_APP_PAGEVIEW", "Falling Skies Defense"));

		home.findViewById(R.id.defense_howto_play_button).performClick();
		assertOpens(FSHowToPlayActivity.class, next(home));
		home.findViewById(R.id.scan_button).performClick();
		assertTrue(next(home).getBooleanExtra("scanning", false));
		home.findViewById(R.id.start_game_button).performClick();
		Intent start = next(home);
		assertOpens(FSIRIntegrationActivity.class, start);
		assertFalse(start.getBooleanExtra("scanning", true));
		home.findViewById(R.id.skip_to_game_button).performClick();
		assertOpens(DefenseEngine.class, next(home));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void highDensityHomeShowsTheLargePromo() throws Exception {
		ImageView promo = (ImageView)launch(FSDefenseActivity.class, null).findViewById(R.id.fs_logo_promo_image);
		await(() -> promo.getDrawable() != null);
		assertEquals(480, ((BitmapDrawable)promo.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void homeAndHowToPlayShowTheBanner() throws Exception {
		for (Class<? extends Activity> screen : java.util.List.of(FSDefenseActivity.class, FSHowToPlayActivity.class)) {
			FrameLayout ad = (FrameLayout)launch(screen, null).findViewById(R.id.advertisement);
			// Waits for the banner frame to be visible and for its first child to be laid out with
			// a height. The child must then fill the frame exactly.
			await(() -> ad.getVisibility() == View.VISIBLE && ad.getChildAt(0).getHeight() > 0);
			assertEquals(ad.getHeight(), ad.getChildAt(0).getHeight());
			assertNotNull(AdFetcher.adManager);
		}
	}

	@Test
	public void howToPlayOpenedDuringTheFirstLoadLeavesHomeOneBanner() throws Exception {
		ActivityController<FSDefenseActivity> home;
		ActivityController<FSHowToPlayActivity> howToPlay;
		// Both screens are created while the class monitor is held, so their first ad loads are
		// pending together. The test then checks that returning home after how-to-play is
		// destroyed still leaves exactly one banner view in the frame.
		synchronized (AdManagerLoader.class) { // the loader waits, as a slow first load would
			home = Robolectric.buildActivity(FSDefenseActivity.class).setup();
			howToPlay = Robolectric.buildActivity(FSHowToPlayActivity.class).setup();
		}
		FrameLayout ad = (FrameLayout)home.get().findViewById(R.id.advertisement);
		await(() -> ad.getVisibility() == View.VISIBLE);
		idle();
		howToPlay.pause().stop().destroy();
		home.restart().resume();
		idle();
		assertEquals(1, ad.getChildCount());
	}

	@Test
	public void howToPlayShowsTheRetinaPromo() throws Exception {
		ImageView promo = (ImageView)launch(FSHowToPlayActivity.class, null).findViewById(R.id.fs_logo_promo_image);
		await(() -> promo.getDrawable() != null);
		assertEquals(640, ((BitmapDrawable)promo.getDrawable()).getBitmap().getWidth());
		// The image's tag records the URL it was loaded from.
		assertEquals("http://127.0.0.1:18089/promo_retina.png", promo.getTag());
	}

	@Test
	public void howToPlayStaysAsItIsWithTheServerDown() throws Exception {
		// With nothing listening on the port, the image gets neither a drawable nor a tag, even
		// after idle's two seconds of looper time.
		server.stop();
		ImageView promo = (ImageView)launch(FSHowToPlayActivity.class, null).findViewById(R.id.fs_logo_promo_image);
		idle();
		assertNull(promo.getDrawable());
		assertNull(promo.getTag());
	}
}
