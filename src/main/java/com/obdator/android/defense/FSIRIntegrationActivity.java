/*
 * Runs the augmented-reality landing scene. When the "scanning" extra is true (its default), it
 * starts the camera and builds the SDK's GL surface under a layout overlay; once the renderer is
 * ready it loads the tracking data and the model. In scanning mode onDrawFrame starts the landing
 * when the first tracked pose projects near a fixed screen point; otherwise a timer starts it one
 * second after the model loads. startAnimation schedules startExplosionAnimation 6.4 s later, and
 * when the explosion sprite completes the trailer activity opens. Callbacks come from the GL,
 * timer and UI threads, and mStartedAnimation and mStartedExplosion keep each stage from starting
 * twice.
 */
package com.obdator.android.defense;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.obdator.android.defense.drawable.AnimatedSpriteView;
import com.velrora.tools.io.AssetsManager;
import com.velrora.unifeye.UnifeyeGLSurfaceView;
import com.velrora.unifeye.ndk.AS_UnifeyeSDKMobile;
import com.velrora.unifeye.ndk.ERENDER_SYSTEM;
import com.velrora.unifeye.ndk.IUnifeyeMobileAndroid;
import com.velrora.unifeye.ndk.IUnifeyeMobileGeometry;
import com.velrora.unifeye.ndk.Pose;
import com.velrora.unifeye.ndk.PoseVector;
import com.velrora.unifeye.ndk.Vector2d;
import com.velrora.unifeye.ndk.Vector2di;
import com.velrora.unifeye.ndk.Vector3d;
import com.velrora.unifeye.ndk.Vector4d;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This activity finds and renders the 3D Alien spaceship in the real world.
 * Once the tracked target is near the expected screen position (or shortly after start
 * when not in scanning mode), it plays the landing animation followed by an explosion.
 *
 */
public class FSIRIntegrationActivity extends Activity implements UnifeyeGLSurfaceView.Callback {

	/**
	 * Runs once when the class is loaded, so the native libraries are in place before onCreate
	 * creates the SDK.
	 */
	static
	{
		// Load native libs
		IUnifeyeMobileAndroid.loadNativeLibs();
	}
	
	private IUnifeyeMobileAndroid mMobileSDK;
	private IUnifeyeMobileGeometry mGeometry;
	private UnifeyeGLSurfaceView mUnifeyeSurfaceView;
	/**
	 * Set by the first onSurfaceCreated; later surface recreations only reload textures instead of
	 * initializing again.
	 */
	private boolean mRenderedInitialized = false;
	/**
	 * Blocks a second explosion while the sprite is playing; it is reset when the sprite
	 * completes.
	 */
	private boolean mStartedExplosion = false;
	/**
	 * Set once startAnimation runs; onDrawFrame checks it so later matching frames don't restart
	 * the landing.
	 */
	private boolean mStartedAnimation = false;
	private PowerManager.WakeLock mWakeLock;
	
	private ProgressBar mProgress;
	private View mBackground;
	private View mContainer;
	private MediaPlayer mMediaPlayer;
	private AnimatedSpriteView mExplosionView;
	// Runs the delayed steps of the landing; cancelled when the activity is destroyed.
	private final Timer mTimer = new Timer();
	
	/**
	 * Length in milliseconds given to the explosion sprite; its completion callback, not a timer,
	 * opens the trailer.
	 */
	private static final int ExplosionDuration = 2000;
	/**
	 * Translation and rotation are applied by setGeometryTrackCamera; DefaultScale is the first
	 * scale set in setupGeometry and is overwritten there in non-scanning mode.
	 */
	private static final Vector3d DefaultTranslation = new Vector3d(0, 0, -2100f);
	private static final Vector3d DefaultRotation = new Vector3d(6.283187f, 7.853984f, 7.853984f);
	private static final Vector3d DefaultScale = new Vector3d(540.0f, 560.0f, 430.0f);
	/**
	 * A quarter turn about the y axis, used in scanning mode until a tracked pose triggers
	 * setGeometryTrackCamera.
	 */
	private static final Vector3d DefaultScanRotation = new Vector3d(0f, (float)Math.PI*0.5f, 0f);
	
