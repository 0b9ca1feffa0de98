/*
 * Keeps a pointer to a native callback object. The no-argument constructor creates that object and
 * links it to this Java instance, so native code can reach the onAudio* overrides. The ownership
 * flag, which the swig* methods switch, decides whether delete frees the native side, and delete
 * always clears the pointer.
 */
package com.velrora.unifeye.ndk;

/**
 * Director class for the SDK's sound: Java subclasses override the onAudio* methods, and native
 * code calls into them. The base implementations forward to the native defaults.
 */
public class IUnifeyeMobileAudioCallback {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IUnifeyeMobileAudioCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IUnifeyeMobileAudioCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_IUnifeyeMobileAudioCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is cleared first, so this delete only zeroes the pointer and never frees the native
   * object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Flag and native side change together, so after release neither delete nor finalize here frees
   * the object.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAudioCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAudioCallback_change_ownership(this, swigCPtr, true);
  }

  public void onAudioSample(ByteBuffer soundBuffer) {
    // Passes both the buffer wrapper and its pointer; a null buffer becomes pointer 0 through
    // getCPtr.
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAudioCallback_onAudioSample(swigCPtr, this, ByteBuffer.getCPtr(soundBuffer), soundBuffer);
  }

  public void onAudioPause() {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAudioCallback_onAudioPause(swigCPtr, this);
  }

  public void onAudioRestart() {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAudioCallback_onAudioRestart(swigCPtr, this);
  }

  public void onAudioStop() {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAudioCallback_onAudioStop(swigCPtr, this);
  }

  public IUnifeyeMobileAudioCallback() {
    this(AS_UnifeyeSDKMobileJNI.new_IUnifeyeMobileAudioCallback(), true);
    // The connect runs after this() has stored the new pointer and ownership true, because it
    // passes both values to native code.
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAudioCallback_director_connect(this, swigCPtr, swigCMemOwn, false);
  }

}
