/*
 * Wraps a native object by pointer. The ownership flag decides whether delete frees it, and
 * zeroing the pointer makes a second delete, or finalize after delete, a no-op.
 */
package com.velrora.unifeye.ndk;

public class IUnifeyeBillboardGroup {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IUnifeyeBillboardGroup(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IUnifeyeBillboardGroup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_IUnifeyeBillboardGroup(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
