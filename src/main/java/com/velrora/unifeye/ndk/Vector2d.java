/*
 * Wraps a native pair of float coordinates. Shown accessors only read x and y, so values are fixed
 * at construction.
 */
package com.velrora.unifeye.ndk;

public class Vector2d {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public Vector2d(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Vector2d obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_Vector2d(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public float getX() {
    return AS_UnifeyeSDKMobileJNI.Vector2d_x_get(swigCPtr, this);
  }

  public float getY() {
    return AS_UnifeyeSDKMobileJNI.Vector2d_y_get(swigCPtr, this);
  }

  public Vector2d(float x, float y) {
    // Creates and owns a new native vector from x and y.
    this(AS_UnifeyeSDKMobileJNI.new_Vector2d__SWIG_1(x, y), true);
  }

}
