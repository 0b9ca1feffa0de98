/*
 * Checks that AdImpressionCallbackHandler turns its type, rendition id and the Bundle's flags into
 * GET requests to the callback URL and its tracking URLs. A local HttpServer records each request,
 * and send() fires one handler, waits for the expected number of hits and returns them sorted.
 */
package tv.freewheel.staticlib.ad.handler;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tv.freewheel.staticlib.ad.EventCallback;

@RunWith(RobolectricTestRunner.class)
public class AdImpressionCallbackHandlerTest {
    /**
     * Synchronized because the server's threads add hits while the test thread clears and copies
     * the list.
     */
    private final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer http;
    private EventCallback callback;

    @Before
    public void setUp() throws Exception {
        // The ad server and a third-party tracker on this machine: each GET's path and query.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context for every path records both the impression URL and the tracking URL.
        http.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().toString());
            // Status 204 with length -1 answers with no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        http.start();
        // Port 0 let the system pick a free port, so the base URL is read back from the bound
        // address.
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        callback = new EventCallback(base + "/imp?adid=7", Arrays.asList(base + "/track"));
    }

    @After
    public void tearDown() {
        http.stop(0);
    }

    private String send(int type, int reid, boolean endAck, boolean replay, int expected) throws Exception {
        hits.clear();
        AdImpressionCallbackHandler handler = new AdImpressionCallbackHandler(callback);
        handler.setType(type);
        handler.setRenditionId(reid);
        Bundle data = new Bundle();
        data.putInt("metr", 7);
        data.putLong("ct", 12);
        data.putBoolean("endAck", endAck);
        data.putBoolean("replay", replay);
        handler.send(data);
        // Waits up to 500 × 10 ms for the expected count; the extra 100 ms below lets surplus
        // requests show, so an expected 0 still fails if anything arrives.
        for (int i = 0; i < 500 && hits.size() < expected; i++) Thread.sleep(10);
        Thread.sleep(100);
        List<String> got = new ArrayList<String>(hits);
        // Sorted because the impression and tracking requests may arrive in either order.
        Collections.sort(got);
        return got.toString();
    }

    @Test
    public void sendsImpressionWithTracking() throws Exception {
        assertEquals("[/imp?adid=7&metr=7&init=1&last=0&ct=12, /track]", send(0, -1, false, false, 2));
    }

    @Test
    public void branchesSetTheirParameters() throws Exception {
        assertEquals("[/imp?adid=7&reid=5&metr=7&init=1&last=1, /track]", send(1, 5, false, false, 2));
        // With endAck on type 0 the query carries init=0&last=1 and no tracking URL is hit; type 1
        // with endAck sends nothing at all.
        assertEquals("[/imp?adid=7&metr=7&init=0&last=1&ct=12]", send(0, 0, true, false, 1));
        assertEquals("[]", send(1, 5, true, false, 0));
        assertEquals("[/imp?adid=7&metr=7&init=2&last=0&ct=12, /track]", send(0, -1, false, true, 2));
    }
}
