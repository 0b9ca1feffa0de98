/*
 * Wraps a native three-float vector. Each setter writes the native field at once, so a vector
 * passed to a geometry setter is read as it stands at that call. Constructors from values or from
 * another vector make owned native objects.
 */
package com.velrora.unifeye.ndk;

public class Vector3d {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public Vector3d(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Vector3d obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_Vector3d(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setX(float value) {
    AS_UnifeyeSDKMobileJNI.Vector3d_x_set(swigCPtr, this, value);
  }

  public float getX() {
    return AS_UnifeyeSDKMobileJNI.Vector3d_x_get(swigCPtr, this);
  }

  public void setY(float value) {
    AS_UnifeyeSDKMobileJNI.Vector3d_y_set(swigCPtr, this, value);
  }

  public float getY() {
    return AS_UnifeyeSDKMobileJNI.Vector3d_y_get(swigCPtr, this);
  }

  public void setZ(float value) {
    AS_UnifeyeSDKMobileJNI.Vector3d_z_set(swigCPtr, this, value);
  }

  public float getZ() {
    return AS_UnifeyeSDKMobileJNI.Vector3d_z_get(swigCPtr, this);
  }

  public Vector3d(float x, float y, float z) {
    this(AS_UnifeyeSDKMobileJNI.new_Vector3d__SWIG_1(x, y, z), true);
  }

  public Vector3d(Vector3d other) {
    // Native copy; later changes to other do not reach this vector. A null other passes pointer 0.
    this(AS_UnifeyeSDKMobileJNI.new_Vector3d__SWIG_2(Vector3d.getCPtr(other), other), true);
  }

}
