/*
 * Plays the bundled trailer full-screen in a VideoView, and when the video ends or fails it hands
 * off to DefenseEngine at level zero. Pressing back, or returning to the activity after leaving
 * it, goes to the home activity instead.
 */
package com.obdator.android.defense;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

public class FSTrailerVideoActivity extends Activity {
    
    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.i("MP", "Error " + what + " " + extra);
            mp.stop();
            
            startGameActivity();
            // Returning true marks the error as handled, so the completion listener is not also
            // called and the game is started only once.
            return true;
        }
    };
	
	/**
	 * False only until the first onResume after creation; any later resume, such as after leaving
	 * mid-video, goes home.
	 */
	private boolean mStartHomeOnResume = false;
	
	
    
    private MediaPlayer.OnCompletionListener mVideoCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            mp.stop();
            
            startGameActivity();
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Must come before setContentView below, because the window's features are fixed once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        VideoView vv = new VideoView(this);
        setContentView(vv);
        
        vv.setOnCompletionListener(mVideoCompletionListener);
        vv.setOnErrorListener(mErrorListener);
        
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.trailer_v04;
        vv.setVideoURI(Uri.parse(uri));
        vv.requestFocus();
        vv.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if(mStartHomeOnResume){
			startHomeActivity();
		}
		mStartHomeOnResume = true;
	}

	@Override
	public void onBackPressed() {
    	startHomeActivity();
	}
	
	private void startGameActivity(){
		Intent intent = new Intent(FSTrailerVideoActivity.this, DefenseEngine.class);
		intent.putExtra("isLevelZero", true);
		startActivity(intent);
		finish();
	}
	
	private void startHomeActivity(){
		Intent intent = new Intent(this, FSDefenseActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		
		finish();
	}
}
