/*
 * Loads the native library when the class is first used and offers static entry points for camera
 * and sensors. StartCamera turns logging on and runs the native startCamera on the activity's UI
 * thread. StartSensors creates one shared UnifeyeSensorsManager on its first call, passes it with
 * its getCPtr value to registerSensorsComponent, and starts the masked sensors; later calls reuse
 * it with the first context.
 */
package com.velrora.unifeye;

import android.app.Activity;
import android.content.Context;

import com.velrora.unifeye.ndk.ISensorsComponent;

/**
 * Static entry points for camera and sensor control.
 */
public final class UnityProxy
{

    static
    {
        System.loadLibrary("as_unifeyesdkmobile");
    }

    public static void StartCamera(Activity activity, final int index,
            final int width, final int height)
    {
        UnifeyeDebug.enableLogging(true);

        UnifeyeDebug.log("UnifeyeProxy.activateCamera...");
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                startCamera(index, width, height);
            }
        });
    }

    public static final native void startCamera(int index, int width, int height);

    /**
     * Null until the first StartSensors and not cleared afterwards, so StopSensors leaves it ready
     * for reuse.
     */
    private static UnifeyeSensorsManager sensorsManager;

    public static void StartSensors(Context context, final int sensorMask)
    {
        UnifeyeDebug.log("UnifeyeProxy.StartSensors: " + sensorMask);

        if (sensorsManager == null)
        {
            UnifeyeDebug.log("UnifeyeProxy.StartSensors: creating new SensorManager");
            sensorsManager = new UnifeyeSensorsManager(context);
            registerSensorsComponent(
                    ISensorsComponent.getCPtr(sensorsManager), sensorsManager);
        }

        sensorsManager.start(sensorMask);
    }

    /**
     * Stops every source once; a source started by two StartSensors calls keeps running until a
     * second StopSensors.
     */
    public static void StopSensors()
    {
        UnifeyeDebug.log("UnifeyeProxy.StopSensors");
        if (sensorsManager != null)
        {
            sensorsManager.stop(ISensorsComponent.SENSOR_ALL);
        }
    }

    public static final native void registerSensorsComponent(long cPtr,
            ISensorsComponent obj);

    public final static native void setSensorCompassAngle(float angle);

    public final static native void setSensorAccelerometer(float x, float y,
            float z);

    public final static native void setSensorLLA(double latitude,
            double longitude, double altitude, double accuracy);
}
