/*
 * Creates native SDK objects through JNI and wraps each handle in a Java proxy, or returns null
 * for a zero handle.
 */
package com.velrora.unifeye.ndk;

public class AS_UnifeyeSDKMobile {
  public static IUnifeyeMobileAndroid CreateUnifeyeMobileAndroid(Object context, String signature) {
    long cPtr = AS_UnifeyeSDKMobileJNI.CreateUnifeyeMobileAndroid(context, signature);
    return (cPtr == 0) ? null : new IUnifeyeMobileAndroid(cPtr, true);
  }

  public static ISensorsComponent CreateSensorsComponent() {
    long cPtr = AS_UnifeyeSDKMobileJNI.CreateSensorsComponent();
    // Non-owning wrapper: its delete never frees the native object.
    return (cPtr == 0) ? null : new ISensorsComponent(cPtr, false);
  }

}
