/*
 * Drives the Java side of the Unifeye SDK under Robolectric: the signature check, asset
 * extraction, the sensors manager and its registration through UnityProxy, camera preview frames,
 * and the audio renderer. Shadows stand in for the device: ShadowSensorManager delivers sensor
 * events, ShadowLocationManager delivers fixes, ShadowCamera supplies preview buffers, and
 * ShadowAudioTrack reports written samples. Calls that normally come from native code are made
 * directly through AS_UnifeyeSDKMobileJNI, and ShadowUnityProxy exposes the sensors component that
 * UnityProxy registered. setUp adds gravity and orientation sensors to the shadow manager so that
 * listeners can register against them.
 */
package com.velrora;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.velrora.tools.io.AssetsManager;
import com.velrora.unifeye.UnifeyeAudioRenderer;
import com.velrora.unifeye.UnifeyeCameraView;
import com.velrora.unifeye.UnifeyeSensorsManager;
import com.velrora.unifeye.UnityProxy;
import com.velrora.unifeye.ndk.AS_UnifeyeSDKMobile;
import com.velrora.unifeye.ndk.AS_UnifeyeSDKMobileJNI;
import com.velrora.unifeye.ndk.ECOLOR_FORMAT;
import com.velrora.unifeye.ndk.ISensorsComponent;
import com.velrora.unifeye.ndk.IUnifeyeMobileAndroid;
import com.velrora.unifeye.ndk.ImageStruct;
import com.velrora.unifeye.ndk.LLACoordinate;
import com.velrora.unifeye.ndk.Vector3d;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import velrorastub.ShadowUnityProxy;

