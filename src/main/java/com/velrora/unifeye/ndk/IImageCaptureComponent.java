/*
 * Java proxy for a native image-capture component, holding a native handle and forwarding each
 * call through JNI with both the handle and this object. An ownership flag decides whether delete
 * frees the native object; delete runs on an explicit call or on finalization and then zeroes the
 * handle. The protected constructor creates an owned native object and connects this Java object
 * to it as a director.
 */
package com.velrora.unifeye.ndk;

public class IImageCaptureComponent {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IImageCaptureComponent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Gives 0 for a null wrapper, so callers can pass an absent object as a zero native pointer.
   */
  public static long getCPtr(IImageCaptureComponent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native delete and the handle zeroed after, so a second call,
   * including one from the finalizer, does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_IImageCaptureComponent(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Drops ownership first, so delete only zeroes the handle and leaves the native object alone.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    AS_UnifeyeSDKMobileJNI.IImageCaptureComponent_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    AS_UnifeyeSDKMobileJNI.IImageCaptureComponent_change_ownership(this, swigCPtr, true);
  }

  /**
   * Allocates a new native object owned by this wrapper, then registers this Java object with it
   * using the fresh handle and ownership flag.
   */
  protected IImageCaptureComponent() {
    this(AS_UnifeyeSDKMobileJNI.new_IImageCaptureComponent(), true);
    AS_UnifeyeSDKMobileJNI.IImageCaptureComponent_director_connect(this, swigCPtr, swigCMemOwn, false);
  }

  public boolean initialize(int cameraIndex, long requestedFrameWidth, long requestedFrameHeight) {
    return AS_UnifeyeSDKMobileJNI.IImageCaptureComponent_initialize__SWIG_0(swigCPtr, this, cameraIndex, requestedFrameWidth, requestedFrameHeight);
  }

  /**
   * Shorter overloads call separate native entry points that take fewer arguments.
   */
  public boolean initialize(int cameraIndex, long requestedFrameWidth) {
    return AS_UnifeyeSDKMobileJNI.IImageCaptureComponent_initialize__SWIG_1(swigCPtr, this, cameraIndex, requestedFrameWidth);
  }

  public boolean initialize(int cameraIndex) {
    return AS_UnifeyeSDKMobileJNI.IImageCaptureComponent_initialize__SWIG_2(swigCPtr, this, cameraIndex);
  }

  public boolean initialize() {
    return AS_UnifeyeSDKMobileJNI.IImageCaptureComponent_initialize__SWIG_3(swigCPtr, this);
  }

  public void release() {
    AS_UnifeyeSDKMobileJNI.IImageCaptureComponent_release(swigCPtr, this);
  }

  public boolean startCapture() {
    return AS_UnifeyeSDKMobileJNI.IImageCaptureComponent_startCapture(swigCPtr, this);
  }

  public boolean stopCapture() {
    return AS_UnifeyeSDKMobileJNI.IImageCaptureComponent_stopCapture(swigCPtr, this);
  }

  public boolean pauseCapture() {
    return AS_UnifeyeSDKMobileJNI.IImageCaptureComponent_pauseCapture(swigCPtr, this);
  }

  public boolean resumeCapture() {
    return AS_UnifeyeSDKMobileJNI.IImageCaptureComponent_resumeCapture(swigCPtr, this);
  }

  /**
   * Each call wraps the returned native image in a new owning ImageStruct.
   */
  public ImageStruct getCapturedImage() {
    return new ImageStruct(AS_UnifeyeSDKMobileJNI.IImageCaptureComponent_getCapturedImage(swigCPtr, this), true);
  }

  public Vector2di getFrameSize() {
    return new Vector2di(AS_UnifeyeSDKMobileJNI.IImageCaptureComponent_getFrameSize(swigCPtr, this), true);
  }

  /**
   * A null handler goes to native code as a zero pointer alongside the null Java reference.
   */
  public void requestImage(IUnifeyeMobileCallback handler, String filepath, int resizeTargetWidth, int resizeTargetHeight) {
    AS_UnifeyeSDKMobileJNI.IImageCaptureComponent_requestImage(swigCPtr, this, IUnifeyeMobileCallback.getCPtr(handler), handler, filepath, resizeTargetWidth, resizeTargetHeight);
  }

  public void setFocusMode(int focusMode) {
    AS_UnifeyeSDKMobileJNI.IImageCaptureComponent_setFocusMode(swigCPtr, this, focusMode);
  }

  /**
   * Focus-mode values are read from native code when the class is initialized.
   */
  public final static int FOCUS_MODE_AUTO = AS_UnifeyeSDKMobileJNI.IImageCaptureComponent_FOCUS_MODE_AUTO_get();
  public final static int FOCUS_MODE_INFINITY = AS_UnifeyeSDKMobileJNI.IImageCaptureComponent_FOCUS_MODE_INFINITY_get();
  public final static int FOCUS_MODE_MACRO = AS_UnifeyeSDKMobileJNI.IImageCaptureComponent_FOCUS_MODE_MACRO_get();
}
