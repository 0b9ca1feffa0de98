/*
 * Wraps a native pose: a coordinate system id, a rotation and a translation. The rotation and
 * translation getters return non-owning views of members, and delete frees the pose only when
 * owned.
 */
package com.velrora.unifeye.ndk;

public class Pose {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public Pose(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Pose obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_Pose(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Read-only here; no setter is shown.
   */
  public int getCosID() {
    return AS_UnifeyeSDKMobileJNI.Pose_cosID_get(swigCPtr, this);
  }

  /**
   * Member wrappers do not own their object: it lives inside this Pose and goes with it.
   */
  public Vector4d getRotation() {
    long cPtr = AS_UnifeyeSDKMobileJNI.Pose_rotation_get(swigCPtr, this);
    // A native pointer of 0 becomes null, not a wrapper around 0.
    return (cPtr == 0) ? null : new Vector4d(cPtr, false);
  }

  public Vector3d getTranslation() {
    long cPtr = AS_UnifeyeSDKMobileJNI.Pose_translation_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Vector3d(cPtr, false);
  }

}
