// Stand-in for the AR SDK's native library (as_unifeyesdkmobile and the av* libraries it loads), a
// tracker, renderer and camera driver that is not available: a Robolectric shadow of the JNI class
// (robolectric.properties lists it), implementing only the natives the project's code reaches.
// Native objects live in a table by pointer; directors are the connected Java objects, which the
// native side calls back through the JNI class's SwigDirector_ methods.
// The licence stays in force: a signature is the SDK's licence key, and this stand-in holds none to
// check one against, so CreateUnifeyeMobileAndroid refuses every signature, the app's placeholder
// "YOUR_VELRORA_SDK_SIGNATURE" included, and no SDK object is ever made.
package velrorastub;

import android.util.Log;

import com.velrora.unifeye.ndk.AS_UnifeyeSDKMobileJNI;
import com.velrora.unifeye.ndk.ByteBuffer;
import com.velrora.unifeye.ndk.ISensorsComponent;
import com.velrora.unifeye.ndk.IUnifeyeMobileAudioCallback;
import com.velrora.unifeye.ndk.ImageStruct;
import com.velrora.unifeye.ndk.LLACoordinate;
import com.velrora.unifeye.ndk.Vector3d;

import java.util.Arrays;
import java.util.HashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AS_UnifeyeSDKMobileJNI.class)
public class ShadowUnifeyeSDKMobileJNI {
  private static final HashMap<Long, Object> objects = new HashMap<Long, Object>();
  private static long last = 0x1000;

  /** A native image: it points at the Java pixel array, which the camera keeps filling. */
  private static final class Image {
    byte[] buffer;
    int width, height, colorFormat;
    boolean originIsUpperLeft;
  }

  static synchronized long put(Object o) {
    last += 16;
    objects.put(last, o);
    return last;
  }

  static synchronized Object get(long ptr) {
    return objects.get(ptr);
  }

  private static synchronized void free(long ptr) {
    objects.remove(ptr);
  }


  private static float[] f(long p) { return (float[]) get(p); }
  private static double[] d(long p) { return (double[]) get(p); }
  private static Image img(long p) { return (Image) get(p); }

  @Implementation
  protected static long CreateUnifeyeMobileAndroid(Object context, String signature) {
    Log.e("Unifeye", "Invalid SDK signature, no licence for this application: " + signature);
    return 0;
  }

  // Sensor flags, one bit each
  @Implementation protected static int ISensorsComponent_SENSOR_NONE_get() { return 0; }
  @Implementation protected static int ISensorsComponent_SENSOR_LOCATION_get() { return 1; }
  @Implementation protected static int ISensorsComponent_SENSOR_ACCELEROMETER_get() { return 2; }
  @Implementation protected static int ISensorsComponent_SENSOR_ORIENTATION_get() { return 4; }
  @Implementation protected static int ISensorsComponent_SENSOR_CAMERA_get() { return 8; }
  @Implementation protected static int ISensorsComponent_SENSOR_ALL_get() { return 15; }
  @Implementation protected static int IImageCaptureComponent_FOCUS_MODE_AUTO_get() { return 0; }
  @Implementation protected static int IImageCaptureComponent_FOCUS_MODE_MACRO_get() { return 1; }
  @Implementation protected static int IImageCaptureComponent_FOCUS_MODE_INFINITY_get() { return 2; }
  @Implementation protected static int ECF_A1R5G5B5_get() { return 0; }

  // Directors: the native object is a placeholder until the Java object connects to it
  @Implementation protected static long new_ISensorsComponent() { return put(new Object()); }
  @Implementation protected static long new_IUnifeyeMobileAudioCallback() { return put(new Object()); }

  @Implementation
  protected static void ISensorsComponent_director_connect(ISensorsComponent obj, long cptr, boolean memOwn, boolean weakGlobal) {
    synchronized (ShadowUnifeyeSDKMobileJNI.class) { objects.put(cptr, obj); }
  }

  @Implementation
  protected static void IUnifeyeMobileAudioCallback_director_connect(IUnifeyeMobileAudioCallback obj, long cptr, boolean memOwn, boolean weakGlobal) {
    synchronized (ShadowUnifeyeSDKMobileJNI.class) { objects.put(cptr, obj); }
  }

