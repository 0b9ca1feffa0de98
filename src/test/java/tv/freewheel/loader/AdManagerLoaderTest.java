/*
 * Tests the loader that loads an ad manager package in the .fpk format from a bundled asset, a
 * local path or an HTTP download, reporting each load through a Bundle with success and message
 * keys. FpkMaker builds the packages from payload bytes and a version string. The StubServer
 * serves one newer package, AdManager.fpk, from a temporary www folder. The loader keeps static
 * state, such as adManagerBuilder, the mock version and defaultUEH, so FwTestSupport.reset runs
 * around every test and before loads that must start fresh. Preferences hold the saved loader
 * version and any version marked bad, and these decide whether a downloaded package is used or
 * deleted.
 */
package tv.freewheel.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tv.freewheel.loader.FwTestSupport.await;
import static tv.freewheel.loader.FwTestSupport.recorder;

import android.app.Activity;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import tv.freewheel.ad.factories.AdManagerLoaderFactory;
import tv.freewheel.ad.interfaces.IAdManagerLoader;
import tv.freewheel.ad.interfaces.InterfaceVersion;
import tv.freewheel.loader.fpk.FpkMaker;
import tv.freewheel.staticlib.ad.AdManager;

@RunWith(RobolectricTestRunner.class)
public class AdManagerLoaderTest {
    /**
     * The version of the bundled package, as reported by the loaded AdManager and recorded as bad
     * on an ad manager crash.
     */
    private static final String BUILT_IN = "4.5.0-r7560-1201100812";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Activity activity;
    private StubServer server;
    /**
     * Filled by the recorder callback with each load's result Bundle.
     */
    private final List<Bundle> results = new ArrayList<Bundle>();

    @Before
    public void setUp() throws Exception {
        FwTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        File root = tmp.newFolder("www");
        Files.write(new File(root, "AdManager.fpk").toPath(), FpkMaker.make("newer apk".getBytes(), "9.9-remote"));
        server = new StubServer(root);
    }

    @After
    public void tearDown() throws Exception {
        FwTestSupport.reset();
        server.stop();
    }

