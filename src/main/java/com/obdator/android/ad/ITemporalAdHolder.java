/*
 * Extends the holder with a slot-end callback and callbacks to pause and resume content around
 * inline ads.
 */
package com.obdator.android.ad;

import tv.freewheel.ad.interfaces.IEvent;

public interface ITemporalAdHolder extends IAdHolder  {
	public void onSlotEnded(IEvent event);
	public void onRequestContentVideoPause(IEvent event);
	public void onRequestContentVideoResume(IEvent event);
}
