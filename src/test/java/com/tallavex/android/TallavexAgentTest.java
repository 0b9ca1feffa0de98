/*
 * Checks the analytics agent under Robolectric against a local StubServer. Events are recorded
 * into a JSON batch that viewBatch returns as a string, and postEvents hands that batch to a
 * HandlerThread named TallavexAgent. The agent's settings are static and shared by all tests, and
 * the manifest's Application has already started a session before each test. setUp points the
 * agent at a fresh server and tearDown restores the settings that two tests change, so one test's
 * state does not leak into the next. awaitPoster lets the test thread wait for the posting thread.
 */
package com.tallavex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TallavexAgentTest {

	/**
	 * The Application Robolectric built from the manifest; its start already recorded the session
	 * start event.
	 */
	private Application app;
	/**
	 * Replaced inside some tests after being stopped, so tearDown stops whichever instance is
	 * current.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// The Application of the manifest has already started the session.
		app = RuntimeEnvironment.getApplication();
		// Serves files from the working directory; url() builds addresses on it, and batches()
		// lists the JSON batches it received.
		server = new StubServer(new File("."));
		// Posts go to this server, where batches() can see them.
		TallavexAgent.setPostURL(server.url("/AppAnalytics/"));
	}

	@After
	public void tearDown() {
		server.stop();
		// withoutOfflineStorageEventsArePostedFromMemory and endSessionPostsAfterTheDelay change
		// these two settings, and the other tests rely on these values.
		TallavexAgent.setUseOfflineStorage(true);
		TallavexAgent.setContinueSessionSeconds(10);
	}

	@Test
	public void appStartStoresProfileAndStartEventInTheBatch() throws Exception {
		// viewBatch gives the pending batch as JSON text, with the application id beside the
		// Events array.
		JSONObject batch = new JSONObject(TallavexAgent.viewBatch());
		assertEquals("YOUR_TALLAVEX_APPLICATION_ID", batch.getString("ApplicationId"));
		// The session start is the only event so far, because no test code has recorded anything
		// yet.
		assertEquals(List.of("BGO_APP_SESSION_START"), names(batch));

		// A null context must throw NullPointerException and an empty key
		// IllegalArgumentException; fail() catches a call that returns normally.
		try {
			TallavexAgent.onStartSession(null, "key");
			fail();
		} catch (NullPointerException expected) {
		}
		try {
			TallavexAgent.onStartSession(app, "");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void eachEventKindIsStoredWithItsDetails() throws Exception {
		Hashtable<String, String> parameters = new Hashtable<String, String>();
		parameters.put("level", "3");
		// The Hashtable's entries come back as the event's Parameters object, checked below as
		// level = 3.
		TallavexAgent.onEvent("Shot", "gun", "centre", parameters);
		TallavexAgent.onPageView("Home");
		TallavexAgent.onError("message", "E1", "IOException");
		TallavexAgent.onSearch("skitter");
		TallavexAgent.onIdle("pause");
		TallavexAgent.onResume("pause");
		TallavexAgent.onDemandVideoStart("provider", "trailer");
		TallavexAgent.onLiveVideoStop("provider");

		JSONArray events = new JSONObject(TallavexAgent.viewBatch()).getJSONArray("Events");
		// Events keep call order after the session start, and the helper calls map to fixed names:
		// onIdle gives IDLE_START, onResume IDLE_END, and both video calls VIDEO_START or
		// VIDEO_STOP.
		assertEquals(List.of("BGO_APP_SESSION_START", "Shot", "BGO_APP_PAGEVIEW", "BGO_APP_ERROR", "BGO_APP_SEARCH",
				"BGO_APP_IDLE_START", "BGO_APP_IDLE_END", "BGO_APP_VIDEO_START", "BGO_APP_VIDEO_STOP"), names(events));
		JSONObject shot = events.getJSONObject(1);
		assertEquals("gun", shot.getString("EventValue"));
		assertEquals("centre", shot.getString("EventDetail"));
		assertEquals("3", shot.getJSONObject("Parameters").getString("level"));
		// onError's arguments are stored out of call order: the first goes to EventDetail, the
		// second to EventUId, the third to EventValue, and Level is 1.
		JSONObject error = events.getJSONObject(3);
		assertEquals("IOException", error.getString("EventValue"));
		assertEquals("message", error.getString("EventDetail"));
		assertEquals("E1", error.getString("EventUId"));
		assertEquals(1, error.getInt("Level"));
		// Index 7 is the demand video start and index 8 the live stop, counting the session start
		// as 0; the kind goes in Parameters as ONDEMAND or LIVE.
		assertEquals("ONDEMAND", events.getJSONObject(7).getJSONObject("Parameters").getString("BGO_VIDEOTYPE"));
		assertEquals("trailer", events.getJSONObject(7).getString("EventDetail"));
		assertEquals("LIVE", events.getJSONObject(8).getJSONObject("Parameters").getString("BGO_VIDEOTYPE"));
	}

	@Test
	public void postSendsTheBatchOnceAndKeepsItWhenThePostFails() throws Exception {
		// The Cyrillic and check-mark name checks that non-ASCII text survives the post unchanged.
		TallavexAgent.onPageView("Главная ✓");
		TallavexAgent.setPostURL(busyServer());
		// Not awaited here: the agent thread runs posts in order, so the awaitPoster call after
		// the second post also covers this one.
		TallavexAgent.postEvents();
		// With the server stopped, the second post has nothing to reach and fails.
		server.stop();
		TallavexAgent.setPostURL(server.url("/AppAnalytics/"));
		TallavexAgent.postEvents();
		awaitPoster();
		// After a 503 and a failed connection both events remain: the session start plus the page
		// view makes 2.
		assertEquals(2, names(new JSONObject(TallavexAgent.viewBatch())).size());

		server = new StubServer(new File("."));
		TallavexAgent.setPostURL(server.url("/AppAnalytics/"));
		// Posted twice against a working server, yet only one batch arrives, because a successful
		// post empties the pending batch.
		TallavexAgent.postEvents();
		awaitPoster();
		TallavexAgent.postEvents();
		awaitPoster();
		assertEquals(1, server.batches().size());
		JSONObject batch = server.batches().get(0);
		assertEquals("YOUR_TALLAVEX_APPLICATION_ID", batch.getString("ApplicationId"));
		assertEquals(List.of("BGO_APP_SESSION_START", "BGO_APP_PAGEVIEW"), names(batch));
		assertEquals("Главная ✓", batch.getJSONArray("Events").getJSONObject(1).getString("EventValue"));
		// The pending batch is empty once the collector has accepted it.
		assertEquals(0, names(new JSONObject(TallavexAgent.viewBatch())).size());
	}

	@Test
	public void withoutOfflineStorageEventsArePostedFromMemory() throws Exception {
		TallavexAgent.setUseOfflineStorage(false);
		TallavexAgent.onPageView("Home");
		server.stop();
		// This post fails because the server is stopped, and the in-memory events must still be
		// kept for the next attempt.
		TallavexAgent.postEvents();
		awaitPoster();

		server = new StubServer(new File("."));
		TallavexAgent.setPostURL(server.url("/AppAnalytics/"));
		TallavexAgent.onPageView("HowToPlay");
		assertEquals(List.of("BGO_APP_PAGEVIEW", "BGO_APP_PAGEVIEW"), names(new JSONObject(TallavexAgent.viewBatch())));
		TallavexAgent.postEvents();
		awaitPoster();
		assertEquals(1, server.batches().size());
		// Both page views arrive in one batch, oldest first, so the failed post neither dropped
		// nor reordered them.
		assertEquals(List.of("BGO_APP_PAGEVIEW", "BGO_APP_PAGEVIEW"), names(server.batches().get(0)));
		assertEquals("Home", server.batches().get(0).getJSONArray("Events").getJSONObject(0).getString("EventValue"));
	}

	@Test
	public void endSessionPostsAfterTheDelay() throws Exception {
		// A 5-second continuation; after onEndSession, 14 simulated seconds send nothing and the
		// 15th does.
		TallavexAgent.setContinueSessionSeconds(5);
		TallavexAgent.onEndSession(app);
		// ShadowSystemClock moves Robolectric's clock without real waiting.
		ShadowSystemClock.advanceBy(14, TimeUnit.SECONDS);
		awaitPoster();
		assertTrue(server.batches().isEmpty());

		ShadowSystemClock.advanceBy(1, TimeUnit.SECONDS);
		// Polls wall-clock time for up to five seconds, 20 ms at a time, for the delayed post to
		// reach the server.
		long end = System.currentTimeMillis() + 5000;
		while (server.batches().isEmpty() && System.currentTimeMillis() < end)
			Thread.sleep(20);
		// The end event joins the session start in the same batch.
		assertEquals(List.of("BGO_APP_SESSION_START", "BGO_APP_SESSION_END"), names(server.batches().get(0)));
	}

	@Test
	public void locationFixUpdatesTheStoredProfile() throws Exception {
		// Granting fine location and enabling the GPS provider lets the restarted session register
		// for location updates.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locationManager = (LocationManager)app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Starting again with the key "key" replaces the ApplicationId in the stored profile, as
		// checked below.
		TallavexAgent.onStartSession(app, "key");

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(51.5);
		fix.setLongitude(-0.12);
		// Stamping the fix with the current wall and elapsed-realtime clocks gives it a current
		// age.
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(locationManager).simulateLocation(fix);
		// Location callbacks are delivered on the main looper, so it is drained before the profile
		// is read.
		shadowOf(app.getMainLooper()).idle();

		JSONObject profile = new JSONObject(TallavexAgent.viewBatch());
		assertEquals("key", profile.getString("ApplicationId"));
		// A GPS fix is recorded with the source GPS and its coordinates; 1e-9 allows for double
		// rounding.
		assertEquals("GPS", profile.getString("LocationSource"));
		assertEquals(51.5, profile.getDouble("LocationLatitude"), 1e-9);
		assertEquals(-0.12, profile.getDouble("LocationLongitude"), 1e-9);
	}

	/** A collector that answers something other than OK. */
	private static String busyServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back to build the URL.
		HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		busy.createContext("/", exchange -> {
			// Answers every path with status 503 and the 4-byte body BUSY, so the agent sees a
			// non-OK reply.
			exchange.sendResponseHeaders(503, 4);
			exchange.getResponseBody().write("BUSY".getBytes());
			exchange.close();
		});
		busy.start();
		return "http://127.0.0.1:" + busy.getAddress().getPort() + "/";
	}

	/** Waits until the agent's thread has run every post queued before now. */
	private static void awaitPoster() throws Exception {
		// Scans every live thread for the agent's HandlerThread by name, because the test has no
		// direct reference to it.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof HandlerThread && thread.getName().equals("TallavexAgent")) {
				CountDownLatch done = new CountDownLatch(1);
				// The looper runs messages in order, so the latch counts down only after every
				// post queued before it has finished.
				new Handler(((HandlerThread)thread).getLooper()).post(done::countDown);
				// Waits at most ten seconds; a timeout fails the test instead of hanging it.
				assertTrue(done.await(10, TimeUnit.SECONDS));
				return;
			}
		}
		// Reached when the agent has not created its thread.
		fail("no TallavexAgent thread");
	}

	private static List<String> names(JSONObject batch) throws Exception {
		return names(batch.getJSONArray("Events"));
	}

	private static List<String> names(JSONArray events) throws Exception {
		// Collects each event's EventName in array order, so tests can compare sequences with
		// List.of.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < events.length(); i++)
			names.add(events.getJSONObject(i).getString("EventName"));
		return names;
	}
}
