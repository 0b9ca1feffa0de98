/*
 * Checks three screens around the game: the AR scan screen (with and without scanning), the
 * trailer video's exits, and a game start in both the regular and the level-zero mode. It reuses
 * next and assertOpens from AppScreensTest and reads private fields through GameTest.get.
 */
package com.obdator.android.defense;

import static com.obdator.android.defense.AppScreensTest.assertOpens;
import static com.obdator.android.defense.AppScreensTest.next;
import static com.obdator.android.defense.GameTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.obdator.android.defense.drawable.RadarBackgroundView;
import com.velrora.tools.io.AssetsManager;

import java.time.Duration;
import java.util.List;
import java.util.Set;

import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ArTrailerGameTest {

	@Test
	public void arScreenShowsItsOverlayWithoutTheLicencedSdk() throws Exception {
		// Runs once with scanning and once without. The progress bar shows either way, but the
		// container is visible only when scanning.
		for (boolean scanning : new boolean[] { true, false }) {
			FSIRIntegrationActivity ar = Robolectric.buildActivity(FSIRIntegrationActivity.class,
					new Intent().putExtra("scanning", scanning)).setup().get();
			assertNotNull(AssetsManager.getAssetPath("panoroma1.png"));
			// The mMobileSDK field stays null, yet the overlay asset resolves and back still
			// works.
			assertNull(get(ar, "mMobileSDK"));
			assertEquals(View.VISIBLE, ar.findViewById(R.id.progress_bar).getVisibility());
			assertEquals(scanning ? View.VISIBLE : View.INVISIBLE, ar.findViewById(R.id.container).getVisibility());
			// Back leads home and also finishes the AR screen.
			ar.onBackPressed();
			assertOpens(FSDefenseActivity.class, next(ar));
			assertTrue(ar.isFinishing());
		}
	}

	@Test
	public void trailerEndOrErrorOpensLevelZeroBackOrResumeGoesHome() throws Exception {
		ActivityController<FSTrailerVideoActivity> controller = Robolectric.buildActivity(FSTrailerVideoActivity.class).setup();
		FSTrailerVideoActivity trailer = controller.get();
		// The VideoView is the first child of the content frame, so the activity installs it
		// directly as its content.
		VideoView video = (VideoView)((ViewGroup)trailer.findViewById(android.R.id.content)).getChildAt(0);
		// The URI ends with the raw resource id of the trailer.
		assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.trailer_v04));
		// Completion is simulated by calling the listener the activity registered on the
		// VideoView. It must open the game in level zero.
		shadowOf(video).getOnCompletionListener().onCompletion(new MediaPlayer());
		Intent game = next(trailer);
		assertOpens(DefenseEngine.class, game);
		assertTrue(game.getBooleanExtra("isLevelZero", false));

		trailer = Robolectric.buildActivity(FSTrailerVideoActivity.class).setup().get();
		video = (VideoView)((ViewGroup)trailer.findViewById(android.R.id.content)).getChildAt(0);
		// An error (what 1, extra 0) also falls through to the game.
		shadowOf(video).getOnErrorListener().onError(new MediaPlayer(), 1, 0);
		assertOpens(DefenseEngine.class, next(trailer));

		trailer = Robolectric.buildActivity(FSTrailerVideoActivity.class).setup().get();
		trailer.onBackPressed();
		assertOpens(FSDefenseActivity.class, next(trailer));

		// The first trailer, which already sent the game on completion, sends home when it is
		// resumed after a pause.
		controller.pause().resume();
		assertOpens(FSDefenseActivity.class, next(controller.get()));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void skipToGameOpensTheGameAndLevelZeroShowsItsSkitter() throws Exception {
		DefenseEngine engine = Robolectric.buildActivity(DefenseEngine.class).setup().get();
		// Two seconds of looper time let the scene and its scheduled work start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		GameEngine game = GameEngine.getInstance();
		// A game launched without the extra begins at level 0. It is running, its sprite frames
		// are cached, and the background music is in the sound engine's playing set.
		assertEquals(0, game.currentLevel);
		assertTrue(game.isRunning());
		assertNotNull(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("gun_fire.00001.png"));
		assertNotNull(engine.radarBackgroundView);
		assertNotNull(engine.findViewById(R.id.defenseTriggerLeft));
		assertTrue(((Set<Integer>)get(SoundEngine.sharedEngine(), "playing")).contains(R.raw.fsd_background));

		// With isLevelZero, a single Skitter is both the only enemy and the only radar blip, and
		// the level counter is -1.
		engine = Robolectric.buildActivity(DefenseEngine.class, new Intent().putExtra("isLevelZero", true)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		List<Enemy> enemies = (List<Enemy>)get(GameEngine.getInstance(), "enemyList");
		assertEquals(1, enemies.size());
		assertTrue(enemies.get(0) instanceof Skitter);
		assertEquals(List.of(enemies.get(0)), (List<Enemy>)get(engine.radarBackgroundView, "enemies"));
		assertEquals(-1, GameEngine.getInstance().currentLevel);
	}
}
