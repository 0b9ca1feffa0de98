// Stand-in for UnityProxy's natives in the AR SDK's native library (not available): a Robolectric
// shadow (robolectric.properties lists it). The native side keeps the sensors component it is
// given and reads it back through the JNI class's SwigDirector_ calls.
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
