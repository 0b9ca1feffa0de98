// Stand-in for UnityProxy's natives in the AR SDK's native library (not available): a Robolectric
// shadow (robolectric.properties lists it). The native side keeps the pointer of the sensors
// component it is given; the object behind it, from the JNI stand-in's table, is what native code
// calls through the JNI class's SwigDirector_ISensorsComponent_ methods.
package velrorastub;

import com.velrora.unifeye.UnityProxy;
import com.velrora.unifeye.ndk.ISensorsComponent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UnityProxy.class)
public class ShadowUnityProxy {
  private static long sensorsPtr;

  @Implementation
  protected static void registerSensorsComponent(long cPtr, ISensorsComponent obj) {
    sensorsPtr = cPtr;
  }

  /** The Java object of the registered sensors component, as the native side reaches it. */
  public static ISensorsComponent registeredSensors() {
    return (ISensorsComponent) ShadowUnifeyeSDKMobileJNI.get(sensorsPtr);
  }

}
