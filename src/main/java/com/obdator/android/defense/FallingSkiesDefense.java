/*
 * Application subclass that keeps static handles to the application context and instance for code
 * without a Context of its own. It opens the analytics session when the process starts and ends it
 * in onTerminate.
 */
package com.obdator.android.defense;

import android.app.Application;
import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;

import com.tallavex.android.TallavexAgent;

public class FallingSkiesDefense extends Application {

	public static final String PREFS_FILE = "FSPrefences";
	public static final int FREEWHEEL_NETWORK_ID = 48804;
	private static Context context;
	
	public static FallingSkiesDefense defaultInstance;
	
	public static final String TALLAVEX_APPLICATION_ID = "YOUR_TALLAVEX_APPLICATION_ID";
	
	public static HorizontalScrollView tabScroll;
	public static TabHost tabHost;
	
    @Override
    public void onCreate() {
    	context = getApplicationContext();   
    	defaultInstance = this;
    	
    	try{
	    	// A failure is only printed, so a problem starting the analytics session doesn't stop
	    	// the application from starting.
	    	TallavexAgent.onStartSession(this, TALLAVEX_APPLICATION_ID);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    public static Context getAppContext() {
        return context;
    }
    
    @Override
    public void onTerminate() {
    	
    	TallavexAgent.onEndSession(this);

		// This is not guaranteed to be run. It will not be called
		// for example when the application's process is killed.
    	super.onTerminate();
    }

}
