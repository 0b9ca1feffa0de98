/*
 * Wraps a native list of Pose values. size and get read it through JNI. Elements come back as
 * non-owning wrappers, and delete frees the list only when owned.
 */
package com.velrora.unifeye.ndk;

public class PoseVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public PoseVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PoseVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_PoseVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Returned as long, so compare with care when looping with an int index.
   */
  public long size() {
    return AS_UnifeyeSDKMobileJNI.PoseVector_size(swigCPtr, this);
  }

  /**
   * The Pose stays inside the vector, so the wrapper does not own it.
   */
  public Pose get(int i) {
    // The index goes to native code unchecked here; keep it in 0 to size() - 1.
    return new Pose(AS_UnifeyeSDKMobileJNI.PoseVector_get(swigCPtr, this, i), false);
  }

}
