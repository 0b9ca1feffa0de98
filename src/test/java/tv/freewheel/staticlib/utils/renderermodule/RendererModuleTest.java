/*
 * Checks local and remote renderer modules. The local module maps a content type to a bundled
 * renderer. The remote module downloads an .fpk from a StubServer, stores it in the app's
 * "freewheel" directory and loads VideoRenderer from it. Each load reports through a recorder
 * Handler on the main looper, so await() must run that looper before a result Bundle with CODE and
 * MSG is seen.
 */
package tv.freewheel.staticlib.utils.renderermodule;

import static org.junit.Assert.assertEquals;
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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import tv.freewheel.loader.fpk.FpkMaker;
import tv.freewheel.staticlib.renderers.nullnull.NullAdRenderer;
import tv.freewheel.staticlib.renderers.temporal.VideoRenderer;
import tv.freewheel.staticlib.renderers.test.TestRenderer;

@RunWith(RobolectricTestRunner.class)
public class RendererModuleTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final List<Bundle> results = new ArrayList<Bundle>();
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        File root = tmp.newFolder();
        new File(root, "renderers").mkdir();
        // The served .fpk holds the bytes of "renderer apk" with version 1.0 in FpkMaker's layout,
        // under the renderers path the remote tests request.
        Files.write(new File(root, "renderers/VideoRenderer.fpk").toPath(), FpkMaker.make("renderer apk".getBytes(), "1.0"));
        server = new StubServer(root);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void localModuleGivesItsRenderer() throws Exception {
        assertTrue(new LocalRendererModule("null/null").newRenderer() instanceof NullAdRenderer);
        assertTrue(new LocalRendererModule("test/ad").newRenderer() instanceof TestRenderer);
        // A content type the local module does not know gives no renderer.
        assertNull(new LocalRendererModule("other/ad").newRenderer());
        new LocalRendererModule("test/ad").load("test/ad", recorder(results));
        // The answer is posted to the main looper, so it exists only once await() has idled that
        // looper.
        await(() -> !results.isEmpty());
        assertEquals("OK", results.get(0).getString("CODE"));
    }

    @Test
    public void remoteModuleDownloadsAndLoadsRenderer() throws Exception {
        RemoteRendererModule module = new RemoteRendererModule(activity);
        module.load(server.url("/renderers/VideoRenderer.fpk"), recorder(results));
        await(() -> !results.isEmpty());
        // MSG is the failure text, so a failing run shows the module's own reason.
        assertEquals(results.get(0).getString("MSG"), "OK", results.get(0).getString("CODE"));
        assertEquals(VideoRenderer.class, module.loadedClass);
        assertTrue(module.newRenderer() instanceof VideoRenderer);
        assertTrue(new File(activity.getDir("freewheel", 0), "VideoRenderer.fpk").isFile());

        // A second load while the download runs waits for it, then finds the class loaded.
        results.clear();
        RemoteRendererModule second = new RemoteRendererModule(activity);
        // Deleting the stored file makes the second module download again, so its second load
        // starts while the first is still running.
        new File(activity.getDir("freewheel", 0), "VideoRenderer.fpk").delete();
        second.load(server.url("/renderers/VideoRenderer.fpk"), recorder(results));
        second.load(server.url("/renderers/VideoRenderer.fpk"), recorder(results));
        // Matched by message, not by count, because both loads answer and only the waiting one
        // reports the class as already loaded.
        await(() -> results.stream().anyMatch(b -> "already have the class loaded".equals(b.getString("MSG"))));
        assertEquals(VideoRenderer.class, second.loadedClass);
    }

    @Test
    public void unreachableUrlAnswersError() throws Exception {
        // Stopping the server first leaves the URL unreachable, so the download fails and no class
        // is loaded.
        server.stop();
        RemoteRendererModule module = new RemoteRendererModule(activity);
        module.load(server.url("/renderers/VideoRenderer.fpk"), recorder(results));
        await(() -> !results.isEmpty());
        assertEquals("ERROR", results.get(0).getString("CODE"));
        assertNull(module.newRenderer());
        // A null URL is refused with its own ERROR message.
        module.load(null, recorder(results));
        await(() -> results.size() > 1);
        assertEquals("ERROR", results.get(1).getString("CODE"));
        assertEquals("url is null", results.get(1).getString("MSG"));
    }
}
