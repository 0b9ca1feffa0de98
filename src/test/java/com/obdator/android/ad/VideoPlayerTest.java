/*
 * Runs Robolectric tests of VideoPlayer. The main test swaps in an AdManager whose context adds a
 * midroll at 1 s and a postroll at 60 s and logs slot ends and pause/resume requests. It then
 * drives the VideoView through preroll, content, seeking past the midroll and completion, until
 * the player finishes after the postroll. Two more tests cover starting with no ad manager and a
 * demoplayer link replacing the url extra.
 */
package com.obdator.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.freewheel.loader.FwTestSupport.await;

import android.content.Intent;
import android.net.Uri;
import android.widget.VideoView;

import com.obdator.android.defense.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.loader.FwTestSupport;
import tv.freewheel.staticlib.ad.AdManager;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * The url is only compared with the path the VideoView received; the test never fetches it.
     */
    private static final String URL = "http://127.0.0.1:1/content.mp4";
    private final List<String> log = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        FwTestSupport.reset();
    }

    @After
    public void tearDown() throws Exception {
        FwTestSupport.reset();
    }

    private VideoPlayer start() {
        // The extras give the player its url, id, title and a 60 s duration, which matches the
        // postroll slot's time.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class).putExtra("url", URL)
                .putExtra("videoId", "episode-1").putExtra("title", "Falling Skies").putExtra("videoDuration", 60.0);
        return Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();
    }

    @Test
    public void playsPrerollContentMidrollPostrollThenFinishes() throws Exception {
        // The ad server's answer: besides the player's own preroll, a midroll at 1 s and a postroll.
        AdFetcher.adManager = new AdManager(null, 0) {
            public IAdContext newContext() {
                IAdContext context = super.newContext();
                final IConstants c = context.getConstants();
                context.addTemporalSlot("mid-1", c.ADUNIT_MIDROLL(), 1.0, null, 0, 0.0, null, null, 0.0);
                context.addTemporalSlot("post-1", c.ADUNIT_POSTROLL(), 60.0, null, 0, 0.0, null, null, 0.0);
                // Logs each ended slot by its custom id, so the assertions show the order in which
                // slots ran.
                context.addEventListener(c.EVENT_SLOT_ENDED(), e -> log.add("ended " + e.getData().get(c.INFO_KEY_CUSTOM_ID())));
                context.addEventListener(c.EVENT_REQUEST_CONTENT_VIDEO_PAUSE(), e -> log.add("pause"));
                context.addEventListener(c.EVENT_REQUEST_CONTENT_VIDEO_RESUME(), e -> log.add("resume"));
                return context;
            }
        };
        VideoPlayer player = start();
        VideoView video = (VideoView) player.findViewById(R.id.videoView);

        await(() -> video.isPlaying());
        // Only the preroll has ended when content starts playing.
        assertEquals("[ended temporal-slot-preroll]", log.toString());
        assertEquals(URL, shadowOf(video).getVideoPath());

        // Seeking to 1.5 s passes the midroll at 1.0 s, which triggers it.
        video.seekTo(1500);
        await(() -> log.contains("pause"));
        assertFalse(video.isPlaying());
        // While the ad plays, the video view is out of the layout and paused.
        assertNull(player.findViewById(R.id.videoView));
        await(() -> video.isPlaying());
        assertEquals("[ended temporal-slot-preroll, pause, resume, ended mid-1]", log.toString());
        assertEquals(video, player.findViewById(R.id.videoView));
        // Content resumes at the seek point after the midroll.
        assertEquals(1500, video.getCurrentPosition());

        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // Completion does not finish the player at once; it finishes only after the postroll ends.
        assertFalse(player.isFinishing());
        await(() -> player.isFinishing());
        assertEquals("ended post-1", log.get(log.size() - 1));
    }

    @Test
    public void finishesAtOnceWithoutAdManager() {
        // With no adManager set, there are no ads to play, so the player finishes during start.
        assertTrue(start().isFinishing());
    }

    @Test
    public void demoplayerLinkSwapsUrlExtra() {
        VideoPlayer player = start();
        // The link's path replaces the url extra, and the other extras, like videoId, carry over
        // to the new activity.
        player.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("demoplayer:trailer.mp4")));
        Intent started = shadowOf(player).getNextStartedActivity();
        assertEquals("http://m1.stg.fwmrm.net/android/cdn/content/trailer.mp4", started.getStringExtra("url"));
        assertEquals("episode-1", started.getStringExtra("videoId"));
    }
}
