/*
 * Plays the game from its start, and provides the helpers GamePlayTest and ArTrailerGameTest
 * import. Reflection reads and writes private and static fields. start resets the game's static
 * state and the engine singletons, registers the three sensors, seeds the shared random generator
 * and launches DefenseEngine through a stored controller. idle advances simulated main-looper
 * time, sense and face feed sensor events, and tap and shoot click the on-screen triggers. Spawn
 * order, enemy kinds and powerup types follow from the seed, so timings asserted in one test hold
 * only for that test's seed.
 */
package com.obdator.android.defense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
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
import android.widget.ImageView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The defense game played from its start: level zero, spawning, walking and attacks, gun, grenades, rapid fire. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/** A field of the object or of its class (static), by name, from the class or a superclass. */
	static Object get(Object owner, String name) throws Exception {
		// When owner is a Class, the field is read as a static of that class; otherwise it is read
		// on the instance. Either way the search walks up the superclasses, so get(game(),
		// "enemyList") finds the list wherever GameEngine's hierarchy declares it.
		return field(owner instanceof Class ? (Class<?>)owner : owner.getClass(), name).get(owner instanceof Class ? null : owner);
	}

	/**
	 * Static fields only, since the receiver is null.
	 */
	static void set(Class<?> type, String name, Object value) throws Exception {
		field(type, name).set(null, value);
	}

	/**
	 * The loop has no exit test: it ends either by returning the first declaration found from type
	 * upward, or by rethrowing NoSuchFieldException once the class without a superclass has been
	 * searched. setAccessible lets private fields be read.
	 */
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

	/**
	 * This is the application's SensorManager, the one the game registers with, so shadowOf on it
	 * reaches the game's listeners.
	 */
	static SensorManager sensors() {
		return (SensorManager)RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * Holds the most recently started game. Each start overwrites it, and GamePlayTest drives
	 * pause, stop and destroy through it.
	 */
	static ActivityController<DefenseEngine> controller;

	/** Starts the game as a person would, with a phone that has the three sensors and dice from the seed. */
	static DefenseEngine start(boolean levelZero, long seed) throws Exception {
		// Drops the previous game's queued spawns so they cannot fire into the new one.
		if (GameEngine.getInstance() != null)
			GameEngine.getInstance().spawnEnemyHandler.removeCallbacksAndMessages(null);
		// Ending the director and purging the sound engine, together with the static resets that
		// follow, makes each start begin without the last run's scene, sound sets, mechanic and
		// skitter counters or sensor history.
		CCDirector.sharedDirector().end();
		SoundEngine.purgeSharedEngine();
		set(Mechanic.class, "firstMechanic", true);
		set(Mechanic.class, "lastMechanic", 2);
		set(Skitter.class, "lastSkitter", 2);
		set(GameEngine.class, "prevX", 0f);
		set(GameEngine.class, "prevY", 0f);
		// Registers each sensor type the game listens for, so it finds all three.
		for (int type : new int[] { Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ORIENTATION })
			shadowOf(sensors()).addSensor(ShadowSensor.newInstance(type));
		// The seed is set before the activity exists, so every spawn decision of this run follows
		// from it.
		GameEngine.randomGenerator.setSeed(seed);
		controller = Robolectric.buildActivity(DefenseEngine.class, new Intent().putExtra("isLevelZero", levelZero)).setup();
		return controller.get();
	}

	static void idle(double seconds) {
		// Fractions are truncated to whole milliseconds: idle(0.05) advances 50 ms and idle(20.1)
		// advances 20100 ms.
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
		// kind names a field of radarBackgroundView, "enemies" or "powerups".
		return (List<Object>)get(engine.radarBackgroundView, kind);
	}

	@SuppressWarnings("unchecked")
	static Set<Integer> sounds(String kind) throws Exception {
		// kind names a field of the sound engine. The tests use "sounds", "playing" and "effects".
		return (Set<Integer>)get(SoundEngine.sharedEngine(), kind);
	}

	/**
	 * One event goes to every registered listener, built with a new sensor of the given type.
	 */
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
		// Faces once and then taps, and no looper time passes between taps, so the enemy stays in
		// the same place. The cap of 20 ends the loop if the shots never kill, in which case 20 is
		// returned.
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
		// A linear search from seed 0. value must lie between 0 and bound - 1, or the loop never
		// ends.
		long seed = 0;
		while (new Random(seed).nextInt(bound) != value)
			seed++;
		return seed;
	}

	@Test
	public void levelZeroSkitterWalksInJumpsAndHidesThenLevelZeroStarts() throws Exception {
		// Level zero with seed 1.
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
		// During level zero, turning the phone does not pan. The centre stays at half the screen
		// width and the radar at angle 0.
		face(1000);
		assertEquals(CCDirector.sharedDirector().winSize().width / 2, game().getCenterPoint().x, 0);
		assertEquals(0f, (float)get(engine.radarView, "angle"), 0);

		// At 5 s the skitter stands at scale 6 and y 1000, visible. The left trigger has no click
		// listener yet, and the level is still -1.
		idle(4);
		assertEquals(6, skitter.getScale(), 0);
		assertEquals(1000, skitter.getPosition().y, 0);
		assertTrue(skitter.getVisible());
		assertNull(shadowOf((View)engine.findViewById(R.id.defenseTriggerLeft)).getOnClickListener());
		assertEquals(-1, game().currentLevel);

		// By 9.5 s the skitter has hidden and died and level 0 has begun. The triggers are live
		// and panning works.
		idle(4.5);
		assertFalse(skitter.getVisible());
		assertFalse(skitter.isAlive);
		assertEquals(0, game().currentLevel);
		assertTrue(enemies().isEmpty());
		assertTrue(blips(engine, "enemies").isEmpty());
		assertNotNull(shadowOf((View)engine.findViewById(R.id.defenseTriggerLeft)).getOnClickListener());
		face(1000);
		assertEquals(1000, game().getCenterPoint().x, 0.01);
		// The first mechanic arrives 10 s after level 0 begins: none at 9.5 s, one at 10.5 s.
		idle(9.5);
		assertEquals(0, enemies().size());
		idle(1);
		assertEquals(1, enemies().size());
		assertTrue(enemies().get(0) instanceof Mechanic);
	}

	@Test
	public void enemiesSpawnAtTheLevelDelayUpToTheCapAndTheQuota() throws Exception {
		// Seed 7. The level-0 spawn delay is 10000 ms, so nothing exists at 9.9 s and one enemy
		// does at 10.1 s.
		DefenseEngine engine = start(false, 7);
		assertEquals(10000, game().spawnEnemyDelay);
		idle(9.9);
		assertTrue(enemies().isEmpty());
		idle(0.2);
		// One spawn round runs from the start; the first enemy of level 0 is a mechanic.
		assertEquals(1, enemies().size());
		Enemy first = enemies().get(0);
		assertTrue(first instanceof Mechanic);
		CCSpriteSheet mechanics = (CCSpriteSheet)get(game(), "mechanicSpriteSheet");
		CCSpriteSheet skitters = (CCSpriteSheet)get(game(), "skitterSpriteSheet");
		for (Enemy enemy : enemies()) {
			// Each enemy draws from the sprite sheet of its kind and is running.
			assertSame(enemy instanceof Mechanic ? mechanics : skitters, enemy.currentSpriteSheet);
			assertTrue(enemy.isRunning());
		}
		assertEquals(enemies(), blips(engine, "enemies"));
		idle(10);
		assertEquals(2, enemies().size());
		idle(20);
		// By 40 s the field is at kMaxConcurrentEnemy, and at least one of the enemies is a
		// skitter.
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
		// enemiesAdded has reached the level-0 quota of 5, so further room on the field adds no
		// one.
		assertEquals(5, game().enemiesAdded);
		assertEquals(enemies(), blips(engine, "enemies"));
	}

	static int imageOf(DefenseEngine engine, int id) {
		// Returns the resource id the Robolectric shadow records for the image's drawable.
		return shadowOf(((ImageView)engine.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static void assertMask(DefenseEngine engine, int life) {
		View mask = engine.findViewById(R.id.defenseEnergyMask);
		assertEquals(View.VISIBLE, mask.getVisibility());
		// The left padding shrinks by 1.6 per point of life lost, using integer division: life 95
		// gives 160 - 5 * 160 / 100 = 152, and life 70 gives 112.
		assertEquals(160 - (100 - life) * 160 / 100, mask.getPaddingLeft());
		assertEquals(engine.findViewById(R.id.defenseEnergy).getWidth(), mask.getWidth());
	}

	@Test
	public void enemiesWalkTurnAtTheEdgesComeCloserAndAttackUntilGameOver() throws Exception {
		DefenseEngine engine = start(false, 5);
		// Forward walkers take 60 s to come close here (10 s at level 0), so their first attacks come from afar.
		GameEngine.actionDuration = 60;
		idle(20.1);
		// No damage has landed by 20.1 s, and at full life the energy mask is hidden.
		assertEquals(GameEngine.kMaxLife, game().life);
		assertEquals(View.GONE, engine.findViewById(R.id.defenseEnergyMask).getVisibility());
		idle(5);
		// The first attack, 5 damage, lands by 25 s.
		assertEquals(95, game().life);
		assertMask(engine, 95);
		idle(15);
		List<Enemy> enemies = List.copyOf(enemies());
		// Snapshots the four enemies' positions and scales, to compare one second later.
		float[] x = new float[4], scale = new float[4];
		for (int i = 0; i < 4; i++) {
			x[i] = enemies.get(i).getPosition().x;
			scale[i] = enemies.get(i).getScale();
		}
		idle(1);
		// The first mechanic walks forward at angle 0; a skitter and a mechanic walk left, a mechanic right.
		assertEquals(0, enemies.get(0).getPosition().x, 0);
		assertTrue(enemies.get(0).getScale() > scale[0]);
		assertTrue(enemies.get(1) instanceof Skitter && enemies.get(1).getPosition().x < x[1]);
		assertTrue(enemies.get(2) instanceof Mechanic && enemies.get(2).getPosition().x < x[2]);
		assertTrue(enemies.get(3) instanceof Mechanic && enemies.get(3).getPosition().x > x[3]);
		// The right walker moves sideways without coming closer.
		assertEquals(scale[3], enemies.get(3).getScale(), 0);
		// The two left walkers turn at the world's left edge, a step closer.
		idle(14);
		for (int i = 1; i <= 2; i++) {
			x[i] = enemies.get(i).getPosition().x;
			assertTrue(x[i] > GameWorld.kWorldMinX && x[i] < GameWorld.kWorldMinX + 500);
			assertTrue(enemies.get(i).getScale() > scale[i]);
		}
		idle(1);
		assertTrue(enemies.get(1).getPosition().x > x[1] && enemies.get(2).getPosition().x > x[2]);
		// By 41 s life is 85, and it keeps falling to 70 and then to 0.
		assertEquals(85, game().life);
		idle(28);
		assertEquals(70, game().life);
		assertMask(engine, 70);
		idle(110);
		assertEquals(0, game().life);
		assertEquals(View.VISIBLE, engine.findViewById(R.id.defenseGameOver).getVisibility());
		// After game over the enemies freeze and life stays at 0.
		x[0] = enemies.get(1).getPosition().x;
		idle(20);
		assertEquals(x[0], enemies.get(1).getPosition().x, 0);
		assertEquals(0, game().life);
	}

	@Test
	public void gunShotsKillInTheCentreStripAndKillsBringPowerupsThatGrantTheirGift() throws Exception {
		// A fresh game for each powerup type, with the same seed.
		for (PowerUp.PowerupType type : PowerUp.PowerupType.values()) {
			DefenseEngine engine = start(false, 5);
			// At 25 s one attack has landed, leaving life at 90.
			idle(25);
			assertEquals(90, game().life);
			Enemy mechanic = enemies().get(0);
			CCSprite gun = (CCSprite)get(game(), "gun");
			Object still = gun.displayedFrame();
			// The crosshair on the close mechanic's left side (it spans x - 80 to x + 80).
			face(mechanic.getPosition().x - 60);
			// Four shots on the close mechanic's flank leave it alive with 1 hit point and play
			// the gun sound.
			for (int i = 0; i < 4; i++)
				tap(engine, R.id.defenseTriggerRight);
			assertTrue(sounds("sounds").contains(R.raw.gun_fire));
			idle(0.1);
			// The gun animates away from its resting frame for a moment and is back on it by 0.6
			// s.
			assertNotSame(still, gun.displayedFrame());
			idle(0.5);
			assertSame(still, gun.displayedFrame());
			assertEquals(1, mechanic.hitPoints);
			assertTrue(enemies().contains(mechanic));
			// Off the strip the shot misses.
			face(mechanic.getPosition().x + 120);
			tap(engine, R.id.defenseTriggerLeft);
			assertEquals(1, mechanic.hitPoints);
			face(mechanic.getPosition().x);
			// Reseeds so that the next nextInt(3) equals this type's ordinal. The drop that
			// follows must then be of this type.
			GameEngine.randomGenerator.setSeed(seedFor(3, type.ordinal()));
			tap(engine, R.id.defenseTriggerLeft);
			assertFalse(enemies().contains(mechanic) || blips(engine, "enemies").contains(mechanic));
			assertFalse(mechanic.isAlive);
			assertEquals(1, game().enemiesKilledThisLevel);
			PowerUp powerup = powerups().get(0);
			assertEquals(type, powerup.getType());
			assertEquals(List.of(powerup), blips(engine, "powerups"));
			int grenades = game().grenades;
			// Waits 0.1 s before collecting the powerup.
			idle(0.1);
			face(powerup.getPosition().x);
			tap(engine, R.id.defenseTriggerLeft);
			assertFalse(powerups().contains(powerup) || blips(engine, "powerups").contains(powerup));
			assertFalse(powerup.isRunning());
			// Only FULLAUTO sets fullAuto, only GRENADES adds 5 grenades, and only HEALTH restores
			// life to 100 and hides the mask.
			assertEquals(type == PowerUp.PowerupType.FULLAUTO, game().fullAuto);
			assertEquals(type == PowerUp.PowerupType.GRENADES ? grenades + 5 : grenades, game().grenades);
			assertEquals(type == PowerUp.PowerupType.HEALTH ? 100 : 90, game().life);
			if (type == PowerUp.PowerupType.HEALTH)
				assertEquals(View.GONE, engine.findViewById(R.id.defenseEnergyMask).getVisibility());
			else
				assertMask(engine, 90);
		}
	}

	@Test
	public void theWeaponButtonSwitchesToGrenadesThatKillEveryEnemyOnScreen() throws Exception {
		DefenseEngine engine = start(false, 5);
		// At 40.1 s four enemies are on the field.
		idle(40.1);
		List<Enemy> enemies = List.copyOf(enemies());
		// The button's image shows the weapon a tap switches to: grenade while the gun is active,
		// gun while grenades are.
		assertEquals(R.drawable.btn_grenade_active, imageOf(engine, R.id.defenseGunButton));
		tap(engine, R.id.defenseGunButton);
		assertEquals(R.drawable.btn_gun_active, imageOf(engine, R.id.defenseGunButton));
		CCSprite grenade = (CCSprite)get(game(), "grenade");
		Object still = grenade.displayedFrame();
		// The view spans x -1700 to -1230: the two left walkers are on screen, the others not.
		face(-1465);
		tap(engine, R.id.defenseTriggerLeft);
		assertTrue(sounds("sounds").contains(R.raw.grenade_toss));
		assertFalse(sounds("sounds").contains(R.raw.gun_fire));
		// Only the two on-screen enemies die; the first and fourth remain, in order, on the field
		// and the radar.
		assertEquals(List.of(enemies.get(0), enemies.get(3)), enemies());
		assertEquals(enemies(), blips(engine, "enemies"));
		assertFalse(enemies.get(1).isAlive || enemies.get(2).isAlive);
		assertEquals(2, game().enemiesKilledThisLevel);
		// The grenade animates, the explosion sound plays by 1.5 s, and the grenade then sits at
		// the screen's centre x.
		idle(0.5);
		assertNotSame(still, grenade.displayedFrame());
		idle(1);
		assertTrue(sounds("sounds").contains(R.raw.explosion01));
		assertEquals(CCDirector.sharedDirector().winSize().width / 2, grenade.getPosition().x, 0);
		idle(5);
		// Five seconds later the grenade is back at x 100.
		assertEquals(100, grenade.getPosition().x, 0);
		// Switching back to the gun restores the gun sound on the next shot.
		tap(engine, R.id.defenseGunButton);
		assertEquals(R.drawable.btn_grenade_active, imageOf(engine, R.id.defenseGunButton));
		tap(engine, R.id.defenseTriggerLeft);
		assertTrue(sounds("sounds").contains(R.raw.gun_fire));
	}

	@Test
	public void aLongPressIsRapidFireThatKillsAndEndsWithGrenadesAndHealth() throws Exception {
		DefenseEngine engine = start(false, 5);
		idle(10.1);
		Enemy mechanic = enemies().get(0);
		face(mechanic.getPosition().x);
		// Four ordinary shots first, followed by a second of looper time.
		for (int i = 0; i < 4; i++)
			tap(engine, R.id.defenseTriggerLeft);
		idle(1);
		face(mechanic.getPosition().x);
		// Life is lowered to 40 so the end of rapid fire shows its health gift: 40 becomes 90.
		game().life = 40;
		int grenades = game().grenades;
		CCSprite gun = (CCSprite)get(game(), "gun");
		Object still = gun.displayedFrame();
		// The long press is consumed and kills the mechanic at once. The gun sound then loops in
		// the playing set.
		assertTrue(engine.findViewById(R.id.defenseTriggerLeft).performLongClick());
		assertFalse(enemies().contains(mechanic) || blips(engine, "enemies").contains(mechanic));
		assertEquals(1, game().enemiesKilledThisLevel);
		assertTrue(sounds("playing").contains(R.raw.gun_fire));
		// The kill counts toward the next powerup, as a shot's does.
		idle(0.1);
		assertEquals(1, powerups().size());
		// Rapid fire is still animating at 29.5 s and has ended by 30.1 s. At that point the loop
		// sound stops, the background music plays, grenades rise by 2 and life reaches 90.
		idle(29.4);
		assertNotSame(still, gun.displayedFrame());
		assertEquals(grenades, game().grenades);
		idle(0.6);
		assertSame(still, gun.displayedFrame());
		assertFalse(sounds("playing").contains(R.raw.gun_fire));
		assertTrue(sounds("playing").contains(R.raw.fsd_background));
		assertEquals(grenades + 2, game().grenades);
		assertEquals(90, game().life);
		assertMask(engine, 90);
	}
}
