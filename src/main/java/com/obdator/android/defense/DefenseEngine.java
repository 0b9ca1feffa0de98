/*
 * Runs the game screen: a cocos2d GL view at the bottom, a camera preview in the middle and a
 * radar overlay on top, all stacked in one FrameLayout. onCreate builds the stack and reads the
 * level-zero flag from the launching intent. onStart attaches the shared director to the GL view
 * and runs the scene built by GameEngine.scene. Pause and resume are passed to the director, and
 * onStop ends the director and finishes the activity, so returning to the game always goes through
 * onCreate again.
 */
package com.obdator.android.defense;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obdator.android.defense.drawable.RadarBackgroundView;
import com.obdator.android.defense.drawable.RadarView;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;

public class DefenseEngine extends Activity  {
	protected CCGLSurfaceView _glSurfaceView;
	private GLLayer glView;
	
	public RadarView radarView;
	public RadarBackgroundView radarBackgroundView;
	
	/**
	 * Read from the "isLevelZero" intent extra, defaulting to false, and passed to
	 * GameEngine.scene in onStart.
	 */
	private boolean levelZero;

	int defaultCameraId;
	int numberOfCameras;
	int cameraCurrentlyLocked;
	
	Camera mCamera;
	private CameraPreview mPreview;

	public static DefenseEngine defaultInstance;

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, so this stays ahead of the
		// layout code below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.levelZero = getIntent().getBooleanExtra("isLevelZero", false);
		
		final FrameLayout root = new FrameLayout(this);
		final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		
		glView = new GLLayer(this);
		// Static handle to the running activity, reassigned on every onCreate and cleared in
		// onDestroy.
		defaultInstance = this;
		
		mPreview = new CameraPreview(this, null);
		// Takes the camera that the preview object holds, so both fields refer to the same camera.
		mCamera = mPreview.mCamera;

		FrameLayout frame = (FrameLayout)getLayoutInflater().inflate(R.layout.defense_game, root, false);	
		radarView = (RadarView)frame.findViewById(R.id.defenseMapSight);
		radarBackgroundView = (RadarBackgroundView)frame.findViewById(R.id.defenseMap);
		
		
		root.addView(glView, lp);
		root.addView(frame, lp);
		
		setContentView(root);
		// the camera preview is inserted between the GL layer and the radar overlay after a short delay
		root.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Index 1 puts the preview above the GL view at index 0 and below the radar frame,
				// which moves to index 2.
				root.addView(mPreview, 1, lp);
			}
		}, 1500);
	}

	/**
	 * Back returns to the main activity through startMainActivity instead of only finishing this
	 * screen.
	 */
	public void onBackPressed() {
		 startMainActivity();
	 }
	
	public void onStart() {
		super.onStart();
	
			CCDirector director = CCDirector.sharedDirector();	

			// Setting theApp here is what lets Enemy.explodeEnemy reach this activity through the
			// director's getActivity.
			director.theApp = this;
			director.attachInView(glView);
	
		director.setDisplayFPS(false);

		director.getOpenGLView().setDrawingCacheBackgroundColor(0xFF000000);

		director.setDeviceOrientation(2);
		// An interval of 1/30 second gives 30 frames per second.
		director.setAnimationInterval(1.0f / 30);

		director.setLandscape(true);
	
		CCScene scene = GameEngine.scene(this, levelZero);
		
		
		// run the scene
		CCDirector.sharedDirector().runWithScene(scene);
	}
		
	public void onPause() {
		super.onPause();	
		CCDirector.sharedDirector().pause();
	}
	
	protected void onDestroy() {
		// Sounds are released and the shared sound engine purged before super.onDestroy, so the
		// next game session starts with a fresh engine.
		SoundEngine.sharedEngine().realesAllSounds();
		SoundEngine.sharedEngine().realesAllEffects();
		SoundEngine.purgeSharedEngine();
		if (defaultInstance == this) defaultInstance = null;
		
		super.onDestroy();	
	}
	
	public void onResume() {
		super.onResume();
		CCDirector.sharedDirector().resume();
	}
	
	public void onStop() {
		super.onStop();
		mPreview.stopPreview();
		// Ending the director and finishing here means the game does not survive being sent to the
		// background.
		CCDirector.sharedDirector().end();
		finish();
	}
	
	public void invalidateRadar() {
		// Callers off the UI thread can use this, because the redraw is posted with runOnUiThread
		// and View.invalidate must run on the UI thread.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				radarView.invalidate();
				radarBackgroundView.invalidate();
			}
		});
	}
	
	public void startMainActivity() {
		final Intent mainIntent= new Intent(this, FSDefenseActivity.class);
		// CLEAR_TOP removes any activities above an existing FSDefenseActivity in the task, and
		// finish drops this screen.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainIntent);
		finish();
	}
}
