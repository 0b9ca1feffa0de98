/*
 * Holds a pointer to a native int container and frees it on delete or finalize only while owning
 * it, after which the pointer is zero.
 */
package com.velrora.unifeye.ndk;

public class IntVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IntVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IntVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_IntVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
