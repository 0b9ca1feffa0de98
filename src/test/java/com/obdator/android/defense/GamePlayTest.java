/*
 * Plays the game through levels, pause, game over, sensor input, the radar and leaving, using
 * GameTest's helpers. start fixes the random seed, idle advances the main looper, and face and
 * sense feed sensor events. The timings and enemy orders asserted here hold only for the seeds
 * passed to start; another seed spawns different enemies at different places.
 */
package com.obdator.android.defense;

import static com.obdator.android.defense.AppScreensTest.assertOpens;
import static com.obdator.android.defense.AppScreensTest.next;
import static com.obdator.android.defense.GameTest.assertMask;
import static com.obdator.android.defense.GameTest.blips;
import static com.obdator.android.defense.GameTest.controller;
import static com.obdator.android.defense.GameTest.enemies;
import static com.obdator.android.defense.GameTest.face;
import static com.obdator.android.defense.GameTest.game;
import static com.obdator.android.defense.GameTest.get;
import static com.obdator.android.defense.GameTest.idle;
import static com.obdator.android.defense.GameTest.powerups;
import static com.obdator.android.defense.GameTest.sense;
import static com.obdator.android.defense.GameTest.sensors;
import static com.obdator.android.defense.GameTest.shoot;
import static com.obdator.android.defense.GameTest.start;
import static com.obdator.android.defense.GameTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.view.View;

import com.obdator.android.defense.utilities.GameWorld;

