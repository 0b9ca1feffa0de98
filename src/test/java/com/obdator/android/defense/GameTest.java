package com.obdator.android.defense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import com.obdator.android.defense.drawable.RadarBackgroundView;
import com.obdator.android.defense.utilities.GameWorld;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The defense game played from its start: level zero, spawning, walking and attacks, gun, grenades, rapid fire. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/** A field of the object or of its class (static), by name, from the class or a superclass. */
	static Object get(Object owner, String name) throws Exception {
		return field(owner instanceof Class ? (Class<?>)owner : owner.getClass(), name).get(owner instanceof Class ? null : owner);
	}

	static void set(Class<?> type, String name, Object value) throws Exception {
		field(type, name).set(null, value);
	}

	private static Field field(Class<?> type, String name) throws Exception {
		for (Class<?> c = type; ; c = c.getSuperclass())
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null)
					throw e;
			}
	}

	static SensorManager sensors() {
		return (SensorManager)RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** Starts the game as a person would, with a phone that has the three sensors and dice from the seed. */
	static DefenseEngine start(boolean levelZero, long seed) throws Exception {
		CCDirector.sharedDirector().end();
		set(Mechanic.class, "firstMechanic", true);
		set(Mechanic.class, "lastMechanic", 2);
		set(Skitter.class, "lastSkitter", 2);
		set(GameEngine.class, "prevX", 0f);
		set(GameEngine.class, "prevY", 0f);
		for (int type : new int[] { Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ORIENTATION })
			shadowOf(sensors()).addSensor(ShadowSensor.newInstance(type));
		GameEngine.randomGenerator.setSeed(seed);
		return Robolectric.buildActivity(DefenseEngine.class, new Intent().putExtra("isLevelZero", levelZero)).setup().get();
	}

	static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long)(seconds * 1000)));
	}

	static GameEngine game() {
		return GameEngine.getInstance();
	}

	@SuppressWarnings("unchecked")
	static List<Enemy> enemies() throws Exception {
		return (List<Enemy>)get(game(), "enemyList");
	}

	@SuppressWarnings("unchecked")
	static List<PowerUp> powerups() throws Exception {
		return (List<PowerUp>)get(game(), "powerupList");
	}

	@SuppressWarnings("unchecked")
	static List<Object> blips(DefenseEngine engine, String kind) throws Exception {
		return (List<Object>)get(engine.radarBackgroundView, kind);
	}

	@SuppressWarnings("unchecked")
	static Set<Integer> sounds(String kind) throws Exception {
		return (Set<Integer>)get(SoundEngine.sharedEngine(), kind);
	}

	static void sense(int type, float... values) {
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(type)).setValues(values).build());
	}

	/** Turns the phone (orientation sensor, settled through the game's smoothing) to face world x, held level. */
	static void face(float x) {
		for (int i = 0; i < 40; i++)
			sense(Sensor.TYPE_ORIENTATION, GameWorld.worldXToAngle(x) + 180, 0, 90);
	}

	static void tap(DefenseEngine engine, int id) {
		engine.findViewById(id).performClick();
	}

	/** Faces the enemy and fires the left trigger until it dies; the number of shots. */
	static int shoot(DefenseEngine engine, Enemy enemy) throws Exception {
		int shots = 0;
		face(enemy.getPosition().x);
		while (enemies().contains(enemy) && shots < 20) {
			tap(engine, R.id.defenseTriggerLeft);
			shots++;
		}
		return shots;
	}

	/** A seed whose first nextInt(bound) is the value. */
	static long seedFor(int bound, int value) {
		long seed = 0;
		while (new Random(seed).nextInt(bound) != value)
			seed++;
		return seed;
	}

	@Test
	public void levelZeroSkitterWalksInJumpsAndHidesThenLevelZeroStarts() throws Exception {
		DefenseEngine engine = start(true, 1);
		idle(1);
		Enemy skitter = enemies().get(0);
		assertTrue(skitter instanceof Skitter);
		assertEquals(List.of(skitter), blips(engine, "enemies"));
		// Angle 400 / 12 degrees, at the radar's rim (depth 100) of radius 50.
		assertEquals(79, skitter.radarX, 0);
		assertEquals(10, skitter.radarY, 0);
		float scale = skitter.getScale();
		assertTrue(scale > 0.1f);
		face(1000);
		assertEquals(CCDirector.sharedDirector().winSize().width / 2, game().getCenterPoint().x, 0);
		assertEquals(0f, (float)get(engine.radarView, "angle"), 0);

		idle(4);
		assertEquals(6, skitter.getScale(), 0);
		assertEquals(1000, skitter.getPosition().y, 0);
		assertTrue(skitter.getVisible());
		assertNull(shadowOf((View)engine.findViewById(R.id.defenseTriggerLeft)).getOnClickListener());
		assertEquals(-1, game().currentLevel);

		idle(4.5);
		assertFalse(skitter.getVisible());
		assertFalse(skitter.isAlive);
		assertEquals(0, game().currentLevel);
		assertTrue(enemies().isEmpty());
		assertTrue(blips(engine, "enemies").isEmpty());
		assertNotNull(shadowOf((View)engine.findViewById(R.id.defenseTriggerLeft)).getOnClickListener());
		face(1000);
		assertEquals(1000, game().getCenterPoint().x, 0.01);
		idle(9.5);
		assertEquals(0, enemies().size());
		idle(1);
		assertEquals(1, enemies().size());
		assertTrue(enemies().get(0) instanceof Mechanic);
	}

	@Test
	public void enemiesSpawnAtTheLevelDelayUpToTheCapAndTheQuota() throws Exception {
		DefenseEngine engine = start(false, 7);
		assertEquals(10000, game().spawnEnemyDelay);
		idle(9.9);
		assertTrue(enemies().isEmpty());
		idle(0.2);
		// Two spawn rounds run from the start (the level's and the game's); the first enemy of level 0 is a mechanic.
		assertEquals(2, enemies().size());
		Enemy first = enemies().get(0);
		assertTrue(first instanceof Mechanic);
		CCSpriteSheet mechanics = (CCSpriteSheet)get(game(), "mechanicSpriteSheet");
		CCSpriteSheet skitters = (CCSpriteSheet)get(game(), "skitterSpriteSheet");
		for (Enemy enemy : enemies()) {
			assertSame(enemy instanceof Mechanic ? mechanics : skitters, enemy.currentSpriteSheet);
			assertTrue(enemy.isRunning());
		}
		assertEquals(enemies(), blips(engine, "enemies"));
		idle(10);
		assertEquals(GameEngine.kMaxConcurrentEnemy, enemies().size());
		boolean skitter = false;
		for (Enemy enemy : enemies())
			skitter |= enemy instanceof Skitter;
		assertTrue(skitter);
		// Two kills make room, but the quota of level 0 (5) lets only one more come.
		shoot(engine, enemies().get(3));
		shoot(engine, enemies().get(2));
		assertEquals(2, game().enemiesKilledThisLevel);
		idle(20);
		assertEquals(3, enemies().size());
		assertEquals(5, game().enemiesAdded);
		assertEquals(enemies(), blips(engine, "enemies"));
	}
}
