/*
 * Holds a native object by its pointer: delete, called directly or from finalize, frees it through
 * the JNI class only if this wrapper owns it, then zeroes the pointer so later calls do nothing.
 */
package com.velrora.unifeye.ndk;

public class IGeometryVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IGeometryVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGeometryVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_IGeometryVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