import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The defense game played from its start: levels, pause and game over, the sensors, the radar, leaving. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

	/**
	 * Reads one of GameEngine's private CCNode fields by name and returns its y, which is where
	 * device tilt moves the sprite sheets.
	 */
	static float sheetY(String name) throws Exception {
		return ((CCNode)get(game(), name)).getPosition().y;
	}

	@Test
	public void theLevelsQuotaOfKillsStartsTheNextLevel() throws Exception {
		DefenseEngine engine = start(false, 6);
		// Four stand from 40 s on: the spawn of 50 s finds the field full, and the next one still comes.
		idle(50.1);
		// By 50.1 s the field holds kMaxConcurrentEnemy enemies.
		assertEquals(GameEngine.kMaxConcurrentEnemy, enemies().size());
		// Iterates over a copy because each kill removes the enemy from enemyList.
		for (Enemy enemy : List.copyOf(enemies()))
			shoot(engine, enemy);
		idle(10);
		assertEquals(1, enemies().size());
		// Four kills leave level 0 one short of its quota of five, so the level does not change.
		assertEquals(4, game().enemiesKilledThisLevel);
		assertEquals(0, game().currentLevel);
		assertEquals(6, game().grenades);
		// Life is lowered to 50 so the level-up bonus shows: 50 becomes 60.
		game().life = 50;
		shoot(engine, enemies().get(0));
		idle(0.05);
		// After the fifth kill the level is 1. The quota is 7, grenades go from 6 to 7, the score
		// is 10, the spawn delay drops from 10000 to 9000 ms, and actionDuration is 10.
		assertEquals(1, game().currentLevel);
		assertEquals(0, game().enemiesKilledThisLevel);
		assertEquals(7, game().enemiesToAddForLevel);
		assertEquals(7, game().grenades);
		assertEquals(10, game().currentScore);
		assertEquals(9000, game().spawnEnemyDelay);
		assertEquals(10, GameEngine.actionDuration, 0);
		assertEquals(60, game().life);
		assertMask(engine, 60);
		// A level change clears enemies, powerups and both radar lists.
		assertTrue(enemies().isEmpty() && powerups().isEmpty());
		assertTrue(blips(engine, "enemies").isEmpty() && blips(engine, "powerups").isEmpty());
		// The first spawn of the new level comes 9 s in: nothing at 8.9 s, one enemy at 9.1 s,
		// with 6 hit points.
		idle(8.9);
		assertTrue(enemies().isEmpty());
		idle(0.2);
		assertEquals(1, enemies().size());
		assertEquals(6, enemies().get(0).hitPoints);
		// The spawn that level 0 left pending gives way to the new level's.
		idle(1);
		assertEquals(1, enemies().size());
	}

	@Test
	public void pauseResumeQuitAndTryAgainAfterGameOver() throws Exception {
		DefenseEngine engine = start(false, 5);
		idle(22);
		// At 22 s the second enemy is the one tracked across pause.
		Enemy skitter = enemies().get(1);
		float x = skitter.getPosition().x;
		tap(engine, R.id.defensePause);
		assertEquals(View.VISIBLE, engine.findViewById(R.id.defenseGamePauseBanner).getVisibility());
		// While paused, five seconds of looper time leave its x unchanged.
		idle(5);
		assertEquals(x, skitter.getPosition().x, 0);
		tap(engine, R.id.defenseGameResumeButton);
		assertEquals(View.GONE, engine.findViewById(R.id.defenseGamePauseBanner).getVisibility());
		idle(1);
		// After resuming, one second moves it by more than 1 point.
		assertNotEquals(x, skitter.getPosition().x, 1);
		tap(engine, R.id.defensePause);
		// Quit on the pause banner leads home and finishes the game activity.
		tap(engine, R.id.defenseGameQuitPausedButton);
		assertOpens(FSDefenseActivity.class, next(engine));
		assertTrue(engine.isFinishing());

		// Round 0 ends the game and uses Try Again; round 1 fires one shot first, ends the game
		// and uses Quit.
		for (int round = 0; round < 2; round++) {
			engine = start(false, 5);
			idle(24);
			if (round == 1)
				tap(engine, R.id.defenseTriggerLeft);
			// With enemies attacking at 24 s, a life of 10 reaches 0 within a second and the
			// game-over view shows.
			game().life = 10;
			idle(1);
			assertEquals(0, game().life);
			View over = engine.findViewById(R.id.defenseGameOver);
			assertEquals(View.VISIBLE, over.getVisibility());
			if (round == 1) {
				tap(engine, R.id.defenseGameQuitButton);
				assertOpens(FSDefenseActivity.class, next(engine));
				assertTrue(engine.isFinishing());
				break;
			}
			// Grenades are set to 9 first, so the assertion proves Try Again resets them to
			// kLevelOneGrenades + 1 instead of keeping the old count.
			game().grenades = 9;
			tap(engine, R.id.defenseGameTryAgainButton);
			assertEquals(View.GONE, over.getVisibility());
			assertEquals(100, game().life);
			assertEquals(0, game().score);
			assertEquals(0, game().currentLevel);
			assertEquals(GameEngine.kLevelOneGrenades + 1, game().grenades);
			assertTrue(enemies().isEmpty());
			// After a restart the spawn timing starts again from zero: one enemy at 10.1 s that
			// moves or scales within a second, and a second one about 10 s later.
			idle(10.1);
			assertEquals(1, enemies().size());
			Enemy enemy = enemies().get(0);
			x = enemy.getPosition().x;
			float scale = enemy.getScale();
			idle(1);
			assertTrue(enemy.getPosition().x != x || enemy.getScale() != scale);
			idle(9);
			assertEquals(2, enemies().size());
		}
	}

	@Test
	public void turningThePhonePansTheViewAndTheRadarSightTiltingMovesTheSheets() throws Exception {
		DefenseEngine engine = start(false, 5);
		face(1080);
		// World x 1080 shows as radar angle 90, which is 12 world units per degree. -1080 wraps to
		// 270.
		assertEquals(1080, game().getCenterPoint().x, 0.01);
		assertEquals(90, (float)get(engine.radarView, "angle"), 0.01);
		face(-1080);
		assertEquals(-1080, game().getCenterPoint().x, 0.01);
		assertEquals(270, (float)get(engine.radarView, "angle"), 0.01);
		// Roll 45 degrees from upright lifts the sheets 200 points; a pitch past 50 lowers them (roll 30: 267).
		for (int i = 0; i < 40; i++)
			sense(Sensor.TYPE_ORIENTATION, 90, 0, 45);
		for (String sheet : new String[] { "mechanicSpriteSheet", "skitterSpriteSheet", "powerupSpriteSheet" })
			assertEquals(200, sheetY(sheet), 0.01);
		for (int i = 0; i < 40; i++)
			sense(Sensor.TYPE_ORIENTATION, 90, 60, 30);
		assertEquals(-266.67, sheetY("skitterSpriteSheet"), 0.01);

		// Held upright, back camera to the east (magnetic north on the phone's left, pointing down): 90 degrees.
		sense(Sensor.TYPE_ACCELEROMETER, 0, 9.81f, 0);
		// Sixty magnetic readings let the game's smoothing settle on the new heading.
		for (int i = 0; i < 60; i++)
			sense(Sensor.TYPE_MAGNETIC_FIELD, -20, -40, 0);
		assertEquals(1080, game().getCenterPoint().x, 1);
		assertEquals(90, (float)get(engine.radarView, "angle"), 0.1);
		// Held upright, the sheets return to y 0.
		assertEquals(0, sheetY("mechanicSpriteSheet"), 1);
		// To the north, its top tilted 30 degrees away (the same field seen from the phone): the sheets move by 350 * 30 / 45.
		sense(Sensor.TYPE_ACCELEROMETER, 0, 9.81f * 0.866f, 9.81f * 0.5f);
		for (int i = 0; i < 60; i++)
			sense(Sensor.TYPE_MAGNETIC_FIELD, 0, -24.64f, -37.32f);
		// Facing north puts the centre back at world x 0.
		assertEquals(0, game().getCenterPoint().x, 1);
		assertEquals(233.3, Math.abs(sheetY("mechanicSpriteSheet")), 1);
	}

	@Test
	@Config(qualifiers = "land")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theRadarShowsEnemiesAndPowerupsByAngleAndDepthUntilTheyGo() throws Exception {
		DefenseEngine engine = start(false, 5);
		idle(20.1);
		// With radius 50, blips are centred at 52.
		assertEquals(50, GameWorld.kRadarRadius, 0);
		assertEquals(enemies(), blips(engine, "enemies"));
		for (Enemy enemy : enemies()) {
			// The angle is world x / 12 in degrees and the depth is 10 / scale, halved onto the
			// radar. For example, x 0 at scale 1 gives angle 0 and depth 10, so radarX is 52 and
			// radarY is 52 - 5 = 47.
			double angle = Math.toRadians(enemy.getPosition().x / 12), depth = 10 / enemy.getScale();
			assertEquals(52 + Math.round(Math.sin(angle) * depth / 2), enemy.radarX, 0);
			assertEquals(52 - Math.round(Math.cos(angle) * depth / 2), enemy.radarY, 0);
		}
		// On the landscape screen the radar leaves the whole meter in view, and a far enemy straight ahead shows through the sight.
		Enemy ahead = enemies().get(1);
		// Faces the second enemy so that it sits in the sight while the screen is drawn.
		face(ahead.getPosition().x);
		idle(0.1);
		View screen = engine.getWindow().getDecorView();
		// The whole window is drawn into a bitmap with native graphics, so real pixel colours can
		// be read back.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		assertTrue(shot.getWidth() > shot.getHeight());
		assertTrue(engine.findViewById(R.id.defenseEnergy).getRight() <= engine.radarBackgroundView.getLeft());
		int[] radar = new int[2];
		engine.radarBackgroundView.getLocationInWindow(radar);
		// Its depth is over 40, placing the blip well away from the centre, where only a drawn
		// blip could colour the pixel.
		assertTrue(10 / ahead.getScale() > 40);
		// The blip's pixel is read at the radar view's window position plus the blip's own offset.
		// The test only requires red to be more than twice green.
		int blip = shot.getPixel(radar[0] + (int)ahead.radarX, radar[1] + (int)ahead.radarY);
		assertTrue(Color.red(blip) > 2 * Color.green(blip));
		// The first mechanic, close ahead, is at the radar's centre plus its depth of 10.
		assertEquals(47, enemies().get(0).radarY, 0);
		Enemy killed = enemies().get(0);
		// The kill removes the enemy's blip at once and drops a powerup, which is placed on the
		// radar by the same formula.
		shoot(engine, killed);
		assertFalse(blips(engine, "enemies").contains(killed));
		PowerUp powerup = powerups().get(0);
		double angle = Math.toRadians(powerup.getPosition().x / 12), depth = 10 / powerup.getScale();
		assertEquals(52 + Math.round(Math.sin(angle) * depth / 2), powerup.radarX, 0);
		assertEquals(52 - Math.round(Math.cos(angle) * depth / 2), powerup.radarY, 0);
		assertEquals(List.of(powerup), blips(engine, "powerups"));
		// After a short wait, shooting the powerup collects it and clears its blip.
		idle(0.1);
		face(powerup.getPosition().x);
		tap(engine, R.id.defenseTriggerLeft);
		assertTrue(blips(engine, "powerups").isEmpty());
	}

	@Test
	public void backGoesHomeAndLeavingEndsTheGameAndReleasesTheSounds() throws Exception {
		DefenseEngine engine = start(false, 5);
		idle(20.1);
		SoundEngine sound = SoundEngine.sharedEngine();
		engine.onBackPressed();
		assertOpens(FSDefenseActivity.class, next(engine));
		assertTrue(engine.isFinishing());
		// Back finishes the activity, but the sensor listeners stay registered until the activity
		// is destroyed.
		assertTrue(shadowOf(sensors()).getListeners().size() > 0);
		controller.pause().stop().destroy();
		// Destroy stops the game and every enemy, unregisters the sensors, and empties the sound
		// engine's playing and effects sets.
		assertFalse(game().isRunning() || enemies().get(0).isRunning());
		assertTrue(shadowOf(sensors()).getListeners().isEmpty());
		assertTrue(((java.util.Set<?>)get(sound, "playing")).isEmpty() && ((java.util.Set<?>)get(sound, "effects")).isEmpty());
		float x = enemies().get(1).getPosition().x;
		idle(1);
		assertEquals(x, enemies().get(1).getPosition().x, 0);
		// After destroy, the director no longer holds a GL view.
		assertEquals(null, CCDirector.sharedDirector().getOpenGLView());
		int count = enemies().size();
		idle(30);
		// No spawn message of what 1 stays queued, so 30 more seconds add no enemies.
		assertFalse(game().spawnEnemyHandler.hasMessages(1));
		assertEquals(count, enemies().size());
	}
}
