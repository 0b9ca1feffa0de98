/*
 * Runs Robolectric tests of AdFetcher against a stub HTTP server in a temporary folder. One test
 * loads from an .fpk url and checks the set-up AdManager and the holder's success callback. It
 * then checks that a disposed fetcher lets a new holder load on its own. The other test checks a
 * failed load. FwTestSupport.reset runs around each test because AdFetcher keeps static state.
 */
package com.obdator.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static tv.freewheel.loader.FwTestSupport.await;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.loader.FwTestSupport;
import tv.freewheel.staticlib.ad.AdManager;

@RunWith(RobolectricTestRunner.class)
public class AdFetcherTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;
    private Holder holder;

    /**
     * Records each load callback in heard, so a test can assert which callbacks came and in what
     * order.
     */
    static class Holder implements IAdHolder {
        final Activity activity;
        final List<String> heard = new ArrayList<String>();
        Holder(Activity activity) { this.activity = activity; }
        public Activity getActivity() { return activity; }
        public String getVideoTitle() { return null; }
        public void onAdManagerLoadSuccess() { heard.add("success"); }
        public void onAdManagerLoadFailed() { heard.add("failed"); }
        public void onAdContextCreated(IAdContext adContext) {}
        public void beforeSubmitRequest() {}
        public void onRequestComplete(IEvent event) {}
    }

    @Before
    public void setUp() throws Exception {
        // Resets shared static state before and after each test, so one test's loaded manager or
        // url cannot leak into the next.
        FwTestSupport.reset();
        server = new StubServer(tmp.newFolder());
        holder = new Holder(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() throws Exception {
        FwTestSupport.reset();
        server.stop();
    }

    @Test
    public void loadedAdManagerIsSetUpAndHolderHears() throws Exception {
        LocationManager lm = (LocationManager) holder.activity.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(33.75);
        here.setLongitude(-84.39);
        // A known GPS fix lets the test check that the loaded manager got this latitude.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The url is static, so it must be set before loadAdManager reads it.
        AdFetcher.FW_AD_MANAGER_URL = server.url("/AdManager.fpk");

        AdFetcher.getInstance(holder).loadAdManager();
        // Loading finishes on another path, so the test waits until a callback arrives before
        // asserting.
        await(() -> !holder.heard.isEmpty());
        assertEquals("[success]", holder.heard.toString());
        AdManager manager = (AdManager) AdFetcher.adManager;
        assertEquals("http://BEA4.v.fwmrm.net", manager.server);
        assertEquals(48804, manager.network);
        assertEquals(33.75, manager.location.getLatitude(), 0);

        // A player that leaves disposes the fetcher; the next one gets a fetcher of its own.
        AdFetcher.getInstance(holder).dispose();
        Holder next = new Holder(holder.activity);
        // A new holder must get a fresh fetcher that loads and reports to it.
        AdFetcher.getInstance(next).loadAdManager();
        await(() -> !next.heard.isEmpty());
        assertEquals("[success]", next.heard.toString());
        // The first holder's list is unchanged, so the disposed fetcher made no further callback.
        assertEquals("[success]", holder.heard.toString());
    }

    @Test
    public void failedLoadTellsHolder() throws Exception {
        AdFetcher.FW_AD_MANAGER_URL = server.url("/AdManager.xml");
        AdFetcher.getInstance(holder).loadAdManager();
        await(() -> !holder.heard.isEmpty());
        // Exactly one entry means failure was reported without any success alongside it.
        assertEquals("[failed]", holder.heard.toString());
        assertNull(AdFetcher.adManager);
    }
}
