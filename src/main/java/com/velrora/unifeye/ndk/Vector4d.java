/*
 * Wraps a native four-component vector with no accessors here. Its values are set and read only
 * through the native calls that take it.
 */
package com.velrora.unifeye.ndk;

public class Vector4d {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public Vector4d(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Vector4d obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_Vector4d(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
