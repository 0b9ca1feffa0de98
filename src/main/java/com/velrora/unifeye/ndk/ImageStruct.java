/*
 * Wraps a native image record by pointer. Both public constructors create an owned native object,
 * either empty or from a byte buffer, width, height, color format and origin flag. delete frees it
 * once.
 */
package com.velrora.unifeye.ndk;

public class ImageStruct {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ImageStruct(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ImageStruct obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_ImageStruct(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ImageStruct() {
    this(AS_UnifeyeSDKMobileJNI.new_ImageStruct__SWIG_0(), true);
  }

  public ImageStruct(byte[] buffer, int width, int height, ECOLOR_FORMAT colorFormat, boolean originIsUpperLeft) {
    // swigValue turns the enum into its native int; a null colorFormat throws NullPointerException
    // before any native call is made.
    this(AS_UnifeyeSDKMobileJNI.new_ImageStruct__SWIG_1(buffer, width, height, colorFormat.swigValue(), originIsUpperLeft), true);
  }

}
