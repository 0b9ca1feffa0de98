/*
 * Stand-in for the FreeWheel ad SDK (an ad service): the loader interface the app calls,
 * implemented by tv.freewheel.loader.AdManagerLoader.
 */
package tv.freewheel.ad.interfaces;

import android.os.Handler;

public interface IAdManagerLoader {
	/** Loads the ad manager (built-in or downloaded from url) and tells the handler the outcome. */
	public void loadAdManager(String url, Handler onAdManagerLoadedHandler);

	/** A new ad manager from the loaded one, or null when none is loaded. */
	public IAdManager newAdManager();
}
