/*
 * Java handle for a native byte buffer, owned and freed like the other handles, whose contents
 * getBuffer returns as a Java byte array fetched through JNI.
 */
package com.velrora.unifeye.ndk;

public class ByteBuffer {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ByteBuffer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ByteBuffer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_UnifeyeSDKMobileJNI.delete_ByteBuffer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public byte[] getBuffer() {
    // Passing this keeps the handle reachable through the native call, so finalization cannot free
    // the buffer meanwhile.
    return AS_UnifeyeSDKMobileJNI.ByteBuffer_getBuffer(swigCPtr, this);
  }

}
