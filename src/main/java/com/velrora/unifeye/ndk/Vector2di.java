/*
 * Wraps a native pair of int coordinates with getters and setters. Each one reads or writes the
 * native field directly, so changes show through every wrapper of the same pointer.
 */
package com.velrora.unifeye.ndk;

public class Vector2di {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public Vector2di(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Vector2di obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_Vector2di(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setX(int value) {
    AS_UnifeyeSDKMobileJNI.Vector2di_x_set(swigCPtr, this, value);
  }

  public int getX() {
    return AS_UnifeyeSDKMobileJNI.Vector2di_x_get(swigCPtr, this);
  }

  public void setY(int value) {
    AS_UnifeyeSDKMobileJNI.Vector2di_y_set(swigCPtr, this, value);
  }

  public int getY() {
    return AS_UnifeyeSDKMobileJNI.Vector2di_y_get(swigCPtr, this);
  }

  public Vector2di(int x, int y) {
    // Builds an owned native object; delete or finalize frees it.
    this(AS_UnifeyeSDKMobileJNI.new_Vector2di__SWIG_0(x, y), true);
  }

}
