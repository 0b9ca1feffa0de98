/*
 * Wraps a native augmented-reality engine object behind a Java handle. Each engine method forwards
 * the stored native pointer and this wrapper to a matching JNI entry point and returns the result.
 * Value results such as poses, vectors, images and vectors of poses or geometries come back as new
 * wrappers that own their native copy. Geometries and billboard groups come back as non-owning
 * wrappers, or null. The native object lives until delete runs, either called directly or from
 * finalize; after that the pointer is 0 and later calls pass 0 to native code.
 */
package com.velrora.unifeye.ndk;

public class IUnifeyeMobile {
  /**
   * Address of the native object; 0 means there is no object, either because none was given or
   * because delete already released it.
   */
  private long swigCPtr;
  /**
   * True when this wrapper must free the native object; it is cleared before the native delete so
   * the free happens at most once.
   */
  protected boolean swigCMemOwn;

  public IUnifeyeMobile(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Static so that a null reference turns into pointer 0 when a wrapper is passed as an argument
   * to native code.
   */
  public static long getCPtr(IUnifeyeMobile obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Falls back to delete when the wrapper is collected; it does nothing if delete already ran,
   * because the pointer is then 0.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that a direct call and the finalizer cannot both free the object. With
   * ownership, the first call frees the object and zeros the pointer, and a second call sees 0 and
   * does nothing; without ownership only the pointer is dropped.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_IUnifeyeMobile(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean setTrackingData(String filepath) {
    // Engine methods hand both the raw pointer and this wrapper to the JNI layer and return its
    // result unchanged.
    return AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_setTrackingData(swigCPtr, this, filepath);
  }

  public boolean loadStandardCameraCalibration(String filepath) {
    return AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_loadStandardCameraCalibration(swigCPtr, this, filepath);
  }

  public void render() {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_render(swigCPtr, this);
  }

  public Vector2di setImageSource(String videosource) {
    // The true flag gives the returned Vector2di ownership of the native value, so the caller's
    // wrapper frees it on delete or finalize; the other value results below follow the same rule.
    return new Vector2di(AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_setImageSource(swigCPtr, this, videosource), true);
  }

  public void setImage(ImageStruct imageData) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_setImage(swigCPtr, this, ImageStruct.getCPtr(imageData), imageData);
  }

  public Vector2di startCamera(int device, long targetWidth, long targetHeight) {
    return new Vector2di(AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_startCamera__SWIG_0(swigCPtr, this, device, targetWidth, targetHeight), true);
  }

  /**
   * Shorter overloads call their own native entry points rather than forwarding with filled-in
   * arguments, so any values for the omitted sizes are chosen on the native side.
   */
  public Vector2di startCamera(int device, long targetWidth) {
    return new Vector2di(AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_startCamera__SWIG_1(swigCPtr, this, device, targetWidth), true);
  }

  public Vector2di startCamera(int device) {
    return new Vector2di(AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_startCamera__SWIG_2(swigCPtr, this, device), true);
  }

  public void stopCamera() {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_stopCamera(swigCPtr, this);
  }

  public void setCameraRotation(int angle) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_setCameraRotation(swigCPtr, this, angle);
  }

  public void requestCameraImage() {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_requestCameraImage__SWIG_0(swigCPtr, this);
  }

  public void requestCameraImage(String filepath, int width, int height) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_requestCameraImage__SWIG_1(swigCPtr, this, filepath, width, height);
  }

  public float getRenderingFrameRate() {
    return AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getRenderingFrameRate(swigCPtr, this);
  }

  public float getTrackingFrameRate() {
    return AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getTrackingFrameRate(swigCPtr, this);
  }

  public Pose getTrackingValues(int coordinateSystemID) {
    return new Pose(AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getTrackingValues__SWIG_0(swigCPtr, this, coordinateSystemID), true);
  }