@RunWith(RobolectricTestRunner.class)
public class UnifeyeSdkTest {
  /**
   * Shared by every test; its system services provide the shadow managers used below.
   */
  private Application app;
  /**
   * The shadow of the app's SensorManager, used both to deliver events and to inspect registered
   * listeners.
   */
  private ShadowSensorManager sensors;
  private Sensor gravity;
  private Sensor orientation;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    sensors = shadowOf(app.getSystemService(SensorManager.class));
    // Robolectric's SensorManager has no sensors until they are added, so these two are created
    // and registered before each test.
    gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
    orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
    sensors.addSensor(gravity);
    sensors.addSensor(orientation);
  }

  @Test
  public void sdkIsRefusedForTheAppsSignature() {
    // Native libraries are loaded before the factory call.
    IUnifeyeMobileAndroid.loadNativeLibs();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The factory returns null for this signature, meaning the SDK was not created.
    assertNull(AS_UnifeyeSDKMobile.CreateUnifeyeMobileAndroid(activity, "YOUR_VELRORA_SDK_SIGNATURE"));
  }

  @Test
  public void assetsAreExtractedWithTheirPaths() throws Exception {
    AssetsManager.extractAllAssets(app, false);
    // Uses the first entry under images, so the assets must include at least one file there.
    String name = "images/" + app.getAssets().list("images")[0];
    byte[] bytes = app.getAssets().open(name).readAllBytes();
    // getAssetPath maps an asset name to its extracted file, and the bytes must match the packaged
    // asset exactly.
    File file = new File(AssetsManager.getAssetPath(name));
    assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
    // An unknown asset name gives null, not a path.
    assertNull(AssetsManager.getAssetPath("no-such-asset.xml"));

    // an extracted file is kept unless overwrite is asked for
    Files.write(file.toPath(), new byte[] {1});
    // With overwrite false the one-byte file survives extraction; with true it is replaced by the
    // asset's bytes again.
    AssetsManager.extractAllAssets(app, false);
    assertEquals(1, file.length());
    AssetsManager.extractAllAssets(app, true);
    assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
  }

  private void sendEvent(Sensor sensor, float... values) {
    // Builds an event for the given sensor and values and delivers it to every listener registered
    // for it on the shadow manager.
    sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
  }

  private static Location fix(double lat, double lon) {
    Location l = new Location(LocationManager.GPS_PROVIDER);
    l.setLatitude(lat);
    l.setLongitude(lon);
    // Altitude 10 and accuracy 5 differ from the manual coordinate's values, so the tests can tell
    // which source getLocation returned.
    l.setAltitude(10);
    l.setAccuracy(5);
    return l;
  }

  @Test
  public void sensorsManagerKeepsReadingsAndManualLocation() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    LocationManager lm = app.getSystemService(LocationManager.class);
    UnifeyeSensorsManager m = new UnifeyeSensorsManager(app);
    // The component flags are bits combined with OR; start and stop return the mask actually
    // handled, so equality means all three took effect.
    int all = ISensorsComponent.SENSOR_ACCELEROMETER | ISensorsComponent.SENSOR_ORIENTATION | ISensorsComponent.SENSOR_LOCATION;
    assertEquals(all, m.start(all));
    assertTrue(sensors.hasListener(m, gravity));
    assertTrue(sensors.hasListener(m, orientation));

    // Gravity (1, 2, 3) is read back as (2, -1, -3): x takes y, y takes negated x, and z is
    // negated.
    sendEvent(gravity, 1, 2, 3);
    sendEvent(orientation, 300, 10, 20);
    Vector3d a = m.getAccelerometerReading();
    assertArrayEquals(new float[] {2, -1, -3}, new float[] {a.getX(), a.getY(), a.getZ()}, 0);
    assertEquals(300, m.getOrientationReading().getX(), 0);
    // The compass reading is the orientation x plus 90: 300 gives 390.
    assertEquals(390, m.getCompassReading(), 0);

    shadowOf(lm).simulateLocation(fix(52.5, 13.4));
    // Location updates arrive on the main looper, so it is drained before reading.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(52.5, m.getLocation().getLatitude(), 0);

    // The arguments are latitude, longitude, altitude and accuracy; while set, this coordinate is
    // returned and later fixes are ignored, so latitude stays 1 and accuracy 4.
    m.setManualLocation(new LLACoordinate(1, 2, 3, 4));
    shadowOf(lm).simulateLocation(fix(48.1, 11.6));
    shadowOf(Looper.getMainLooper()).idle();
    LLACoordinate c = m.getLocation();
    assertEquals(1, c.getLatitude(), 0);
    assertEquals(4, c.getAccuracy(), 0);
    // After the reset, the next fix is used again: 48.1.
    m.resetManualLocation();
    shadowOf(lm).simulateLocation(fix(48.1, 11.6));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(48.1, m.getLocation().getLatitude(), 0);

    assertEquals(all, m.stop(all));
    // stop removes the sensor listeners and the location update listener.
    assertFalse(sensors.hasListener(m));
    assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());

    // Started with a last known fix: the timer hands it over, then the fine provider's updates follow.
    shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(40.7, -74.0));
    // With a last known fix present, start hands that fix over from a timer and then registers for
    // updates, so the test polls for up to five seconds until a listener appears.
    assertEquals(ISensorsComponent.SENSOR_LOCATION, m.start(ISensorsComponent.SENSOR_LOCATION));
    long end = System.currentTimeMillis() + 5000;
    while (shadowOf(lm).getLocationUpdateListeners().isEmpty() && System.currentTimeMillis() < end)
      Thread.sleep(20);
    // The last known fix is reported before any new update arrives.
    assertEquals(40.7, m.getLocation().getLatitude(), 0);
    shadowOf(lm).simulateLocation(fix(41.0, -73.0));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(41.0, m.getLocation().getLatitude(), 0);
    // Stopped so the location listener does not outlive the test.
    m.stop(ISensorsComponent.SENSOR_LOCATION);
  }

  @Test
  public void unityProxyStartsOneRegisteredSensorsManager() {
    // The first call creates and registers a UnifeyeSensorsManager for the accelerometer.
    UnityProxy.StartSensors(app, ISensorsComponent.SENSOR_ACCELEROMETER);
    ISensorsComponent registered = ShadowUnityProxy.registeredSensors();
    assertTrue(registered instanceof UnifeyeSensorsManager);
    // A second call reuses the registered instance, adding the orientation listener, instead of
    // creating another.
    UnityProxy.StartSensors(app, ISensorsComponent.SENSOR_ORIENTATION);
    assertSame(registered, ShadowUnityProxy.registeredSensors());
    assertTrue(sensors.hasListener((UnifeyeSensorsManager) registered, orientation));

    // the native side reads the accelerometer through the director
    sendEvent(gravity, 0, 9, 0);
    long p = AS_UnifeyeSDKMobileJNI.SwigDirector_ISensorsComponent_getAccelerometerReading(registered);
    assertEquals(9, AS_UnifeyeSDKMobileJNI.Vector3d_x_get(p, null), 0);

    // StopSensors unregisters every listener of the registered manager.
    UnityProxy.StopSensors();
    assertFalse(sensors.hasListener((UnifeyeSensorsManager) registered));
  }

  @Test
  public void cameraViewDeliversPreviewFrames() {
    // Camera 0 must be described for the view to open a camera.
    ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    UnifeyeCameraView view = new UnifeyeCameraView(activity, 640, 480);
    assertEquals(640, view.getPreviewWidth());
    assertEquals(480, view.getPreviewHeight());
    // The surface callbacks are called directly because Robolectric creates no real surface.
    view.surfaceCreated(view.getHolder());
    view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 640, 480);
    // Enabling the callback queues preview buffers with the camera; the test uses the one three
    // places from the end of that list.
    view.enablePreviewCallback(true);
    Camera camera = view.getCamera();

    List<byte[]> queued = shadowOf(camera).getAddedCallbackBuffers();
    byte[] frame = queued.get(queued.size() - 3);
    // The YUV420SP size: a 640×480 luma plane plus a chroma plane at a quarter of the pixel count,
    // two bytes each, gives 460800 bytes.
    assertEquals(640 * 480 * 3 / 2, frame.length);
    // Marks the first byte so the frame returned can be shown to hold the delivered data.
    frame[0] = 42;
    shadowOf(camera).invokePreviewCallback(frame);
    ImageStruct image = view.getNextFrame();
    long p = ImageStruct.getCPtr(image);
    assertEquals(640, AS_UnifeyeSDKMobileJNI.ImageStruct_width_get(p, image));
    assertEquals(480, AS_UnifeyeSDKMobileJNI.ImageStruct_height_get(p, image));
    assertEquals(ECOLOR_FORMAT.ECF_YUV420SP.swigValue(), AS_UnifeyeSDKMobileJNI.ImageStruct_colorFormat_get(p, image));
    assertEquals(42, AS_UnifeyeSDKMobileJNI.ImageStruct_getBuffer(p, image)[0]);
    // A frame is returned once; with nothing new delivered, the next call gives null.
    assertNull(view.getNextFrame());

    // The app goes to the background and comes back: the camera opens again and its frames flow.
    view.surfaceDestroyed(view.getHolder());
    // Destroying the surface releases the camera.
    assertTrue(shadowOf(camera).isReleased());
    // The fake holder's registered callbacks are replayed, as the system would when the app
    // returns, which reopens the camera and restarts the preview.
    for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
      callback.surfaceCreated(view.getHolder());
      callback.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 640, 480);
    }
    // A new Camera instance is fetched because the old one was released.
    camera = view.getCamera();
    assertTrue(shadowOf(camera).isPreviewing());
    queued = shadowOf(camera).getAddedCallbackBuffers();
    shadowOf(camera).invokePreviewCallback(queued.get(queued.size() - 3));
    assertNotNull(view.getNextFrame());

    view.release();
    // release frees the current camera and clears the view's reference, so getCamera gives null.
    assertTrue(shadowOf(camera).isReleased());
    assertNull(view.getCamera());
  }

  @Test
  public void audioRendererPlaysSamplesAndFollowsPauseRestartStop() {
    List<byte[]> written = new ArrayList<>();
    List<AudioTrack> tracks = new ArrayList<>();
    // Records each write to any AudioTrack together with its track, so the test can reach the
    // track the renderer created.
    ShadowAudioTrack.addAudioDataListener((track, data, format) -> { tracks.add(track); written.add(data); });
    UnifeyeAudioRenderer renderer = new UnifeyeAudioRenderer();
    byte[] samples = {1, 2, 3, 4};
    // Calls the renderer the way native code would, with a native ByteBuffer built from the four
    // sample bytes.
    AS_UnifeyeSDKMobileJNI.SwigDirector_IUnifeyeMobileAudioCallback_onAudioSample(renderer,
        AS_UnifeyeSDKMobileJNI.new_ByteBuffer__SWIG_1(samples, samples.length));
    assertArrayEquals(samples, written.get(0));
    AudioTrack track = tracks.get(0);
    // The first sample both writes to the track and starts playback.
    assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
    // Pause, restart and stop map to the track's paused, playing and stopped states in turn.
    renderer.onAudioPause();
    assertEquals(AudioTrack.PLAYSTATE_PAUSED, track.getPlayState());
    renderer.onAudioRestart();
    assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
    renderer.onAudioStop();
    assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
  }
}
