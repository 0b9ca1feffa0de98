/*
 * Contract for a screen that hosts ads: it supplies its Activity and title and receives the ad
 * manager load result and ad request lifecycle callbacks.
 */
package com.obdator.android.ad;

import android.app.Activity;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IEvent;

public interface IAdHolder {
	
	public Activity getActivity();
	public String getVideoTitle();
	public void onAdManagerLoadSuccess();
	public void onAdManagerLoadFailed();
	
	public void onAdContextCreated(IAdContext adContext);
	public void beforeSubmitRequest();
	public void onRequestComplete(IEvent event);
}