  /**
   * Writes into the caller's array instead of allocating a Pose; the length is not checked here,
   * so the caller must size the array for what native code writes.
   */
  public void getTrackingValues(int coordinateSystemID, float[] floatArrayResult, boolean ltp) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getTrackingValues__SWIG_1(swigCPtr, this, coordinateSystemID, floatArrayResult, ltp);
  }

  public void getTrackingValues(int coordinateSystemID, float[] floatArrayResult) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getTrackingValues__SWIG_2(swigCPtr, this, coordinateSystemID, floatArrayResult);
  }

  public PoseVector getValidTrackingValues() {
    return new PoseVector(AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getValidTrackingValues(swigCPtr, this), true);
  }

  public boolean getCosRelation(int from, int to, Pose p) {
    // The Pose goes in by its native pointer; a null Pose, or one whose wrapper was deleted,
    // becomes pointer 0 through getCPtr.
    return AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getCosRelation(swigCPtr, this, from, to, Pose.getCPtr(p), p);
  }

  public void setCosOffset(int coordinateSystemID, Pose pose) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_setCosOffset(swigCPtr, this, coordinateSystemID, Pose.getCPtr(pose), pose);
  }

  public Pose invertPose(Pose p) {
    return new Pose(AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_invertPose(swigCPtr, this, Pose.getCPtr(p), p), true);
  }

  /**
   * Fills the caller-supplied array, like the array overloads of getTrackingValues.
   */
  public void getProjectionMatrix(float[] floatArrayResult, boolean leftHanded) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getProjectionMatrix(swigCPtr, this, floatArrayResult, leftHanded);
  }

  public int getNumberOfValidCoordinateSystems() {
    return AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getNumberOfValidCoordinateSystems(swigCPtr, this);
  }

  public int getNumberOfDefinedCoordinateSystems() {
    return AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getNumberOfDefinedCoordinateSystems(swigCPtr, this);
  }

  public void setSeeThrough(boolean enable) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_setSeeThrough(swigCPtr, this, enable);
  }

  public void setFreezeTracking(boolean freeze) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_setFreezeTracking(swigCPtr, this, freeze);
  }

  public ImageStruct getScreenshot() {
    return new ImageStruct(AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getScreenshot(swigCPtr, this), true);
  }

  public int saveScreenshot(String filename) {
    return AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_saveScreenshot(swigCPtr, this, filename);
  }

  public String getSensorType() {
    return AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getSensorType(swigCPtr, this);
  }

  public void setRendererClippingPlaneLimits(float nLimit, float fLimit) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_setRendererClippingPlaneLimits(swigCPtr, this, nLimit, fLimit);
  }

  public IUnifeyeMobileGeometry loadGeometry(String filepath, boolean loadAsBackgroundGeometry) {
    // A 0 pointer maps to null. Otherwise the wrapper is built with ownership false, so deleting
    // or collecting it never frees the native geometry.
    long cPtr = AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_loadGeometry__SWIG_0(swigCPtr, this, filepath, loadAsBackgroundGeometry);
    return (cPtr == 0) ? null : new IUnifeyeMobileGeometry(cPtr, false);
  }

  public IUnifeyeMobileGeometry loadGeometry(String filepath) {
    long cPtr = AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_loadGeometry__SWIG_1(swigCPtr, this, filepath);
    return (cPtr == 0) ? null : new IUnifeyeMobileGeometry(cPtr, false);
  }

  public void unloadGeometry(IUnifeyeMobileGeometry geometry) {
    // A null geometry, or one whose wrapper was already deleted, is passed as pointer 0.
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_unloadGeometry(swigCPtr, this, IUnifeyeMobileGeometry.getCPtr(geometry), geometry);
  }

  public IGeometryVector getLoadedGeometries() {
    return new IGeometryVector(AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getLoadedGeometries(swigCPtr, this), true);
  }

  public IUnifeyeMobileGeometry getGeometryFromScreenCoordinates(int x, int y, boolean alphaTest) {
    // Uses the same null-or-non-owning pattern as loadGeometry: null when native code returns 0.
    long cPtr = AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getGeometryFromScreenCoordinates__SWIG_0(swigCPtr, this, x, y, alphaTest);
    return (cPtr == 0) ? null : new IUnifeyeMobileGeometry(cPtr, false);
  }

  public IUnifeyeMobileGeometry getGeometryFromScreenCoordinates(int x, int y) {
    long cPtr = AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getGeometryFromScreenCoordinates__SWIG_1(swigCPtr, this, x, y);
    return (cPtr == 0) ? null : new IUnifeyeMobileGeometry(cPtr, false);
  }

  public Vector2d getScreenCoordinatesFrom3DPosition(int coordinateSystemID, Vector3d coordinates) {
    // The input vector is passed by pointer and left with its caller; the result is a new owning
    // Vector2d.
    return new Vector2d(AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getScreenCoordinatesFrom3DPosition(swigCPtr, this, coordinateSystemID, Vector3d.getCPtr(coordinates), coordinates), true);
  }

  public Vector3d get3DPositionFromScreenCoordinates(int coordinateSystemID, Vector2d coordinates) {
    return new Vector3d(AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_get3DPositionFromScreenCoordinates(swigCPtr, this, coordinateSystemID, Vector2d.getCPtr(coordinates), coordinates), true);
  }

  public void setLLAObjectRenderingLimits(int near, int far) {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_setLLAObjectRenderingLimits(swigCPtr, this, near, far);
  }

  public IUnifeyeBillboardGroup createBillboardGroup(float width, float height) {
    long cPtr = AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_createBillboardGroup(swigCPtr, this, width, height);
    // The group is not owned by its wrapper, so deleting the wrapper leaves the native group
    // alive.
    return (cPtr == 0) ? null : new IUnifeyeBillboardGroup(cPtr, false);
  }

  public IUnifeyeMobileGeometry loadImageBillboard(String filepath) {
    long cPtr = AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_loadImageBillboard__SWIG_0(swigCPtr, this, filepath);
    return (cPtr == 0) ? null : new IUnifeyeMobileGeometry(cPtr, false);
  }

  public IUnifeyeMobileGeometry loadImageBillboard(String name, ImageStruct image) {
    long cPtr = AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_loadImageBillboard__SWIG_1(swigCPtr, this, name, ImageStruct.getCPtr(image), image);
    return (cPtr == 0) ? null : new IUnifeyeMobileGeometry(cPtr, false);
  }

  public void registerCallback(IUnifeyeMobileCallback callback) {
    // For a subclass built with the no-argument constructor, the pointer passed here is connected
    // back to the Java object, so native events reach its overridden methods.
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_registerCallback(swigCPtr, this, IUnifeyeMobileCallback.getCPtr(callback), callback);
  }

  public boolean loadEnvironmentMap(String filepath) {
    return AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_loadEnvironmentMap(swigCPtr, this, filepath);
  }

  public void pauseAllMovieTextures() {
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_pauseAllMovieTextures(swigCPtr, this);
  }

  public void registerSensorsComponent(ISensorsComponent sensors) {
    // The sensors component is passed by native pointer only; ownership stays with its own
    // wrapper.
    AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_registerSensorsComponent(swigCPtr, this, ISensorsComponent.getCPtr(sensors), sensors);
  }

  public String getSensorInformation(String command) {
    return AS_UnifeyeSDKMobileJNI.IUnifeyeMobile_getSensorInformation(swigCPtr, this, command);
  }

}
