package com.obdator.android.defense;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.obdator.android.defense.utilities.GameWorld;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class GameProbeTest {
	static Object get(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try { Field f = c.getDeclaredField(name); f.setAccessible(true); return f.get(o); } catch (NoSuchFieldException e) {}
		throw new NoSuchFieldException(name);
	}
	static void dump(String when) throws Exception {
		GameEngine g = GameEngine.getInstance();
		System.out.println("== " + when + " level=" + g.currentLevel + " life=" + g.life + " added=" + g.enemiesAdded + " kills=" + g.enemiesKilledThisLevel + " radius=" + GameWorld.kRadarRadius);
		for (Enemy e : (List<Enemy>) get(g, "enemyList"))
			System.out.println("  " + e.getClass().getSimpleName() + " pos=" + e.getPosition().x + "," + e.getPosition().y + " scale=" + e.getScale() + " size=" + e.getContentSize().width + "x" + e.getContentSize().height + " rep=" + e.currentRepeat + " radar=" + e.radarX + "," + e.radarY + " depth=" + e.worldPosition + " hp=" + e.hitPoints);
	}
	static Sensor[] sensors = new Sensor[3];
	static void orient(float h, float pitch, float roll) {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		for (int i = 0; i < 30; i++)
			shadowOf(sm).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)).setValues(new float[] { h, pitch, roll }).build());
	}
	@Test
	public void probe2() throws Exception {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		for (int t : new int[] { Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ORIENTATION })
			shadowOf(sm).addSensor(ShadowSensor.newInstance(t));
		GameEngine.randomGenerator.setSeed(1);
		DefenseEngine engine = Robolectric.buildActivity(DefenseEngine.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		dump("t=11");
		orient(180, 0, 90);
		GameEngine g = GameEngine.getInstance();
		System.out.println("center " + g.getCenterPoint().x + "," + g.getCenterPoint().y);
		for (int i = 0; i < 5; i++) { engine.findViewById(R.id.defenseTriggerLeft).performClick(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); }
		dump("after 5 shots");
		System.out.println("powerups " + get(g, "powerupList") + " pel=" + g.powerUpEnemiesLeft);
		for (Object o : (List<?>) get(g, "powerupList")) { PowerUp p = (PowerUp) o; System.out.println("  pu " + p.type + " " + p.getPosition().x + "," + p.getPosition().y + " sc=" + p.getScale() + " size=" + p.getContentSize().width + " radar=" + p.radarX + "," + p.radarY); }
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		dump("t=14");
	}
	@Test
	public void probeZero() throws Exception {
		GameEngine.randomGenerator.setSeed(1);
		DefenseEngine engine = Robolectric.buildActivity(DefenseEngine.class, new android.content.Intent().putExtra("isLevelZero", true)).setup().get();
		for (int s = 0; s < 14; s++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			dump("t=" + (s + 1));
		}
	}
	@Test
	public void probe() throws Exception {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		for (int t : new int[] { Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ORIENTATION })
			shadowOf(sm).addSensor(ShadowSensor.newInstance(t));
		GameEngine.randomGenerator.setSeed(1);
		DefenseEngine engine = Robolectric.buildActivity(DefenseEngine.class).setup().get();
		System.out.println("listeners " + shadowOf(sm).getListeners().size() + " win=" + org.cocos2d.nodes.CCDirector.sharedDirector().winSize().width);
		for (int s = 0; s < 60; s += 5) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			dump("t=" + (s + 5));
		}
	}
}
