/*
 * Lets native code report engine events to Java: a subclass overrides the on-methods, and the
 * no-argument constructor creates a native counterpart linked to this Java object so native calls
 * reach those overrides. The base on-methods forward to the native implementation. Ownership of
 * the native object can move between the two sides with swigReleaseOwnership and
 * swigTakeOwnership.
 */
package com.velrora.unifeye.ndk;

public class IUnifeyeMobileCallback {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IUnifeyeMobileCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IUnifeyeMobileCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_IUnifeyeMobileCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is dropped before delete, so the native object is not freed here; only the pointer
   * is cleared.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Updates both the Java flag and the native side so they agree on which side frees the object.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileCallback_change_ownership(this, swigCPtr, true);
  }

  public void onAnimationEnd(IUnifeyeMobileGeometry object, String animationName) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileCallback_onAnimationEnd(swigCPtr, this, IUnifeyeMobileGeometry.getCPtr(object), object, animationName);
  }

  public void onMovieEnd(IUnifeyeMobileGeometry object, String movieName) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileCallback_onMovieEnd(swigCPtr, this, IUnifeyeMobileGeometry.getCPtr(object), object, movieName);
  }

  public void onNewCameraFrame(ImageStruct cameraFrame) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileCallback_onNewCameraFrame(swigCPtr, this, ImageStruct.getCPtr(cameraFrame), cameraFrame);
  }

  public void onCameraImageSaved(String filepath) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileCallback_onCameraImageSaved(swigCPtr, this, filepath);
  }

  public void onTrackingEvent(PoseVector poses) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileCallback_onTrackingEvent(swigCPtr, this, PoseVector.getCPtr(poses), poses);
  }

  public IUnifeyeMobileCallback() {
    // The connect call comes after this(...) because it needs the pointer and ownership flag that
    // this(...) sets.
    this(AS_UnifeyeSDKMobileJNI.new_IUnifeyeMobileCallback(), true);
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileCallback_director_connect(this, swigCPtr, swigCMemOwn, false);
  }

}