    private Bundle load(IAdManagerLoader loader, String url) throws Exception {
        // Clears old results, starts the load, and waits with await until the callback has
        // delivered one, then returns it.
        results.clear();
        loader.loadAdManager(url, recorder(results));
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    private File downloaded() {
        // Downloaded or locally loaded packages are kept under this name in the app's private
        // freewheel directory.
        return new File(activity.getDir("freewheel", 0), "FWAdManager_downloaded.fpk");
    }

    @Test
    public void loadsBuiltInAdManagerThroughFactory() throws Exception {
        IAdManagerLoader loader = AdManagerLoaderFactory.getInstance(activity);
        // A null URL loads only the bundled package.
        assertTrue(load(loader, null).getBoolean("success"));
        AdManager manager = (AdManager) loader.newAdManager();
        assertEquals(BUILT_IN, manager.version);
        assertEquals(InterfaceVersion.FW_ANDROID_INTERFACE_VERSION, manager.apiVersion);
        // The bundled asset is copied to FWAdManager_builtin.fpk before loading.
        assertTrue(new File(activity.getDir("freewheel", 0), "FWAdManager_builtin.fpk").isFile());
    }

    @Test
    public void brokenBuiltInFails() throws Exception {
        // Three corruptions of a valid package: one byte appended fails the filesize check, the
        // last bit flipped fails md5sum, and a first byte of 'X' fails the header check; why[i]
        // holds the matching message part.
        byte[] good = FpkMaker.make("apk bytes".getBytes(), BUILT_IN);
        byte[] longer = java.util.Arrays.copyOf(good, good.length + 1);
        byte[] changed = good.clone();
        changed[changed.length - 1] ^= 1;
        byte[] header = good.clone();
        header[0] = 'X';
        byte[][] broken = { longer, changed, header };
        String[] why = { "filesize", "md5sum", "bad fpk header" };
        for (int i = 0; i < broken.length; i++) {
            final byte[] bytes = broken[i];
            // Overriding copyAssetFile makes the loader read the corrupted bytes in place of the
            // bundled asset.
            AdManagerLoader loader = new AdManagerLoader(activity) {
                protected void copyAssetFile(String assetName, String dst) throws IOException {
                    Files.write(new File(dst).toPath(), bytes);
                }
            };
            Bundle result = load(loader, null);
            assertFalse(result.getBoolean("success"));
            // The message is passed as the assertion text so a failure shows what the loader
            // reported.
            assertTrue(result.getString("message"), result.getString("message").contains(why[i]));
            // A failed load leaves no ad manager to create.
            assertNull(loader.newAdManager());
        }
    }

    @Test
    public void localPathLoadsAsDownloadedAndBadUrlsFail() throws Exception {
        AdManagerLoader loader = new AdManagerLoader(activity);
        // Records the loader version in preferences before the load, the state that
        // downloadsNewerFpkForNextLoad waits for a download to leave.
        loader.saveCurrentLoaderVersion();
        File local = tmp.newFile("local.fpk");
        Files.write(local.toPath(), FpkMaker.make("local apk".getBytes(), "9.9-local"));
        // A local absolute path is loaded directly, its version becomes the builder's, and it is
        // saved as the downloaded file.
        assertTrue(load(loader, local.getAbsolutePath()).getBoolean("success"));
        assertEquals("9.9-local", AdManagerLoader.adManagerBuilder.apkVersionString);
        assertTrue(downloaded().isFile());

        // A URL without the .fpk suffix and a non-HTTP scheme are both rejected, each with its own
        // message.
        assertTrue(load(loader, server.url("/AdManager.xml")).getString("message").contains(".fpk suffix"));
        assertTrue(load(loader, "ftp://127.0.0.1/AdManager.fpk").getString("message").contains("not supported"));
    }

    @Test
    public void downloadsNewerFpkForNextLoad() throws Exception {
        AdManagerLoader loader = new AdManagerLoader(activity);
        // The first remote load still uses the bundled package and fetches the newer one in the
        // background for a later load.
        assertTrue(load(loader, server.url("/AdManager.fpk")).getBoolean("success"));
        assertEquals(BUILT_IN, AdManagerLoader.adManagerBuilder.apkVersionString);
        // Waits until both the file and the saved loader version exist, because the second load
        // depends on both.
        await(() -> downloaded().isFile() && activity.getSharedPreferences(AdManagerLoader.ADMANAGER_LOADER_PREFS_NAME, 0)
                .getString(AdManagerLoader.PREVIOUS_LOADER_VERSION, null) != null);

        // Clears the static builder so the next load really loads again and picks up the download.
        FwTestSupport.reset();
        assertTrue(load(loader, server.url("/AdManager.fpk")).getBoolean("success"));
        assertEquals("9.9-remote", AdManagerLoader.adManagerBuilder.apkVersionString);
    }

    @Test
    public void badOrStaleDownloadFallsBackToBuiltIn() throws Exception {
        AdManagerLoader loader = new AdManagerLoader(activity);
        byte[] remote = FpkMaker.make("newer apk".getBytes(), "9.9-remote");
        loader.saveCurrentLoaderVersion();
        // Marking 9.9-remote as bad makes the loader discard the downloaded package with that
        // version.
        activity.getSharedPreferences(AdManagerLoader.ADMANAGER_LOADER_PREFS_NAME, 0).edit()
                .putString(AdManagerLoader.BAD_ADMANAGER_VERSION, "9.9-remote").commit();
        Files.write(downloaded().toPath(), remote);
        // The missing.fpk URL gives no replacement download, so the bundled package is loaded and
        // the bad download is deleted.
        assertTrue(load(loader, server.url("/missing.fpk")).getBoolean("success"));
        assertEquals(BUILT_IN, AdManagerLoader.adManagerBuilder.apkVersionString);
        assertFalse(downloaded().exists());

        FwTestSupport.reset();
        loader.clearBadFpkVersion();
        Files.write(downloaded().toPath(), remote);
        // A mock loader version that differs from the saved one makes the download stale, so it
        // falls back to the bundled package and is deleted.
        AdManagerLoader.setMockVersion("4.6.0-other");
        try {
            assertTrue(load(loader, server.url("/missing.fpk")).getBoolean("success"));
        } finally {
            // Cleared in finally so the mock version cannot leak into later tests if an assertion
            // fails.
            AdManagerLoader.clearMockVersion();
        }
        assertEquals(BUILT_IN, AdManagerLoader.adManagerBuilder.apkVersionString);
        assertFalse(downloaded().exists());
    }

    @Test
    public void uncaughtExceptionFromAdManagerMarksFpkBad() throws Exception {
        AdManagerLoader loader = new AdManagerLoader(activity);
        load(loader, null);
        final List<Throwable> passedOn = new ArrayList<Throwable>();
        // defaultUEH is static, so it is swapped for a recorder here and restored in finally.
        Thread.UncaughtExceptionHandler previous = AdManagerLoader.defaultUEH;
        AdManagerLoader.defaultUEH = (t, e) -> passedOn.add(e);
        try {
            FWUncaughtExceptionHandler handler = new FWUncaughtExceptionHandler(loader);
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("app"));
            // An exception from app code marks nothing bad, so the bad version stays an empty
            // string.
            assertEquals("", loader.getBadFpkVersion());
            RuntimeException fromAdManager = new RuntimeException("ad manager");
            fromAdManager.setStackTrace(new StackTraceElement[] {
                    new StackTraceElement("tv.freewheel.staticlib.ad.AdContext", "submitRequest", "AdContext.java", 1) });
            // The outer exception carries only test frames; the ad manager frame is on its cause,
            // and finding it marks the loaded bundled version bad.
            handler.uncaughtException(Thread.currentThread(), new RuntimeException(fromAdManager));
            assertEquals(BUILT_IN, loader.getBadFpkVersion());
            // Both exceptions are still passed on to the previous handler.
            assertEquals(2, passedOn.size());
        } finally {
            AdManagerLoader.defaultUEH = previous;
        }
    }
}
