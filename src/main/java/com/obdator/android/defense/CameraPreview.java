package com.obdator.android.defense;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The camera's live picture behind the game: opens the camera when built (mCamera stays null
 * when there is none or it is taken) and shows its preview while the surface exists.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Null when Camera.open found no camera or threw; stopPreview sets it back to null.
	 */
	public Camera mCamera;

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			// Camera.open throws a RuntimeException when the camera is taken. The catch leaves
			// mCamera null, so the callbacks below then do nothing.
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			mCamera = null;
		}
		// The holder calls back here, so the preview starts and stops with the surface.
		getHolder().addCallback(this);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (mCamera == null)
			return;
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			// If the camera cannot draw to this surface, it is released at once, just as when the
			// surface goes away.
			stopPreview();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		stopPreview();
	}

	/** Stops the preview and releases the camera for other apps; the game ends with it. */
	public void stopPreview() {
		if (mCamera == null)
			return;
		mCamera.stopPreview();
		mCamera.release();
		// Once null, every later callback returns early. Nothing opens the camera again.
		mCamera = null;
	}
}