	/**
	 * Read from the "scanning" intent extra (default true); decides whether the camera runs, how
	 * the surface is sized and how the landing is triggered.
	 */
	private boolean mScanning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mScanning = getIntent().getBooleanExtra("scanning", true);
		
		// Copy all the assets that will be needed 
		try {
			// A failure is only printed; later asset lookups may then find no path, which
			// loadTrackingData logs and loadGeometry turns into an exception.
			AssetsManager.extractAllAssets(this, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Initialize SDK
		createMobileSDK();
		
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    	// Acquired in onResume and released in onPause, so the screen is kept on (dimmed) only
    	// while the activity is in front.
    	mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getPackageName());
    	
    	mMediaPlayer = MediaPlayer.create(this, R.raw.explosion);
	}

	@Override
	public void onBackPressed() {
		startHomeActivity();
	}
	
	@Override
    protected void onStart()
    {
        super.onStart();
    	
        // Without an SDK instance no GL surface is built, and only the overlay below is shown.
        if(mMobileSDK != null)
        {
	        // Create View
	        setContentView(new FrameLayout(this));
	        
	        Vector2di cameraSize = null;
	        
	        // Without scanning the camera is never started, so cameraSize stays null and the
	        // surface is sized to fill the parent instead.
	        if(mScanning)
	        	cameraSize = mMobileSDK.startCamera(0, 480, 320);

	        mUnifeyeSurfaceView = new UnifeyeGLSurfaceView(this);
	        mUnifeyeSurfaceView.registerCallback(this);
	        mUnifeyeSurfaceView.setKeepScreenOn(true);
	        FrameLayout.LayoutParams params = mUnifeyeSurfaceView.getLayoutParams(mScanning ? cameraSize : new Vector2di(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
	        params.gravity = Gravity.CENTER;
	        addContentView(mUnifeyeSurfaceView, params);
	        mUnifeyeSurfaceView.setZOrderMediaOverlay(true);
		}
        
        View v = LayoutInflater.from(this).inflate(R.layout.fs_activity_irintegration_overlay, null); 

    	FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	
    	// Added after the GL surface, so the overlay's background, scan container, progress bar
    	// and explosion sprite lie on top of it.
    	this.addContentView(v, overlayParams);
    	
    	mBackground = v.findViewById(R.id.background);
    	mContainer = v.findViewById(R.id.container);
    	
    	// The scan container is shown only in scanning mode; startAnimation fades it out again.
    	if(mScanning){
    		mContainer.setVisibility(View.VISIBLE);
    	}
    	
    	mProgress = (ProgressBar)v.findViewById(R.id.progress_bar);
    	mExplosionView = (AnimatedSpriteView) v.findViewById(R.id.explosion_view);
    	mExplosionView.setImageResource(R.drawable.explosion_1, 1, 19);
    	mExplosionView.setRotation(270);
	}
	
	private void startExplosionAnimation(){
		// Ignored while an explosion is already running.
		if(mStartedExplosion == false)
		{
			mStartedExplosion = true;
			
			mExplosionView.setSpriteViewListener(new AnimatedSpriteView.SpriteViewListener() {
				@Override
				public void onAnimationComplete() {

					// Reset before leaving; startTrailer then opens the video and finishes this
					// activity.
					mStartedExplosion = false;
					startTrailer();
				}
			});
			
			mExplosionView.startAnimation(ExplosionDuration);
			
			// Play a sound effect
			mMediaPlayer.start();
			
			// Hide the geometry after a short amount of time
			mTimer.schedule(new TimerTask(){
				@Override
				public void run() {
					// Runs on the timer thread one second after the explosion starts, halfway
					// through its 2000 ms, so the model disappears while the blast is still
					// showing.
					mGeometry.setVisible(false);
				}
			}, 1000);
		}
	}
	
	/**
	 * Kick off the landing animation and blow-up in the future
	 */
	private void startAnimation(){
		// Reached from the timer or GL thread, so the fade-outs are posted to the UI thread; the
		// views are made invisible first so they stay hidden when the fade ends.
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				mBackground.setVisibility(View.INVISIBLE);
				mBackground.startAnimation(AnimationUtils.loadAnimation(FSIRIntegrationActivity.this, android.R.anim.fade_out));
				if(mScanning){
					mContainer.setVisibility(View.INVISIBLE);
					mContainer.startAnimation(AnimationUtils.loadAnimation(FSIRIntegrationActivity.this, android.R.anim.fade_out));
				}
			}
		});
		// Set right after posting, without waiting for the fades, so the next onDrawFrame already
		// skips the trigger.
		mStartedAnimation = true;
    	if(mScanning)
    		mMobileSDK.stopCamera();
    	
