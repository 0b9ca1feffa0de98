/*
 * Loads the ad SDK's ad manager for a holder and configures it. getInstance hands out one shared
 * instance. loadAdManager asks the SDK loader for the manager at FW_AD_MANAGER_URL and gets the
 * outcome on a Handler. On success, onAdManagerLoaded builds the manager, sets its location,
 * server and network, and publishes it in the static adManager field for other classes to read.
 * Results reach the holder through its success or failure callbacks, and dispose() makes a pending
 * result be dropped and the next getInstance build a fresh instance.
 */
package com.obdator.android.ad;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obdator.android.defense.FallingSkiesDefense;

import tv.freewheel.ad.factories.AdManagerLoaderFactory;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IAdManagerLoader;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.loader.utils.Logger;

public class AdFetcher {
	
	// Not final: runs and tests point it at the stand-in server on this machine.
	public static String FW_AD_MANAGER_URL = 
			"https://adm.fwmrm.net/p/turner_android_v1/AdManager.fpk";
	private static AdFetcher instance = null;
	private Logger logger = Logger.getLogger(this);
	
	/**
	 * Static so other code, such as the player activity, can read the manager without a reference
	 * to this instance; it stays null until a load succeeds.
	 */
	public static IAdManager adManager = null;
	
	private IAdContext adContext;
	private IConstants adConstants;
	
	private IAdManagerLoader adManagerLoader;
	private IAdHolder adHolder;
	/**
	 * Set by dispose() and checked in two places: when the load result arrives, and by
	 * getInstance, which replaces a disposed instance.
	 */
	private boolean disposed = false;
	
	String fwAdServer = "http://BEA4.v.fwmrm.net";
	
	protected AdFetcher(IAdHolder aAdHolder) {	
		adHolder = aAdHolder;
		Logger.setLogLevel(Log.VERBOSE);
		
	}
	
	/**
	 * The holder is used only when the instance is created, at first use or after dispose(); later
	 * callers get the existing instance with its original holder.
	 */
	public static AdFetcher getInstance(IAdHolder aAdHolder) {
		if(null == instance || instance.disposed) {
			instance = new AdFetcher(aAdHolder);
		} 
		
		return instance;
	}
	
	public void loadAdManager() {
		logger.debug("loadAdManager");
		
		adManagerLoader = AdManagerLoaderFactory.getInstance(adHolder.getActivity());
		
		// Created without an explicit Looper, so the result is delivered on the thread that called
		// loadAdManager, and that thread must have a Looper.
		Handler onAdManagerLoadedHanlder = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				logger.debug("onAdManagerLoadedHanlder");
				
				msg.getData();
				// The loader reports its outcome in the message bundle under "success"; a missing
				// key reads as false and so counts as failure.
				boolean success = msg.getData().getBoolean("success");
				
				if(success) {
					onAdManagerLoaded();
				} else {
					adHolder.onAdManagerLoadFailed();
				}
			};
		};
		
		adManagerLoader.loadAdManager(FW_AD_MANAGER_URL, onAdManagerLoadedHanlder);
	}
	
	private void onAdManagerLoaded() {
		
		// A result that arrives after dispose() is dropped, so neither holder callback fires.
		if(disposed) {
			logger.warn("adFetcher has been disposed, do nothing in onAdManagerLoaded()");
			return;
		}
		
		adManager = adManagerLoader.newAdManager();
		if(null == adManager) {
			adHolder.onAdManagerLoadFailed();
			return;
		}
		
		Location location = getLocationInfo();
		adManager.setLocation(location);
		adManager.setServer(fwAdServer);
		adManager.setNetwork(FallingSkiesDefense.FREEWHEEL_NETWORK_ID);
		
		adHolder.onAdManagerLoadSuccess();
	}
	
	/**
	 * Uses an empty Criteria and passes false for enabled-only, so any provider may be chosen; the
	 * last known fix from it can be null, and that value goes to setLocation as it is.
	 */
	private Location getLocationInfo() {
		LocationManager locationManager = (LocationManager)adHolder.getActivity().getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		String bestProvider = locationManager.getBestProvider(criteria, false);
		
		return locationManager.getLastKnownLocation(bestProvider);
	}
	
	public void dispose() {
		disposed = true;
	}
}
