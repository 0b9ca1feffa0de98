/*
 * Shows a live camera preview on a surface view and exposes its frames and still pictures to
 * native code. The constructor briefly opens the camera only to pick the supported preview size
 * nearest the requested one, then releases it. surfaceCreated reopens the camera, and
 * surfaceChanged sets format, size, scene, flash and focus, starts the preview and builds a ring
 * buffer of three reusable frame buffers that getNextFrame drains. The camera handle, scale and
 * preview size are static so the nested ring buffer can read them. setPictureCallback takes a JPEG
 * that onPictureTaken writes to a file on a background thread before reporting the path.
 */
package com.velrora.unifeye;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velrora.unifeye.ndk.ECOLOR_FORMAT;
import com.velrora.unifeye.ndk.IImageCaptureComponent;
import com.velrora.unifeye.ndk.IUnifeyeMobileCallback;
import com.velrora.unifeye.ndk.ImageStruct;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class UnifeyeCameraView extends SurfaceView
		implements SurfaceHolder.Callback, Camera.PictureCallback, Camera.AutoFocusCallback, Camera.ErrorCallback {
	/**
	 * True only when the device model equals "google_sdk", ignoring case; in that case
	 * surfaceChanged leaves the preview format at the camera's default.
	 */
	private final boolean mEmulate;
	/**
	 * Static and public, so the nested ring buffer and every instance share one handle, and
	 * opening a camera in any instance replaces it.
	 */
	public static Camera mCamera;
	private PreviewCallbackManager mPreviewCallbackManager;
	/**
	 * Remembered apart from the ring buffer so it can be reapplied each time the preview restarts
	 * or the buffer manager is recreated.
	 */
	private boolean mPreviewCallbackEnabled;
	/**
	 * Either 1.0 or 0.5; the getters scale the reported size by it, and at 0.5 getNextFrame builds
	 * a half-size copy of each frame.
	 */
	private static float mScale;
	/**
	 * Camera-side preview size before scaling; static because the nested ring buffer sizes its
	 * images from it.
	 */
	private static int mPreviewWidth;
	private static int mPreviewHeight;
	private int mCameraIndex;
	private static boolean mStereo;
	/**
	 * Guards the stereo width doubling in surfaceChanged so a repeated surfaceChanged does not
	 * double the width again.
	 */
	private boolean mStereoWidthDoubled;

	public UnifeyeCameraView(Context context, int width, int height, boolean stereo, int cameraIndex) {
		super(context);
		UnifeyeDebug.log(Log.DEBUG, "UnifeyeCameraView constructor " + width + " x " + height + ", " + stereo + ", "
				+ cameraIndex);

		mEmulate = android.os.Build.MODEL.compareToIgnoreCase("google_sdk") == 0;
		mStereo = stereo;
		mScale = 1.0f;

		// Find the requested camera; before SDK 9 only the default camera can be opened.
		// The index is clamped to the available cameras.
		if (Build.VERSION.SDK_INT < 9) {
			mCameraIndex = 0;
		} else {
			// Worked clamp: a request of 3 with two cameras gives index 1, and a request of -2
			// gives index 0.
			int requestedCameraIndex = cameraIndex;
			if (requestedCameraIndex < 0) {
				requestedCameraIndex = 0;
			}

			final int numberOfCameras = Camera.getNumberOfCameras();
			mCameraIndex = requestedCameraIndex < numberOfCameras ? requestedCameraIndex : numberOfCameras - 1;
		}

		// Any exception while opening or querying, such as getParameters on a null camera, falls
		// back to the requested width and height.
		try {
			// Samsung Galaxy Tab: fixed 800x600 preview, reported at half scale
			if (android.os.Build.MODEL.compareTo("GT-P1000") == 0) {
				mPreviewWidth = 800;
				mPreviewHeight = 600;
				mScale = 0.5f;
			}
			// Fixed 640x480 preview on "mfld" devices
			else if (android.os.Build.MODEL.startsWith("mfld")) {
				mPreviewWidth = 640;
				mPreviewHeight = 480;
			} else {
				openCamera();
				// Automatically select an appropriate resolution
				Camera.Size size = getClosestSupportedPreviewSize(width, height);
				mPreviewWidth = size.width;
				mPreviewHeight = size.height;
			}
		} catch (Exception e) {
			// Preview size change failed
			mPreviewWidth = width;
			mPreviewHeight = height;
		}

		// The camera was opened only to query sizes; it is released here so surfaceCreated can
		// open it again.
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}

		UnifeyeDebug.log(Log.DEBUG, "UnifeyeCameraView preview resolution " + mPreviewWidth + " x " + mPreviewHeight);

		// Setup surface
		getHolder().addCallback(this);
		// Push-buffer surfaces are what camera preview requires on older platform versions.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		UnifeyeDebug.log(Log.DEBUG, "UnifeyeCameraView constructor done");
	}

	/**
	 * Before SDK 9, Camera.open() opens the default camera with no index. The error callback
	 * routes camera errors to onError, which only logs them.
	 */
	public void openCamera() {
		if (Build.VERSION.SDK_INT < 9) {
			mCamera = Camera.open();
		} else {
			mCamera = Camera.open(mCameraIndex);
		}
		if (mCamera != null) {
			mCamera.setErrorCallback(this);
		} else {
			UnifeyeDebug.log(Log.ERROR, "Error opening camera");
		}
	}

	public UnifeyeCameraView(Context context, int width, int height) {
		this(context, width, height, false, 0);
	}

	public UnifeyeCameraView(Context context, int width, int height, boolean stereo) {
		this(context, width, height, stereo, 0);
	}

	public UnifeyeCameraView(Context context, int width, int height, int cameraIndex) {
		this(context, width, height, false, cameraIndex);
	}

	/**
	 * Distances for 640x480 and 800x600 against 700x500 are about 63.2 and 141.4, so 640x480 wins.
	 * The strict less-than keeps the first size on ties. An empty list returns a new Size of the
	 * requested dimensions. A null mCamera throws NullPointerException, which the constructor
	 * catches.
	 */
	private Camera.Size getClosestSupportedPreviewSize(int width, int height) throws NullPointerException {
		Camera.Parameters parameters = mCamera.getParameters();
		List<Camera.Size> supportedSize = parameters.getSupportedPreviewSizes();

		Camera.Size closestSize = mCamera.new Size(width, height);
		double closestDistance = Double.MAX_VALUE;

		for (Iterator<Camera.Size> itr = supportedSize.iterator(); itr.hasNext();) {
			Camera.Size size = itr.next();

			UnifeyeDebug.log(Log.INFO, "Supported preview resolution: " + size.width + " x " + size.height);

			double distance = Math.sqrt((size.width - width) * (size.width - width) + (size.height - height)
					* (size.height - height));
			if (distance < closestDistance) {
				closestDistance = distance;
				closestSize = size;
			}
		}

		return closestSize;
	}

	/**
	 * Same nearest-size search as the preview version, run over the supported picture sizes;
	 * setPictureCallback uses it.
	 */
	private Camera.Size getClosestSupportedPictureSize(int width, int height) throws NullPointerException {
		Camera.Parameters parameters = mCamera.getParameters();
		List<Camera.Size> supportedSize = parameters.getSupportedPictureSizes();

		Camera.Size closestSize = mCamera.new Size(width, height);
		double closestDistance = Double.MAX_VALUE;

		for (Iterator<Camera.Size> itr = supportedSize.iterator(); itr.hasNext();) {
			Camera.Size size = itr.next();

			UnifeyeDebug.log(Log.INFO, "Supported picture resolution: " + size.width + " x " + size.height);

			double distance = Math.sqrt((size.width - width) * (size.width - width) + (size.height - height)
					* (size.height - height));
			if (distance < closestDistance) {
				closestDistance = distance;
				closestSize = size;
			}
		}

		return closestSize;
	}

	/**
	 * With the half-scale model an 800 wide preview reports 400, matching the frames that
	 * getNextFrame builds at that scale.
	 */
	public int getPreviewWidth() {
		return (int)(mPreviewWidth * mScale);
	}

	public int getPreviewHeight() {
		return (int)(mPreviewHeight * mScale);
	}

	public Camera getCamera() {
		return mCamera;
	}

	public int getCameraIndex() {
		return mCameraIndex;
	}

	/**
	 * Only opens the camera; all configuration waits for surfaceChanged. On failure mCamera stays
	 * null, and surfaceChanged's first getParameters then lands in its catch block.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		UnifeyeDebug.log(Log.DEBUG, "UnifeyeCameraView.surfaceCreated");

		try {
			openCamera();

			if (mCamera == null) {
				throw new Exception("Camera object is null");
			}
		} catch (Exception e) {
			UnifeyeDebug.log(Log.ERROR, "Failed to open camera: " + e.getMessage());
		}
	}

	/**
	 * Order matters: parameters are applied before updateFocusMode reads them back, and the
	 * preview is started before the buffer manager is built, because the ring buffer reads the
	 * preview format from the live camera.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		UnifeyeDebug.log(Log.DEBUG, "UnifeyeCameraView.surfaceChanged: " + format + "," + w + "," + h);
		UnifeyeDebug.log(Log.DEBUG, "UnifeyeCameraView.surfaceChanged: SurfaceHolder: " + holder);

		// Same monitor as the synchronized stopCamera, so configuration and teardown do not
		// overlap.
		synchronized (this) {
			try {
				Camera.Parameters parameters = mCamera.getParameters();

				UnifeyeDebug.log(Log.INFO, parameters.flatten());

				if (!mEmulate) {
					// NV21 is the default; the two device models matched below override it with
					// RGB_565 or NV16.
					parameters.setPreviewFormat(ImageFormat.NV21);
					// Device specific preview formats
					if (android.os.Build.MODEL.compareTo("ste_u8500") == 0) {
						parameters.setPreviewFormat(ImageFormat.RGB_565);
					} else if (android.os.Build.MODEL.compareTo("iglass") == 0) {
						parameters.setPreviewFormat(ImageFormat.NV16);
					}
				}

				// On the matched model, stereo puts both images side by side, so the preview width
				// doubles and the picture size is set to the doubled preview size.
				if (mStereo && android.os.Build.MODEL.compareTo("LG-P920") == 0) {
					UnifeyeDebug.log(Log.WARN, "Enabling stereo vision on LG Optimus 3D");
					parameters.set("camera-index", 2);
					parameters.set("s3d-supported", "true");
					// If stereo is enabled, both images are placed side-by-side into a single image;
					// the width is doubled once, not again on a later surfaceChanged
					if (!mStereoWidthDoubled) {
						mPreviewWidth *= 2;
						mStereoWidthDoubled = true;
					}
					parameters.setPictureSize(mPreviewWidth, mPreviewHeight);
				}

				UnifeyeDebug.log("Setting camera preview resolution: " + mPreviewWidth + " x " + mPreviewHeight);
				parameters.setPreviewSize(mPreviewWidth, mPreviewHeight);

				// Explicitly set the scene mode to "auto" if supported
				List<String> supportedValues = parameters.getSupportedSceneModes();
				if (supportedValues != null && supportedValues.contains(Camera.Parameters.SCENE_MODE_AUTO)) {
					parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
				}

				// Turn the flash off if supported
				supportedValues = parameters.getSupportedFlashModes();
				if (supportedValues != null && supportedValues.contains(Camera.Parameters.FLASH_MODE_OFF)) {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				}

				// Scene and flash are applied first; updateFocusMode then fetches fresh parameters
				// and applies the focus mode separately.
				mCamera.setParameters(parameters);
				updateFocusMode();

				UnifeyeDebug.log(Log.INFO, mCamera.getParameters().flatten());

				UnifeyeDebug.log(Log.DEBUG, "UnifeyeCameraView.surfaceChanged: setPreviewDisplay, holder is " + holder);
				mCamera.setPreviewDisplay(holder);
				UnifeyeDebug.log(Log.DEBUG, "UnifeyeCameraView.surfaceChanged: startPreview");
				mCamera.startPreview();

				createPreviewCallbackManager();
				mPreviewCallbackManager.setPreviewCallback(mPreviewCallbackEnabled);
			} catch (Exception e) {
				UnifeyeDebug.log(Log.ERROR, "UnifeyeCameraView.surfaceChanged: " + e.getMessage());
				UnifeyeDebug.printStackTrace(Log.ERROR, e);

				// After any failure the camera is released and cleared, so later calls find no
				// camera instead of a half-configured one.
				if (mCamera != null) {
					mCamera.release();
				}
				mCamera = null;
			}
		}
	}

	/**
	 * release() turns frame delivery off, which clears the flag, so the flag is saved first and
	 * restored afterwards. The callback is added back because release() removed it.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		UnifeyeDebug.log(Log.DEBUG, "UnifeyeCameraView.surfaceDestroyed");
		boolean previewCallbackEnabled = mPreviewCallbackEnabled;
		release();
		// The view stays on its surface, so the camera opens and the preview and its frames start
		// again when the surface comes back.
		getHolder().addCallback(this);
		mPreviewCallbackEnabled = previewCallbackEnabled;
	}

	/**
	 * Teardown order: stop the autofocus timer while the camera still exists, detach from the
	 * surface, stop frame delivery, drop the ring buffer, then stop and release the camera.
	 * Failures are only logged.
	 */
	public void release() {
		UnifeyeDebug.log(Log.DEBUG, "UnifeyeCameraView.release");
		try {
			enableCameraAutoFocus(false);
			getHolder().removeCallback(this);
			enablePreviewCallback(false);
			mPreviewCallbackManager = null;
			stopCamera();

		} catch (Exception ex) {
			UnifeyeDebug.log(Log.ERROR, "Error release" + ex.getMessage());
			UnifeyeDebug.printStackTrace(Log.ERROR, ex);
		}
	}

	public void createPreviewCallbackManager() {
		UnifeyeDebug.log(Log.DEBUG, "UnifeyeCameraView.createPreviewCallbackManager");

		// Worked size: 640x480 NV21 at 12 bits per pixel gives 640*480*12/8 = 460800 bytes per
		// buffer, and three such buffers are allocated.
		Camera.Parameters parameters = mCamera.getParameters();
		// Bits per pixel of the preview format, divided by eight to convert bits to bytes
		int bufSize = mPreviewWidth * mPreviewHeight * ImageFormat.getBitsPerPixel(parameters.getPreviewFormat()) / 8;

		// Device specific fixed buffer sizes
		if (android.os.Build.MODEL.compareTo("ste_u8500") == 0) {
			bufSize = 273664;
		} else if (android.os.Build.MODEL.compareTo("Blaze generic") == 0) {
			bufSize = 153600;
		}

		UnifeyeDebug.log(Log.DEBUG, "UnifeyeCameraView.createPreviewCallbackManager: preview buffer size: " + bufSize);
		mPreviewCallbackManager = new PreviewCallbackManager(3, bufSize);
		if (mPreviewCallbackManager == null) {
			UnifeyeDebug.log(Log.ERROR, "Unable to allocate memory for the camera preview");
		} else {
			mPreviewCallbackManager.setPreviewCallback(mPreviewCallbackEnabled);
		}
	}

	/**
	 * Returns null when there is no camera or the query throws.
	 */
	public Camera.Parameters getParameters() {
		Camera.Parameters params = null;

		try {
			params = mCamera.getParameters();
		} catch (Exception e) {}

		return params;
	}

	/**
	 * The preview is stopped around the change, and frame delivery is reapplied, which requeues
	 * every ring buffer when it is enabled.
	 */
	public void setParameters(Camera.Parameters params) throws Exception {
		mCamera.stopPreview();
		mCamera.setParameters(params);
		mCamera.startPreview();

		if (mPreviewCallbackManager != null) {
			mPreviewCallbackManager.setPreviewCallback(mPreviewCallbackEnabled);
		}

	}

	public synchronized void stopCamera() {
		UnifeyeDebug.log(Log.DEBUG, "UnifeyeCameraView.stopCamera");
		if (mCamera != null) {
			mCamera.stopPreview();
			// The preview callback is cleared before release so no frame reaches a released
			// camera.
			mCamera.setPreviewCallback(null);

			// Discard all buffers
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * May be called before surfaceChanged builds the manager; the flag is kept and applied once
	 * createPreviewCallbackManager runs.
	 */
	public void enablePreviewCallback(boolean enable) {
		mPreviewCallbackEnabled = enable;
		if (mPreviewCallbackManager != null) {
			mPreviewCallbackManager.setPreviewCallback(mPreviewCallbackEnabled);
		} else {
			UnifeyeDebug.log(Log.DEBUG, "UnifeyeCameraView.enablePreviewCallback: " + enable
					+ ", preview manager not yet available");
		}
	}

	/**
	 * Null when no manager exists or no new frame has arrived since the last call.
	 */
	public ImageStruct getNextFrame() {
		return mPreviewCallbackManager != null ? mPreviewCallbackManager.getNextFrame() : null;
	}

	/**
	 * Runs on the Timer thread and asks for autofocus with this view as callback, whose
	 * onAutoFocus does nothing. Exceptions, such as a null camera after release, are swallowed so
	 * the timer keeps running.
	 */
	private final class AutoFocusTask extends TimerTask {
		@Override
		public void run() {
			try {
				getCamera().autoFocus(UnifeyeCameraView.this);
			} catch (Exception e) {
				// Do nothing
			}
		}
	}

	/**
	 * The timer starts only when enabling, a camera exists, its focus mode is auto and no timer
	 * runs yet; the first run is after 5 s and it repeats every 5 s. Disabling cancels and clears
	 * it.
	 */
	private void enableCameraAutoFocus(boolean enable) {
		UnifeyeDebug.log(Log.DEBUG, "Enable autofocus: " + enable);
		try {
			if (enable) {
				if (mCamera != null) {
					UnifeyeDebug.log(Log.DEBUG, "Camera focus mode: " + mCamera.getParameters().getFocusMode());
					if (mCamera.getParameters().getFocusMode().compareTo(Camera.Parameters.FOCUS_MODE_AUTO) == 0) {
						if (mAutoFocusTimer == null) {
							UnifeyeDebug.log(Log.DEBUG, "Setting autofocus timer");
							mAutoFocusTimer = new Timer();
							mAutoFocusTimer.scheduleAtFixedRate(new AutoFocusTask(), 5000, 5000);
						}
					}
				}
			} else {
				if (mAutoFocusTimer != null) {
					UnifeyeDebug.log(Log.DEBUG, "Cancelling autofocus timer");
					mAutoFocusTimer.cancel();
					mAutoFocusTimer = null;
				}
			}
		} catch (Exception e) {
			UnifeyeDebug.log(Log.DEBUG, "UnifeyeCameraView.enableAutoFocus " + e.getMessage());
			UnifeyeDebug.printStackTrace(Log.DEBUG, e);
		}
	}

	/**
	 * Used only for picture taking: once focusing finishes, whether it succeeded or not, the
	 * picture is taken and delivered to onPictureTaken.
	 */
	private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			mCamera.takePicture(null, null, UnifeyeCameraView.this);
		}
	};

	private Timer mAutoFocusTimer = null;
	/**
	 * Set by setFocusMode and applied by updateFocusMode; an unsupported mode falls back to
	 * infinity.
	 */
	private String mFocusMode = "infinity";
	/**
	 * Written by setPictureCallback and read later by the saving thread in onPictureTaken.
	 */
	private String mPictureFilePath;
	private IUnifeyeMobileCallback mUnifeyeCallback;

	/**
	 * Stops the autofocus timer, applies the chosen or fallback mode, then re-enables the timer,
	 * which only starts if the resulting mode is auto. Nothing happens when the camera reports no
	 * focus modes.
	 */
	private void updateFocusMode() {
		if (android.os.Build.MODEL.compareTo("Blaze_Tablet") == 0) {
			// Focus mode is left untouched on the Blaze Tablet
			return;
		}

		if (mCamera != null) {
			Camera.Parameters params = mCamera.getParameters();

			List<String> supportedFocusModes = params.getSupportedFocusModes();
			if (supportedFocusModes != null && supportedFocusModes.isEmpty() == false) {
				enableCameraAutoFocus(false);

				if (supportedFocusModes.contains(mFocusMode)) {
					params.setFocusMode(mFocusMode);
				} else {
					// Fall back to infinity mode
					params.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
				}

				mCamera.setParameters(params);

				enableCameraAutoFocus(true);
			}
		}
	}

	/**
	 * Unknown mode codes leave mFocusMode unchanged, but the current mode is still reapplied with
	 * the preview stopped around it.
	 */
	public void setFocusMode(int mode) {
		if (mode == IImageCaptureComponent.FOCUS_MODE_AUTO) {
			mFocusMode = Camera.Parameters.FOCUS_MODE_AUTO;
		} else if (mode == IImageCaptureComponent.FOCUS_MODE_INFINITY) {
			mFocusMode = Camera.Parameters.FOCUS_MODE_INFINITY;
		} else if (mode == IImageCaptureComponent.FOCUS_MODE_MACRO) {
			mFocusMode = Camera.Parameters.FOCUS_MODE_MACRO;
		}

		if (mCamera != null) {
			mCamera.stopPreview();
			updateFocusMode();
			mCamera.startPreview();
		}
	}

	/**
	 * Ring-buffer for camera preview frames.
	 */
	private static class PreviewCallbackManager implements Camera.PreviewCallback {
		/**
		 * Allocated once on the first reset and reused; the same arrays are handed to the camera
		 * again and again.
		 */
		private byte[][] mBuffer = null;
		/**
		 * Frames the camera has filled that getNextFrame has not yet consumed; read and changed
		 * only under mLock.
		 */
		private int mAvailableFrames;
		/**
		 * Slot last handed to the caller, or -1 for none. That buffer is held back from the camera
		 * until the next getNextFrame, so the caller can read it safely until then.
		 */
		private int mReadIndex;
		private final Lock mLock;
		/**
		 * One wrapper per slot sharing that slot's bytes; full-scale reads return these objects
		 * directly.
		 */
		private ImageStruct[] mImageStruct;

		private final int mBuffersCount;
		private final int mBufferSize;

		public PreviewCallbackManager(int buffersCount, int bufferSize) {
			mBuffersCount = buffersCount;
			mBufferSize = bufferSize;
			mLock = new ReentrantLock();
		}

		/**
		 * The first call allocates the buffers and maps the preview format to a color format: NV16
		 * becomes gray, and any unlisted format keeps YUV420SP. Every call detaches the callback,
		 * queues all buffers and resets the counters, so pending frames are dropped.
		 */
		private void resetRingBuffer() {
			if (mBuffer == null) {
				mBuffer = new byte[mBuffersCount][mBufferSize];
				mImageStruct = new ImageStruct[mBuffersCount];

				ECOLOR_FORMAT cf = ECOLOR_FORMAT.ECF_YUV420SP;

				int imageFormat = mCamera.getParameters().getPreviewFormat();
				switch (imageFormat) {
					case ImageFormat.NV21:
						cf = ECOLOR_FORMAT.ECF_YUV420SP;
						break;
					case ImageFormat.RGB_565:
						cf = ECOLOR_FORMAT.ECF_R5G6B5;
						break;
					case ImageFormat.NV16:
						cf = ECOLOR_FORMAT.ECF_GRAY;
						break;
				}

				for (int i = 0; i < mBuffersCount; i++) {
					mImageStruct[i] = new ImageStruct(mBuffer[i], mPreviewWidth, mPreviewHeight, cf, true);
				}
			}

			mLock.lock();

			mCamera.setPreviewCallbackWithBuffer(null);

			for (int i = 0; i < mBuffersCount; i++) {
				// Slots are queued in index order; the reader relies on the camera filling queued
				// buffers in the order they were added.
				addCallbackBuffer(mBuffer[i]);
			}

			mReadIndex = -1;
			mAvailableFrames = 0;
			mLock.unlock();
		}

		public void addCallbackBuffer(byte[] buffer) {
			try {
				mCamera.addCallbackBuffer(buffer);
			} catch (Exception e) {
				UnifeyeDebug.log(Log.ERROR, "addCallbackBuffer : " + e.getMessage());
			}
		}

		/**
		 * Enabling resets the ring buffer each time before attaching, so every enable starts with
		 * all buffers queued and no frames pending.
		 */
		public void setPreviewCallback(boolean enable) {
			try {
				UnifeyeDebug.log(Log.DEBUG, "UnifeyeCameraView.setPreviewCallback: " + enable);
				if (enable) {
					resetRingBuffer();
					mCamera.setPreviewCallbackWithBuffer(this);
				} else {
					mCamera.setPreviewCallbackWithBuffer(null);
				}
			} catch (Exception e) {
				UnifeyeDebug.log(Log.ERROR, "setPreviewCallbackWithBuffer: " + e.getMessage());
			}
		}

		/**
		 * Only counts the frame; the bytes are already in one of the queued slot arrays.
		 */
		public void onPreviewFrame(byte[] data, Camera camera) {
			mLock.lock();
			mAvailableFrames++;
			mLock.unlock();
		}

		/**
		 * With three slots, successive reads return slots 0, 1, 2, 0, and so on, each time
		 * requeuing the slot returned before. Returns null when no frame is pending, leaving the
		 * held slot untouched.
		 */
		public ImageStruct getNextFrame() {
			ImageStruct result = null;
			mLock.lock();
			if (mAvailableFrames > 0) {
				if (mReadIndex >= 0) {
					addCallbackBuffer(mBuffer[mReadIndex]);
				}
				mReadIndex++;
				mReadIndex %= mBuffersCount;
				mAvailableFrames--;

				// Half-scale path: each call allocates a new array, and the slot's own wrapper is
				// not returned.
				if (mScale == 0.5F) {
					// Downscale the frame by half, skipping every other pixel and row
					int width = (int)(UnifeyeCameraView.mPreviewWidth * 0.5F);
					int height = (int)(UnifeyeCameraView.mPreviewHeight * 0.5);

					int srcOffset = 0;
					int dstOffset = 0;

					byte[] buffer = new byte[width * height * 2];
					for (int y = 0; y < height; y++) {
						for (int x = 0; x < width; x++) {
							buffer[dstOffset + x] = mBuffer[mReadIndex][srcOffset + x * 2];
						}
						srcOffset += UnifeyeCameraView.mPreviewWidth * 2;
						dstOffset += width;
					}

					// When the luma loop ends, srcOffset has reached the end of the source luma plane,
					// which is where the interleaved chroma starts. Bytes are copied in pairs to
					// keep each chroma pair together.
					for (int y = 0; y < height * 0.5; y++) {
						for (int x = 0; x < width; x += 2) {
							buffer[dstOffset + x] = mBuffer[mReadIndex][srcOffset + x * 2];
							buffer[dstOffset + x + 1] = mBuffer[mReadIndex][srcOffset + x * 2 + 1];
						}
						srcOffset += UnifeyeCameraView.mPreviewWidth * 2;
						dstOffset += width;
					}
					result = new ImageStruct(buffer, width, height, ECOLOR_FORMAT.ECF_YUV420SP, true);
				} else {
					result = mImageStruct[mReadIndex];
				}
			}

			mLock.unlock();
			return result;
		}
	}

	/**
	 * Does nothing unless both a camera and a callback exist. It picks the nearest supported
	 * picture size, switches to JPEG and stores the path. In auto focus mode it stops the timer
	 * and focuses first; otherwise it shoots at once. Any failure reports an empty path to the
	 * callback.
	 */
	public void setPictureCallback(IUnifeyeMobileCallback callback, String filepath, int width, int height) {
		if (mCamera != null && callback != null) {
			try {
				mUnifeyeCallback = callback;

				if (mPreviewCallbackEnabled) {
					// Preview frames stop while the picture is taken; onPictureTaken turns them
					// back on.
					mCamera.setPreviewCallback(null);
				}

				Camera.Parameters params = mCamera.getParameters();

				Camera.Size size = getClosestSupportedPictureSize(width, height);
				params.setPictureSize(size.width, size.height);
				UnifeyeDebug.log("Setting picture resolution: " + size.width + " x " + size.height);

				params.setPictureFormat(ImageFormat.JPEG);
				mCamera.setParameters(params);

				UnifeyeDebug.log("UnifeyeCameraView focus mode: " + params.getFocusMode());
				mPictureFilePath = filepath;

				if (params.getFocusMode().compareTo(Camera.Parameters.FOCUS_MODE_AUTO) == 0) {
					UnifeyeDebug.log("UnifeyeCameraView: taking picture with autofocus");
					enableCameraAutoFocus(false);
					mCamera.autoFocus(autoFocusCallback);
				} else {
					UnifeyeDebug.log("UnifeyeCameraView: taking picture without autofocus");
					mCamera.takePicture(null, null, this);
				}
			} catch (Exception e) {
				UnifeyeDebug.log(Log.ERROR, "Camera picture size cannot be changed: " + e.getMessage());
				// Report the failure to the callback
				if (mUnifeyeCallback != null) {
					mUnifeyeCallback.onCameraImageSaved("");
				}
			}
		}
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// Do nothing for the moment
	}

	/**
	 * Restarts the preview, reapplies frame delivery (which requeues the buffers) and restarts the
	 * autofocus timer. The file is written on a new thread so the camera callback does not block
	 * on disk I/O. The callback receives the path on success or an empty string on failure.
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		UnifeyeDebug.log("UnifeyeCameraView.onPictureTaken: " + data.length);

		try {
			camera.startPreview();
			mPreviewCallbackManager.setPreviewCallback(mPreviewCallbackEnabled);
			enableCameraAutoFocus(true);

			Thread bg = new Thread() {
				public void run() {
					try {
						// Create the parent directory of the picture file
						int lastSeparatorIndex = mPictureFilePath.lastIndexOf(java.io.File.separatorChar);

						File directory = new File(mPictureFilePath.substring(0, lastSeparatorIndex));
						directory.mkdirs();
						File file = new File(mPictureFilePath);
						file.createNewFile();
						FileOutputStream fileOutputStream = new FileOutputStream(file);
						try {
							fileOutputStream.write(data); // this writes the entire data to the file
						} finally {
							fileOutputStream.close();
						}

						if (mUnifeyeCallback != null) {
							mUnifeyeCallback.onCameraImageSaved(mPictureFilePath);
						}
					} catch (Exception ex) {
						UnifeyeDebug.log(Log.ERROR, "Error saving captured picture: " + ex.getMessage());
						UnifeyeDebug.printStackTrace(Log.ERROR, ex);

						if (mUnifeyeCallback != null) {
							mUnifeyeCallback.onCameraImageSaved("");
						}
					}
				}
			};

			bg.start();
		} catch (Exception e) {
			UnifeyeDebug.log("UnifeyeCameraView.onPictureTaken: " + e.getMessage());
		}
	}

	/**
	 * Releases the shared camera and clears it; surfaceCreated opens it again.
	 */
	public void onPause() {
		if (mCamera != null) {
			mCamera.release();
		}
		mCamera = null;
	}

	public void onResume() {
	}

	/**
	 * Camera errors are only logged; no recovery is attempted.
	 */
	public void onError(int error, Camera camera) {
		UnifeyeDebug.log(Log.ERROR, "Camera.ErrorCallback error " + error);
	}
}