    	// Follows the "idle" animation started in onSurfaceCreated.
    	mGeometry.startAnimation("action", false);
    	
    	// Schedule explosion animation
        mTimer.schedule(new TimerTask(){
			@Override
			public void run() {
				// Fires 6400 ms after the landing starts; with the 2000 ms sprite, the trailer
				// opens about 8.4 s after startAnimation.
				startExplosionAnimation();
			}
        }, 6400);
	}
	
	private void startTrailer(){
		// Finishing right after the start means back from the trailer doesn't return to this
		// scene.
		Intent intent = new Intent(FSIRIntegrationActivity.this, FSTrailerVideoActivity.class);
		startActivity(intent);	
		
		finish();
	}
	
	
	private void createMobileSDK()
	{
		mMobileSDK = AS_UnifeyeSDKMobile.CreateUnifeyeMobileAndroid(this, "YOUR_VELRORA_SDK_SIGNATURE");
	}
	
	private void loadTrackingData()
	{
		String filepath = AssetsManager.getAssetPath("TrackingData_MarkerlessFast.xml");
		// A missing path is only logged; rendering continues without tracking data being set.
		if (TextUtils.isEmpty(filepath))
		{
			Log.e("FS", "Error getting asset path for tracking data.");
		}
		else
		{
			boolean result = mMobileSDK.setTrackingData(filepath);
			Log.i("FS", "Tracking data loaded: " + result);
		}
	}
	
	/**
	 * Never returns null: a missing path throws FileNotFoundException, and a failed load throws a
	 * RuntimeException, which onSurfaceCreated does not catch.
	 */
	private IUnifeyeMobileGeometry loadGeometry(String modelFileName) throws FileNotFoundException
	{
		String filepath = AssetsManager.getAssetPath(modelFileName);
		if (filepath != null)
		{
			IUnifeyeMobileGeometry loadedGeometry = mMobileSDK.loadGeometry(filepath);

			if (loadedGeometry != null)
			{
				return loadedGeometry;
			}
			else
			{
				throw new RuntimeException("Could not load the model file named " + modelFileName);
			}

		}
		else
		{
			throw new FileNotFoundException("Could not find the model named '" + modelFileName + "' at: " + filepath);
		}
	}

	@Override
	public void onSurfaceCreated() {
		// The first surface initializes the renderer at the view's size and loads everything;
		// later calls, after the GL surface is recreated, only reload textures.
		if (!mRenderedInitialized)
		{
			mMobileSDK.initializeRenderer(mUnifeyeSurfaceView.getWidth(), mUnifeyeSurfaceView.getHeight(), ERENDER_SYSTEM.ERENDER_SYSTEM_OPENGL_ES_2_0);
			mRenderedInitialized = true;

			loadTrackingData();
			
			try
			{
				mGeometry = loadGeometry("fallingskies_v10.md2");
				if(mGeometry == null)
					return;
				setupGeometry();
				
				if(mScanning == false){
					// Without scanning, start the animation after a short delay
			        mTimer.schedule(new TimerTask(){
						@Override
						public void run() {
							startAnimation();
						}
			        }, 1000);
				}
				
				// Started after the timer is scheduled, but the timer fires a second later, so
				// "idle" plays until startAnimation switches to "action".
				mGeometry.startAnimation("idle", false);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}

		}
		else
		{
			mMobileSDK.reloadTextures();
		}
		
		// Runs on every surface creation and hides the progress bar once the renderer is ready; it
		// is posted because view calls must run on the UI thread.
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				mProgress.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	/**
	 * In scanning mode the default scale and the quarter-turn rotation are kept until tracking
	 * triggers; otherwise the camera-fixed pose is applied at once.
	 */
	private void setupGeometry(){
		mGeometry.setMoveScale(DefaultScale);
		
		if(mScanning)
			mGeometry.setMoveRotation(DefaultScanRotation);
		else
    		setGeometryTrackCamera();
	}
	
	private void setGeometryTrackCamera()
	{
		// The height follows a 3:2 aspect from the surface width: a 480-pixel-wide surface gives
		// scale (540, 480, 320), or (540, 500, 400) in scanning mode with the +20/+80 margins.
		float width = mUnifeyeSurfaceView.getWidth();
		float height = width/1.5f;
		
		if(mScanning)
			mGeometry.setMoveScale(new Vector3d(540.0f, width + 20.0f, height + 80.0f));
		else
    		mGeometry.setMoveScale(new Vector3d(540.0f, width, height));
		
		mGeometry.setMoveRotation(DefaultRotation);
		mGeometry.setCos(0);
		mGeometry.setMoveTranslation(DefaultTranslation);
	}

	@Override
	public void onScreenshot(Bitmap bitmap) { }

	@Override
	public void onSurfaceChanged() { }

	@Override
	public void onSurfaceDestroyed() { }

	@Override
	public void onDrawFrame() {
		// Renders the frame, then reads the current tracking results; only the first valid pose is
		// examined.
		mMobileSDK.render();
		
		PoseVector poses = mMobileSDK.getValidTrackingValues();
		
		if(poses.size() > 0)
		{
			Pose p = poses.get(0);
			Vector3d pt = p.getTranslation();
			Vector4d r = p.getRotation();
			// Squared distance of the target from the camera, compared without a square root; for
			// example, translation (0, 300, 400) gives 250000.
			float ds = pt.getX()*pt.getX() + pt.getY()*pt.getY() + pt.getZ()*pt.getZ();
			
			// Screen position of the tracked coordinate system's origin
			Vector2d pos = mMobileSDK.getScreenCoordinatesFrom3DPosition(p.getCosID(), new Vector3d(0,0,0));
			
			// All checks must pass and the landing must not have started; the model is switched to
			// the camera-fixed pose before the animation begins.
			if(mStartedAnimation == false && positionInRange(pos) && distanceSquaredInRange(ds) && rotationIsSquare(r)){
				
				setGeometryTrackCamera();
				
				// Kick off animation
				startAnimation();
			}
		}
	}
	
	private boolean distanceSquaredInRange(float ds){
		
		return true;
	}
	
	private boolean rotationIsSquare(Vector4d r){
		return true;
	}
	
	/**
	 * The bounds are strict: (350, 420) passes with offsets 30 and 40, while (470, 380) fails
	 * because 90 is not below 80.
	 */
	private boolean positionInRange(Vector2d p){
		// Within 80 pixels of (380, 380) on both axes
		return Math.abs(380 - p.getX()) < 80 && Math.abs(380 - p.getY()) < 80;
	}
	
	private void startHomeActivity(){
		// CLEAR_TOP brings back an existing home activity and removes activities above it instead
		// of stacking a new one.
		Intent intent = new Intent(this, FSDefenseActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		
		finish();
	}

    @Override
    protected void onStop()
    {
        super.onStop();
        
        // The camera is stopped whenever the activity leaves the screen; in scanning mode onStart
        // starts it again.
        if(mMobileSDK != null)
        	mMobileSDK.stopCamera();
        
        System.runFinalization();
        System.gc();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	
    	// Paired with the acquire in onResume, and forwards the pause to the GL surface.
    	if (mWakeLock != null) mWakeLock.release();
		if (mUnifeyeSurfaceView != null) mUnifeyeSurfaceView.onPause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();

    	if (mWakeLock != null) mWakeLock.acquire();
		if (mUnifeyeSurfaceView != null) mUnifeyeSurfaceView.onResume();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling drops any pending landing, explosion or hide task, so none of them reaches
		// the SDK after it is deleted below.
		mTimer.cancel();
		if (mMediaPlayer != null) mMediaPlayer.release();

		if (mMobileSDK != null) 
		{
			// Frees the native SDK; the field is cleared so the null checks elsewhere skip it.
			mMobileSDK.delete();
			mMobileSDK = null;
		}
		
		System.runFinalization();
        System.gc();
	}
}
