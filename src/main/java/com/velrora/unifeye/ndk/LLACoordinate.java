/*
 * Wraps a native latitude, longitude, altitude and accuracy record. Each getter and setter reads
 * or writes one field across JNI with no checks in Java, and toString is built natively. Both
 * public constructors make an owned native object, one from four values and one as a copy, freed
 * by delete or finalize.
 */
package com.velrora.unifeye.ndk;

public class LLACoordinate {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public LLACoordinate(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(LLACoordinate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_LLACoordinate(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * No range check here; the value is stored as given.
   */
  public void setLatitude(double value) {
    AS_UnifeyeSDKMobileJNI.LLACoordinate_latitude_set(swigCPtr, this, value);
  }

  public double getLatitude() {
    return AS_UnifeyeSDKMobileJNI.LLACoordinate_latitude_get(swigCPtr, this);
  }

  public void setLongitude(double value) {
    AS_UnifeyeSDKMobileJNI.LLACoordinate_longitude_set(swigCPtr, this, value);
  }

  public double getLongitude() {
    return AS_UnifeyeSDKMobileJNI.LLACoordinate_longitude_get(swigCPtr, this);
  }

  public void setAltitude(double value) {
    AS_UnifeyeSDKMobileJNI.LLACoordinate_altitude_set(swigCPtr, this, value);
  }

  public double getAltitude() {
    return AS_UnifeyeSDKMobileJNI.LLACoordinate_altitude_get(swigCPtr, this);
  }

  public void setAccuracy(double value) {
    AS_UnifeyeSDKMobileJNI.LLACoordinate_accuracy_set(swigCPtr, this, value);
  }

  public double getAccuracy() {
    return AS_UnifeyeSDKMobileJNI.LLACoordinate_accuracy_get(swigCPtr, this);
  }

  public String toString() {
    return AS_UnifeyeSDKMobileJNI.LLACoordinate_toString(swigCPtr, this);
  }

  public LLACoordinate(double latitude, double longitude, double altitude, double accuracy) {
    // The new object is owned, so this wrapper frees it on delete.
    this(AS_UnifeyeSDKMobileJNI.new_LLACoordinate__SWIG_1(latitude, longitude, altitude, accuracy), true);
  }

  public LLACoordinate(LLACoordinate other) {
    // Copies other on the native side; a null other passes pointer 0 to the native copy
    // constructor.
    this(AS_UnifeyeSDKMobileJNI.new_LLACoordinate__SWIG_2(LLACoordinate.getCPtr(other), other), true);
  }

}
