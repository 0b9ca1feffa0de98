/*
 * Keeps the latest accelerometer, orientation and location readings, serving them through getters
 * and an optional Callback, and starts or stops each source by bit mask. start registers each
 * requested source and increments a per-bit reference count for each success, returning the bits
 * that are running; stop decrements and unregisters a source only when its count reaches zero.
 * Sensor events write the two vectors under mLockSensors, and the getters build new vectors under
 * the same lock, while location state is guarded by the object's monitor. Location begins from the
 * best known fix, delivered after a delay on a timer thread, then moves to a fine-accuracy
 * provider; a manual location blocks provider fixes until reset.
 */
package com.velrora.unifeye;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.velrora.unifeye.ndk.ISensorsComponent;
import com.velrora.unifeye.ndk.LLACoordinate;
import com.velrora.unifeye.ndk.Vector3d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/*
 * Sensors component handed to native code through registerSensorsComponent. It
 * implements SensorEventListener and LocationListener interfaces and keeps the latest
 * accelerometer, orientation and location readings.
 */
public final class UnifeyeSensorsManager extends ISensorsComponent implements
        SensorEventListener, LocationListener
{
    /**
     * Minimum time in milliseconds and distance in meters between updates, applied when
     * onLocationChanged re-registers with the fine provider.
     */
    public static long LM_MINTIME = 1000 * 60;  //  ==> 1 min
    
    public static float LM_MINDISTANCE = 500.0f; //  ==> 500 meters  
    
    private Context mContext;

    /**
     * Last accelerometer or gravity reading after axis remapping; holds (0, -1, 0) until the first
     * event.
     */
    private Vector3d mAccelerometerReading;

    /**
     * Last fix, written by onLocationChanged or setManualLocation; startLocationProvider treats a
     * latitude, longitude and altitude that are all zero as no cached fix.
     */
    private LLACoordinate mLocationReading;

    private Vector3d mOrientationReading;

    /**
     * While true, onLocationChanged ignores provider fixes so the value from setManualLocation
     * stays.
     */
    private boolean mManualLocation;
    
    /**
     * Provider picked for fine accuracy in startLocationProvider; a fix from any other provider
     * makes onLocationChanged move updates to this one. Null when no enabled provider matched or
     * after location is stopped.
     */
    private String mLocationProvider;

    public interface Callback
    {
        void onAccelerometerSensorChanged(Vector3d reading);

        void onOrientationSensorChanged(Vector3d reading);

        void onLocationSensorChanged(LLACoordinate reading);
    }

    /**
     * Receives the internal reading objects themselves, so a listener must copy them to keep a
     * value past the next update.
     */
    private Callback mCallback;

    /**
     * Registered sensors
     */
    private ArrayList<Sensor> mRegisteredSensors;

    /**
     * Sensor reference counter. When the count of a sensor drops to zero, its
     * listener is unregistered. Should be accessed only through
     * getSensorRefCount and updateSensorRefCount.
     */
    private HashMap<Integer, Integer> mSensorsRefCount;

    /**
     * Guards the accelerometer and orientation vectors between onSensorChanged and the getters;
     * location fields use the object monitor instead.
     */
    private Lock mLockSensors;

    public UnifeyeSensorsManager(Context context)
    {
        mContext = context;
        mAccelerometerReading = new Vector3d(0.f, -1.f, 0.f);
        mLocationReading = new LLACoordinate(0, 0, 0, 0);
        mOrientationReading = new Vector3d(0.f, 0.f, 0.f);

        mManualLocation = false;
        mLocationProvider = null;
        mCallback = null;

        mRegisteredSensors = new ArrayList<Sensor>();
        mSensorsRefCount = new HashMap<Integer, Integer>();
        mLockSensors = new ReentrantLock();
    }

    public void registerCallback(Callback callback)
    {
        mCallback = callback;
    }

    /**
     * Before API 9 the raw accelerometer is used; from API 9 on the gravity sensor, which
     * onSensorChanged handles the same way.
     */
    private static final int getAccelerometerSensorType()
    {
        if (Build.VERSION.SDK_INT < 9)
        {
            return Sensor.TYPE_ACCELEROMETER;
        }
        else
        {
            return Sensor.TYPE_GRAVITY;
        }
    }

    /**
     * Not synchronized itself, but each helper it calls is. Example: start(SENSOR_ACCELEROMETER)
     * twice registers one listener and leaves the count at 2, so two stop calls are needed before
     * the listener is removed. Bits that fail to start are left out of the result and their counts
     * are untouched.
     */
    @Override
    public int start(int sensorMask)
    {
        UnifeyeDebug.log("Starting sensors: " + sensorMask);

        int sensorsRunning = 0x00;

        // if accelerometer sensor wanted, start it
        if ((SENSOR_ACCELEROMETER & sensorMask) == SENSOR_ACCELEROMETER)
        {
            if (startSensor(getAccelerometerSensorType()))
            {
                sensorsRunning |= SENSOR_ACCELEROMETER;
                updateSensorRefCount(SENSOR_ACCELEROMETER, true);
            }
            else
            {
                UnifeyeDebug.log(Log.ERROR, "Failed to start accelerometer sensor");
            }
        }

        // if orientation sensor wanted, start it
        if ((SENSOR_ORIENTATION & sensorMask) == SENSOR_ORIENTATION)
        {
            if (startSensor(Sensor.TYPE_ORIENTATION))
            {
                sensorsRunning |= SENSOR_ORIENTATION;
                updateSensorRefCount(SENSOR_ORIENTATION, true);
            }
            else
            {
                UnifeyeDebug.log(Log.ERROR, "Failed to start orientation sensor");
            }
        }

        // if location wanted, start it
        if ((SENSOR_LOCATION & sensorMask) == SENSOR_LOCATION)
        {
            // Location failures are not logged here, since startLocationProvider logs them itself.
            if (startLocationProvider())
            {
                sensorsRunning |= SENSOR_LOCATION;
                updateSensorRefCount(SENSOR_LOCATION, true);
            }
        }

        return sensorsRunning;
    }

    /**
     * A bit never counted has no map entry, so intValue throws a NullPointerException that is
     * caught, leaving 0.
     */
    private synchronized int getSensorRefCount(int sensor)
    {
        int cnt = 0;
        try
        {
            Integer num = mSensorsRefCount.get(sensor);
            cnt = num.intValue();
        }
        catch (NullPointerException e)
        {
        } // ignore

        return cnt;
    }

    /**
     * Keys are the SENSOR_ bit masks, not Android sensor types. Decrementing stops at zero, so
     * extra stops leave 0 rather than a negative count; the new count is returned.
     */
    private synchronized int updateSensorRefCount(int sensor, boolean increment)
    {
        int cnt = getSensorRefCount(sensor);

        if (increment)
        {
            cnt++;
        }
        else if (cnt > 0)
        {
            cnt--;
        }

        mSensorsRefCount.put(sensor, Integer.valueOf(cnt));

        UnifeyeDebug.log(Log.DEBUG, "UnifeyeSensorsManager.updateSensorRefCount: " + cnt );
        return cnt;
    }

    /**
     * Returns true without registering again if a sensor of that type is already in
     * mRegisteredSensors, and false if the device lists none. Otherwise the first listed sensor is
     * registered at game rate and remembered only when registration succeeds.
     */
    private synchronized boolean startSensor(int sensorType)
    {
        boolean registered = false;
        Sensor sensor = findRegisteredSensor(sensorType);
        if (sensor != null)
        {
            UnifeyeDebug.log(Log.WARN, "Sensor already running: " + sensorType);
            registered = true;
        }
        else
        {
            // start sensor
            SensorManager manager = (SensorManager) mContext
                    .getSystemService(Context.SENSOR_SERVICE);
            UnifeyeDebug.log("Searching for sensors with type: " + sensorType);
            List<Sensor> list = manager.getSensorList(sensorType);
            UnifeyeDebug.log("Sensors found: " + list.size());
            if (list.size() > 0)
            {
                sensor = list.get(0);
                UnifeyeDebug.log("Using sensor: " + sensor.getName() + " by "
                        + sensor.getVendor());
                registered = manager.registerListener(this, sensor,
                        SensorManager.SENSOR_DELAY_GAME);
                if (registered)
                {
                    mRegisteredSensors.add(sensor);
                }
            }
        }
        return registered;
    }

    /**
     * Linear search returning the first registered sensor of the given type, or null.
     */
    private synchronized Sensor findRegisteredSensor(int type)
    {
        Sensor sensor = null;
        Sensor registered;
        Iterator<Sensor> iter = mRegisteredSensors.iterator();

        while (iter.hasNext())
        {
            registered = iter.next();
            if (registered.getType() == type)
            {
                sensor = registered;
                break;
            }
        }

        return sensor;
    }

    /**
     * Setup runs only when the location count is zero; with a positive count it just reports true
     * so start can count one more user. Any exception yields false.
     */
    private synchronized boolean startLocationProvider()
    {
        boolean run = false;
        try
        {
            if (getSensorRefCount(SENSOR_LOCATION) <= 0)
            {
                UnifeyeDebug.log("Setting up location provider...");
                LocationManager lm = (LocationManager) mContext
                        .getSystemService(Context.LOCATION_SERVICE);

                Location lastKnown = null;
                // Passing false includes disabled providers, so a last-known fix may come from a
                // provider that is turned off.
                List<String> providers = lm.getProviders(false);
                UnifeyeDebug.log("Location providers found: " + providers.size());

                for (Iterator<String> iterator = providers.iterator(); iterator
                        .hasNext();)
                {
                    String provider = iterator.next();
                    UnifeyeDebug.log("Checking last known location from the provider: "
                            + provider);
                    Location location = lm.getLastKnownLocation(provider);
                    if (location != null)
                    {
                        // A smaller accuracy value is a tighter radius in meters, so of two fixes
                        // with accuracy 50 and 20 the one with 20 is kept.
                        if (lastKnown == null
                                || location.getAccuracy() < lastKnown.getAccuracy())
                        {
                            lastKnown = location;
                        }
                    }
                }

                if (lastKnown == null)
                {
                    // With no last-known fix, the previous reading is rebuilt as a Location under
                    // the provider name "cached", unless its latitude, longitude and altitude are
                    // all zero.
                    if ((mLocationReading.getLatitude() != 0)
                            || ((mLocationReading.getLongitude() != 0))
                            || ((mLocationReading.getAltitude() != 0)))
                    {
                        UnifeyeDebug.log(Log.INFO, "cached location found: "
                                + mLocationReading);
                        lastKnown = new Location("cached");
                        lastKnown.setLatitude(mLocationReading.getLatitude());
                        lastKnown.setLongitude(mLocationReading.getLongitude());
                        lastKnown.setAltitude(mLocationReading.getAltitude());
                        lastKnown.setAccuracy((float) mLocationReading
                                .getAccuracy());
                    }
                }
                else
                {
                    UnifeyeDebug.log(Log.INFO, "Last known location found: "
                            + lastKnown);
                    // Renamed, the fix's provider differs from mLocationProvider, so when that
                    // field is set onLocationChanged moves updates to it on delivery.
                    lastKnown.setProvider("lastknown");
                }

                // First, set the best used provider
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                // Enabled providers only; the result is null when none matches, and
                // onLocationChanged then makes no switch.
                mLocationProvider = lm.getBestProvider(criteria, true);
                
                UnifeyeDebug.log("Fine Location provider: " + mLocationProvider);

                // If have last know location, set it, else use any provider
                if (lastKnown != null)
                {
                    // Delivered 500 ms later on a timer thread; this branch requests no updates
                    // itself, so further fixes depend on the switch in onLocationChanged.
                    onLastKnownLocation(lastKnown, 500);
                }
                else
                {
                    criteria = new Criteria();
                    // Empty criteria accept any enabled provider; with no time or distance limit
                    // the first fix comes as soon as possible, and onLocationChanged then moves to
                    // the fine provider.
                    String provider = lm.getBestProvider(criteria, true);
                    UnifeyeDebug.log("Default Location provider: " + provider);
                    
                    lm.requestLocationUpdates(provider , 0,     // no minimum time
                            0, // no minimum distance
                            this);
                }
                run = true;
            }
            else
            {
                UnifeyeDebug.log(Log.WARN, "Location provider already running! ");
                run = true;
            }
        }
        catch (Exception e)
        {
            UnifeyeDebug.log(Log.ERROR, "Error while initializing location manager: "
                    + e.getMessage());
            UnifeyeDebug.printStackTrace(Log.DEBUG, e);
            run = false;
        }
        return run;
    }

    /**
     * Delivers the location once on a new Timer thread after delay_ms; the timer then ends.
     */
    private void onLastKnownLocation( final Location location, int delay_ms)
    {
        // Each call starts its own Timer; cancelling it after the single run ends that timer's
        // thread.
        Timer t = new Timer();
        t.schedule( new TimerTask()
        {
            @Override
            public void run()
            {
                onLocationChanged(location);
                t.cancel();
            }
        }, delay_ms);
    }

    /**
     * Accelerometer and orientation are decremented only when a sensor of that type is registered.
     * The location bit is decremented regardless, so with its count already 0, removeUpdates still
     * runs and the bit is reported as stopped.
     */
    @Override
    public synchronized int stop(int sensorMask)
    {
        UnifeyeDebug.log("Stopping sensors: " + sensorMask);

        int sensorsStopped = 0x00;

        SensorManager manager = (SensorManager) mContext
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor;

        // check if accelerometer started
        if ((SENSOR_ACCELEROMETER & sensorMask) == SENSOR_ACCELEROMETER)
        {
            sensor = findRegisteredSensor(getAccelerometerSensorType());
            if (sensor != null)
            {
                int cnt = updateSensorRefCount(SENSOR_ACCELEROMETER, false);
                if (cnt == 0)
                {

                    manager.unregisterListener(this, sensor);
                    // Dropping it from the list lets a later start register the sensor anew.
                    mRegisteredSensors.remove(sensor);
                    sensorsStopped |= SENSOR_ACCELEROMETER;
                }
            }
        }

        // check if orientation started
        if ((SENSOR_ORIENTATION & sensorMask) == SENSOR_ORIENTATION)
        {
            sensor = findRegisteredSensor(Sensor.TYPE_ORIENTATION);
            if (sensor != null)
            {
                int cnt = updateSensorRefCount(SENSOR_ORIENTATION, false);
                if (cnt == 0)
                {
                    manager.unregisterListener(this, sensor);
                    mRegisteredSensors.remove(sensor);
                    sensorsStopped |= SENSOR_ORIENTATION;
                }
            }
        }

        // check if location started
        if ((SENSOR_LOCATION & sensorMask) == SENSOR_LOCATION)
        {
            int cnt = updateSensorRefCount(SENSOR_LOCATION, false);
            if (cnt == 0)
            {
                LocationManager lm = (LocationManager) mContext
                        .getSystemService(Context.LOCATION_SERVICE);
                lm.removeUpdates(this);
                // Cleared so a fix arriving after stop does not make onLocationChanged re-register
                // for updates.
                mLocationProvider = null;
                sensorsStopped |= SENSOR_LOCATION;
            }
        }

        return sensorsStopped;
    }

    @Override
    public int stop()
    {
        return stop(SENSOR_ALL);
    }

    /**
     * Built under the monitor, so it never sees a half-written update from onLocationChanged or
     * setManualLocation.
     */
    @Override
    public synchronized LLACoordinate getLocation()
    {
        return new LLACoordinate(mLocationReading);
    }

    /**
     * Taken under mLockSensors so the three axes come from one sensor event.
     */
    public Vector3d getOrientationReading()
    {
        mLockSensors.lock();
        Vector3d reading = new Vector3d(mOrientationReading);
        mLockSensors.unlock();
        return reading;
    }

    @Override
    public Vector3d getAccelerometerReading()
    {
        mLockSensors.lock();
        Vector3d reading = new Vector3d(mAccelerometerReading);
        mLockSensors.unlock();

        return reading;
    }

    @Override
    public float getCompassReading()
    {
        mLockSensors.lock();

        float angle = 0.0f;
        if ((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT <= 13))
        {
            angle = mOrientationReading.getX();
        }
        else
        {
            // outside API 11-13 the azimuth is offset by 90 degrees
            angle = mOrientationReading.getX();
            // For example, an X of 30 gives 120; the sum is not wrapped, so 300 gives 390.
            angle += 90;
        }
        mLockSensors.unlock();

        return angle;
    }

    /***************************************************************************
     * Sensors listener methods
     **************************************************************************/

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
        // accuracy changes are ignored
    }

    /**
     * The lock is held while the callback runs, so getter calls on other threads wait until it
     * returns.
     */
    @Override
    public void onSensorChanged(SensorEvent event)
    {
        mLockSensors.lock();

        if ((event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
                || (event.sensor.getType() == Sensor.TYPE_GRAVITY))
        {

            // On API 11 to 13 and the two named models the axes are only negated, so values (1, 2,
            // 3) become (-1, -2, -3); elsewhere x and y are also swapped, giving (2, -1, -3).
            if (((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT) <= 13)
                    || (Build.MODEL.compareTo("iglass") == 0)
                    || (Build.MODEL.compareTo("Blaze_Tablet") == 0))
            {
                // API 11-13 and these models: only flip the axes
                mAccelerometerReading.setX(-event.values[0]);
                mAccelerometerReading.setY(-event.values[1]);
                mAccelerometerReading.setZ(-event.values[2]);
            }
            else
            {
                // Swap and flip the coordinates
                mAccelerometerReading.setX(event.values[1]);
                mAccelerometerReading.setY(-event.values[0]);
                mAccelerometerReading.setZ(-event.values[2]);
            }

            if (mCallback != null)
            {
                mCallback.onAccelerometerSensorChanged(mAccelerometerReading);
            }
        }
        else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION)
        {
            // Orientation values are stored as delivered; the first one, in X, is what
            // getCompassReading reads.
            mOrientationReading.setX(event.values[0]);
            mOrientationReading.setY(event.values[1]);
            mOrientationReading.setZ(event.values[2]);
            if (mCallback != null)
            {
                mCallback.onOrientationSensorChanged(mOrientationReading);
            }
        }

        mLockSensors.unlock();
    }

    /**
     * Synchronized like setManualLocation and getLocation, so the four fields change as one
     * update. It can run on the timer thread from onLastKnownLocation as well as on a provider's
     * looper.
     */
    @Override
    public synchronized void onLocationChanged(Location location)
    {
        UnifeyeDebug.log(Log.DEBUG, "onLocationChanged: " + mManualLocation + ", " + mLocationReading + ", " + location);
        if (!mManualLocation && location != null && mLocationReading != null)
        {
            mLocationReading.setLatitude(location.getLatitude());
            mLocationReading.setLongitude(location.getLongitude());
            mLocationReading.setAltitude(location.getAltitude());
            mLocationReading.setAccuracy(location.getAccuracy());

            if (mCallback != null)
            {
                mCallback.onLocationSensorChanged(mLocationReading);
            }
            
            // If the location came from another provider, switch to the preferred one now
            try
            {
                // Once switched, fixes come from mLocationProvider itself, so the names match and
                // updates are not re-registered on every fix. Any exception here is only logged as
                // a warning.
                if( mLocationProvider != null && mLocationProvider.compareTo(location.getProvider()) != 0 )
                {
                    // so that next new location onwards is only from mLocationProvider
                    LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                    lm.removeUpdates(this);
                    
                    UnifeyeDebug.log("First coarse location is read, now setting provider: " + mLocationProvider);
                    // The main looper delivers the updates, as this may run on the timer thread.
                    lm.requestLocationUpdates(mLocationProvider , LM_MINTIME, LM_MINDISTANCE, this, Looper.getMainLooper());
                }
            }
            catch( Exception e )
            {
                UnifeyeDebug.log(Log.WARN, "Not using any location provider" );
            }
        }
        else
        {
            UnifeyeDebug.log(Log.WARN, "Location is NULL or manual location is set");
        }
    }

    @Override
    public void onProviderDisabled(String provider)
    {
        UnifeyeDebug.log(Log.WARN, provider + " disabled");
    }

    @Override
    public void onProviderEnabled(String provider)
    {
        UnifeyeDebug.log(Log.INFO, provider + " enabled");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
        // Ignore status change events
    }

    /**
     * The flag makes onLocationChanged ignore provider fixes until resetManualLocation; the
     * callback fires at once with the manual value.
     */
    public synchronized void setManualLocation(LLACoordinate locationReading)
    {
        mManualLocation = true;
        mLocationReading.setLatitude(locationReading.getLatitude());
        mLocationReading.setLongitude(locationReading.getLongitude());
        mLocationReading.setAltitude(locationReading.getAltitude());
        mLocationReading.setAccuracy(locationReading.getAccuracy());
        
        if (mCallback != null)
        {
            mCallback.onLocationSensorChanged(mLocationReading);
        }
    }

    /**
     * Acts only if a manual location was set. The zeroed reading then counts as no cached fix in
     * startLocationProvider and stays zero until the next provider fix; the callback is not
     * notified.
     */
    public synchronized void resetManualLocation()
    {
        if (mManualLocation)
        {
            mManualLocation = false;
            mLocationReading.setLatitude(0);
            mLocationReading.setLongitude(0);
            mLocationReading.setAltitude(0);
            mLocationReading.setAccuracy(0.0d);
        }
    }
}