  @Implementation protected static void delete_ISensorsComponent(long p) { free(p); }
  @Implementation protected static void delete_IUnifeyeMobileAudioCallback(long p) { free(p); }

  // Vector3d: float[3]
  @Implementation protected static long new_Vector3d__SWIG_1(float x, float y, float z) { return put(new float[] {x, y, z}); }
  @Implementation protected static long new_Vector3d__SWIG_2(long p, Vector3d o) { return put(f(p).clone()); }
  @Implementation protected static float Vector3d_x_get(long p, Vector3d o) { return f(p)[0]; }
  @Implementation protected static float Vector3d_y_get(long p, Vector3d o) { return f(p)[1]; }
  @Implementation protected static float Vector3d_z_get(long p, Vector3d o) { return f(p)[2]; }
  @Implementation protected static void Vector3d_x_set(long p, Vector3d o, float v) { f(p)[0] = v; }
  @Implementation protected static void Vector3d_y_set(long p, Vector3d o, float v) { f(p)[1] = v; }
  @Implementation protected static void Vector3d_z_set(long p, Vector3d o, float v) { f(p)[2] = v; }
  @Implementation protected static void delete_Vector3d(long p) { free(p); }

  // LLACoordinate: double[4] of latitude, longitude, altitude, accuracy
  @Implementation
  protected static long new_LLACoordinate__SWIG_1(double lat, double lon, double alt, double acc) {
    return put(new double[] {lat, lon, alt, acc});
  }
  @Implementation protected static long new_LLACoordinate__SWIG_2(long p, LLACoordinate o) { return put(d(p).clone()); }
  @Implementation protected static double LLACoordinate_latitude_get(long p, LLACoordinate o) { return d(p)[0]; }
  @Implementation protected static double LLACoordinate_longitude_get(long p, LLACoordinate o) { return d(p)[1]; }
  @Implementation protected static double LLACoordinate_altitude_get(long p, LLACoordinate o) { return d(p)[2]; }
  @Implementation protected static double LLACoordinate_accuracy_get(long p, LLACoordinate o) { return d(p)[3]; }
  @Implementation protected static void LLACoordinate_latitude_set(long p, LLACoordinate o, double v) { d(p)[0] = v; }
  @Implementation protected static void LLACoordinate_longitude_set(long p, LLACoordinate o, double v) { d(p)[1] = v; }
  @Implementation protected static void LLACoordinate_altitude_set(long p, LLACoordinate o, double v) { d(p)[2] = v; }
  @Implementation protected static void LLACoordinate_accuracy_set(long p, LLACoordinate o, double v) { d(p)[3] = v; }
  @Implementation
  protected static String LLACoordinate_toString(long p, LLACoordinate o) {
    double[] c = d(p);
    return c[0] + ", " + c[1] + ", " + c[2] + " (" + c[3] + ")";
  }
  @Implementation protected static void delete_LLACoordinate(long p) { free(p); }

  // ImageStruct
  @Implementation
  protected static long new_ImageStruct__SWIG_1(byte[] buffer, int width, int height, int colorFormat, boolean originIsUpperLeft) {
    Image image = new Image();
    image.buffer = buffer;
    image.width = width;
    image.height = height;
    image.colorFormat = colorFormat;
    image.originIsUpperLeft = originIsUpperLeft;
    return put(image);
  }
  @Implementation protected static int ImageStruct_width_get(long p, ImageStruct o) { return img(p).width; }
  @Implementation protected static int ImageStruct_height_get(long p, ImageStruct o) { return img(p).height; }
  @Implementation protected static int ImageStruct_colorFormat_get(long p, ImageStruct o) { return img(p).colorFormat; }
  @Implementation protected static byte[] ImageStruct_getBuffer(long p, ImageStruct o) { return img(p).buffer; }
  @Implementation protected static void delete_ImageStruct(long p) { free(p); }

  // ByteBuffer: a copy of the bytes given
  @Implementation protected static long new_ByteBuffer__SWIG_1(byte[] data, int length) { return put(Arrays.copyOf(data, length)); }
  @Implementation protected static byte[] ByteBuffer_getBuffer(long p, ByteBuffer o) { return ((byte[]) get(p)).clone(); }
  @Implementation protected static void delete_ByteBuffer(long p) { free(p); }
}
