/*
 * Decides at launch whether to jump straight into level zero, show the scan prompt on the first
 * launch, or go to the home activity. From the prompt, Scan Now logs an analytics event and opens
 * FSIRIntegrationActivity without a "scanning" extra, so it runs in scanning mode. Scan Later logs
 * its own event and goes home.
 */
package com.obdator.android.defense;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;

import com.tallavex.android.TallavexAgent;

import java.util.Hashtable;

/**
 * Show the Scan Now button. If the user taps it, it should open
 * the FSIRIntegrationActivity.
 */
public class FSIntroActivity extends Activity {
    
    //---- Application Lifecycle --------------------------------------
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // If requested by the launching intent, go directly to gameplay
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        // The launch extra takes priority over the first-launch flag; the layout is still set
        // below in all three branches, but only the first-launch branch keeps this activity open.
        boolean directLaunchGame = getIntent().getBooleanExtra("launchLevelZero", false);
        if(directLaunchGame == true){

        	directLaunchGame();
        	
        }else if(prefs.getBoolean("isFirstLaunch", true)){
	    
            // commit writes synchronously, so the prompt is shown only on the first launch even if
            // the process ends right after.
            prefs.edit().putBoolean("isFirstLaunch", false).commit();
            
        }else{
        	startHomeActivity();
        }
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fs_activity_intro);
    }
    
    @Override
	public void onBackPressed() {
    	startHomeActivity();
	}

    // ---- View Event Handlers ---------------------------------
    
    public void onScanNowClick(View v){
    	
    	trackScanNowClick();
    	
    	Intent scanIntent = new Intent(this, FSIRIntegrationActivity.class);
    	startActivity(scanIntent);
    	
    	finish();
    }
    
    public void onScanLaterClick(View v){
    	
    	trackScanLaterClick();
    	
    	startHomeActivity();
    }
    
    // ---- Private Methods --------------------------------

	private void trackScanNowClick() {
		TallavexAgent.onEvent("click", null, "Scan Now", getStandardTrackingParams());
	}
	
	private void trackScanLaterClick() {
		TallavexAgent.onEvent("click", null, "Scan Later", getStandardTrackingParams());
	}
	
	/**
	 * Builds a new table with the same three fixed custom fields for each click event.
	 */
	private Hashtable<String, String> getStandardTrackingParams(){
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("CUSTOM 8", "Ent");
		params.put("CUSTOM 9", "TNT");
		params.put("CUSTOM 10", "Falling Skies");
		
		return params;
	}
	
	/**
	 * Opens DefenseEngine with isLevelZero set, the same entry the trailer uses once playback
	 * ends.
	 */
	private void directLaunchGame(){
		Intent intent = new Intent(FSIntroActivity.this, DefenseEngine.class);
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
