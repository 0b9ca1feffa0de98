/*
 * Extends the engine wrapper with platform setup: loading native libraries, creating the renderer
 * at a given size, reloading textures and registering an audio callback. It keeps its own pointer
 * to the derived native object, while the base class holds the upcast pointer. delete releases
 * through the derived type first, so the base class never frees the same object again.
 */
package com.velrora.unifeye.ndk;

public class IUnifeyeMobileAndroid extends IUnifeyeMobile {
  /**
   * Pointer of the derived type; it hides the base field of the same name, which holds the upcast
   * address.
   */
  private long swigCPtr;

  public IUnifeyeMobileAndroid(long cPtr, boolean cMemoryOwn) {
    // The upcast may give a different address than cPtr, so base-class calls receive a pointer of
    // the base type.
    super(AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAndroid_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IUnifeyeMobileAndroid obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees through the derived native destructor and clears the shared ownership flag first, so
   * super.delete only zeros its own pointer and frees nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_IUnifeyeMobileAndroid(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Must run before any native method is called; the dependency libraries are loaded in this fixed
   * order, ahead of as_unifeyesdkmobile.
   */
  public static void loadNativeLibs() {
    System.loadLibrary("avutil");
    System.loadLibrary("swscale");
    System.loadLibrary("avcodec");
    System.loadLibrary("avfilter");
    System.loadLibrary("avformat");
    System.loadLibrary("avdevice");
    System.loadLibrary("as_unifeyesdkmobile");
  }

  public void initializeRenderer(int width, int height, ERENDER_SYSTEM system, boolean highQualityAntialising) {
    // A null system throws NullPointerException at swigValue before native code is reached.
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAndroid_initializeRenderer__SWIG_0(swigCPtr, this, width, height, system.swigValue(), highQualityAntialising);
  }

  public void initializeRenderer(int width, int height, ERENDER_SYSTEM system) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAndroid_initializeRenderer__SWIG_1(swigCPtr, this, width, height, system.swigValue());
  }

  public void initializeRenderer(int width, int height) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAndroid_initializeRenderer__SWIG_2(swigCPtr, this, width, height);
  }

  public void reloadTextures() {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAndroid_reloadTextures(swigCPtr, this);
  }

  public String getCPUType() {
    return AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAndroid_getCPUType(swigCPtr, this);
  }

  public void setScreenSize(int width, int height) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAndroid_setScreenSize(swigCPtr, this, width, height);
  }

  public void registerAudioCallback(IUnifeyeMobileAudioCallback audioCallback) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobileAndroid_registerAudioCallback(swigCPtr, this, IUnifeyeMobileAudioCallback.getCPtr(audioCallback), audioCallback);
  }

}
