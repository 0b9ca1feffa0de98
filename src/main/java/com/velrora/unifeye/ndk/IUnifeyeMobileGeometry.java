/*
 * Wraps a native geometry by pointer. Its setters and getters for scale, rotation, translation,
 * coordinate system and visibility each forward one call across JNI. Getters return new wrappers
 * that own their native result. equals and hashCode go by pointer alone, so any two wrappers of
 * one native object match, and HashMap or HashSet lookups work across wrappers.
 */
package com.velrora.unifeye.ndk;

public class IUnifeyeMobileGeometry {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IUnifeyeMobileGeometry(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IUnifeyeMobileGeometry obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_IUnifeyeMobileGeometry(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Two wrappers of one native geometry are equal: GesturesHandler compares the geometry picked on
   * screen with the one it holds.
   */
  public boolean equals(Object obj) {
    return (obj instanceof IUnifeyeMobileGeometry) && ((IUnifeyeMobileGeometry) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    // Folds the 64-bit pointer into an int by XORing its high and low halves, so equal pointers
    // hash alike; e.g. pointer 0x100000002 gives 1 ^ 2 = 3.
    return (int) (swigCPtr ^ (swigCPtr >>> 32));
  }

  public void startAnimation(String animationName, boolean loop) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_startAnimation(swigCPtr, this, animationName, loop);
  }

  public void setMoveScale(Vector3d scale) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setMoveScale__SWIG_1(swigCPtr, this, Vector3d.getCPtr(scale), scale);
  }

  public void setMoveRotation(Vector4d rotation) {
    // Takes rotation as a Vector4d; the Vector3d overloads below pass a different native overload,
    // one of them with a concat flag.
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setMoveRotation__SWIG_1(swigCPtr, this, Vector4d.getCPtr(rotation), rotation);
  }

  public void setMoveRotation(Vector3d rotation, boolean concat) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setMoveRotation__SWIG_2(swigCPtr, this, Vector3d.getCPtr(rotation), rotation, concat);
  }

  public void setMoveRotation(Vector3d rotation) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setMoveRotation__SWIG_3(swigCPtr, this, Vector3d.getCPtr(rotation), rotation);
  }

  public void setMoveTranslation(Vector3d translation) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setMoveTranslation__SWIG_1(swigCPtr, this, Vector3d.getCPtr(translation), translation);
  }

  public Vector3d getMoveScale() {
    // The wrapper is created with ownership true, so delete or finalize on it frees the returned
    // native object.
    return new Vector3d(AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_getMoveScale(swigCPtr, this), true);
  }

  public Vector3d getMoveTranslation() {
    return new Vector3d(AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_getMoveTranslation(swigCPtr, this), true);
  }

  public Vector4d getMoveRotation() {
    return new Vector4d(AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_getMoveRotation(swigCPtr, this), true);
  }

  public void setCos(int coordinateSystemID) {
    // The int goes to native code as given, with no range check here.
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setCos(swigCPtr, this, coordinateSystemID);
  }

  public int getCos() {
    return AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_getCos(swigCPtr, this);
  }

  public void setVisible(boolean visible) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileGeometry_setVisible(swigCPtr, this, visible);
  }

}
