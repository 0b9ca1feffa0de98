/*
 * Java proxy for a native sensors component that starts and stops sensors and reads location,
 * accelerometer and compass values through JNI. Its ownership flag and delete follow the same
 * pattern as the image-capture proxy; wrappers from the SDK factory do not own their native
 * object, while the public no-argument constructor creates and owns one.
 */
package com.velrora.unifeye.ndk;

public class ISensorsComponent {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public ISensorsComponent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISensorsComponent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * A non-owning wrapper, as built by the factory, only has its handle zeroed here.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_ISensorsComponent(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    AS_UnifeyeSDKMobileJNI.ISensorsComponent_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    AS_UnifeyeSDKMobileJNI.ISensorsComponent_change_ownership(this, swigCPtr, true);
  }

  /**
   * Allocates an owned native object and registers this Java object with it before any sensor
   * call.
   */
  public ISensorsComponent() {
    this(AS_UnifeyeSDKMobileJNI.new_ISensorsComponent(), true);
    AS_UnifeyeSDKMobileJNI.ISensorsComponent_director_connect(this, swigCPtr, swigCMemOwn, false);
  }

  /**
   * The Sensors value goes to native code unchanged; the SENSOR_ constants below supply its native
   * values.
   */
  public int start(int Sensors) {
    return AS_UnifeyeSDKMobileJNI.ISensorsComponent_start(swigCPtr, this, Sensors);
  }

  public int stop(int Sensors) {
    return AS_UnifeyeSDKMobileJNI.ISensorsComponent_stop__SWIG_0(swigCPtr, this, Sensors);
  }

  /**
   * Calls a separate native entry point with no sensor argument.
   */
  public int stop() {
    return AS_UnifeyeSDKMobileJNI.ISensorsComponent_stop__SWIG_1(swigCPtr, this);
  }

  /**
   * Location and accelerometer readings come back as new owning wrappers on each call.
   */
  public LLACoordinate getLocation() {
    return new LLACoordinate(AS_UnifeyeSDKMobileJNI.ISensorsComponent_getLocation(swigCPtr, this), true);
  }

  public Vector3d getAccelerometerReading() {
    return new Vector3d(AS_UnifeyeSDKMobileJNI.ISensorsComponent_getAccelerometerReading(swigCPtr, this), true);
  }

  public float getCompassReading() {
    return AS_UnifeyeSDKMobileJNI.ISensorsComponent_getCompassReading(swigCPtr, this);
  }

  public final static int SENSOR_NONE = AS_UnifeyeSDKMobileJNI.ISensorsComponent_SENSOR_NONE_get();
  public final static int SENSOR_LOCATION = AS_UnifeyeSDKMobileJNI.ISensorsComponent_SENSOR_LOCATION_get();
  public final static int SENSOR_ACCELEROMETER = AS_UnifeyeSDKMobileJNI.ISensorsComponent_SENSOR_ACCELEROMETER_get();
  public final static int SENSOR_ORIENTATION = AS_UnifeyeSDKMobileJNI.ISensorsComponent_SENSOR_ORIENTATION_get();
  public final static int SENSOR_CAMERA = AS_UnifeyeSDKMobileJNI.ISensorsComponent_SENSOR_CAMERA_get();
  public final static int SENSOR_ALL = AS_UnifeyeSDKMobileJNI.ISensorsComponent_SENSOR_ALL_get();
}
