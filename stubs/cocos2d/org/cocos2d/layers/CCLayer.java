// Stand-in for the org.cocos2d engine (not available from any registry): a layer, as large as the
// window, that can listen to the activity's sensors while it runs.
package org.cocos2d.layers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	private boolean isAccelerometerEnabled;
	private final SensorEventListener sensorListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION)
				ccOrientationChanged(event);
			else
				ccAccelerometerChanged(event);
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public CCLayer() {
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	/** While running, the accelerometer, magnetic field and orientation sensors are listened to. */
	public void setIsAccelerometerEnabled(boolean enabled) {
		isAccelerometerEnabled = enabled;
		if (isRunning())
			listen(enabled);
	}

	private void listen(boolean on) {
		SensorManager manager = (SensorManager) CCDirector.sharedDirector().getActivity()
				.getSystemService(Context.SENSOR_SERVICE);
		if (!on) {
			manager.unregisterListener(sensorListener);
			return;
		}
		for (int type : new int[] { Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ORIENTATION }) {
			Sensor sensor = manager.getDefaultSensor(type);
			if (sensor != null)
				manager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		if (isAccelerometerEnabled)
			listen(true);
	}

	@Override
	public void onExit() {
		if (isAccelerometerEnabled)
			listen(false);
		super.onExit();
	}

	/** Orientation sensor events. */
	public void ccOrientationChanged(SensorEvent event) {
	}

	/** Accelerometer and magnetic field events. */
	public void ccAccelerometerChanged(SensorEvent event) {
	}
}
