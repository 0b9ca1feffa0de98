package tv.freewheel.loader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers of the FreeWheel tests: static state reset, waiting on the main looper, a recording handler. */
public class FwTestSupport {
    /** Forgets the loaded ad manager and the singletons, as a new process would. */
    public static void reset() throws Exception {
        // Waits up to 20 s for a download thread still running from earlier work, so it cannot
        // write the state cleared below; after that it goes on whether or not the thread ended. A
        // null field means no download was started.
        Thread downloader = (Thread) get(RemoteFpkDownloader.class, "instance");
        if (downloader != null) downloader.join(20000);
        set("tv.freewheel.ad.factories.AdManagerLoaderFactory", "instance");
        set("com.obdator.android.ad.AdFetcher", "instance");
        set("com.obdator.android.ad.AdFetcher", "adManager");
        AdManagerLoader.adManagerBuilder = null;
    }

    /** Runs the main looper, its clock going on, until done holds (at most 20 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The 20 s limit is wall-clock time. Looper time runs faster: each pass sleeps about 20 ms
        // but moves the main looper's clock 100 ms.
        long end = System.currentTimeMillis() + 20000;
        // done is checked before the looper runs, so a condition that already holds returns at
        // once.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // The sleep gives background threads time to post to the main looper before it is
            // idled.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Messages are delivered only when the main looper runs, as in await. getData() gives an empty
     * Bundle for a message sent without data.
     */
    public static Handler recorder(final List<Bundle> into) {
        return new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                into.add(msg.getData());
            }
        };
    }

    /**
     * Reads a static field only, since the receiver is null.
     */
    private static Object get(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * Always writes null into a static field.
     */
    private static void set(String className, String name) throws Exception {
        Field f = Class.forName(className).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
