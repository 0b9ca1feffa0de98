/*
 * Stand-in for the FreeWheel ad SDK (an ad service): the ad manager interface, with the members
 * the app calls. Implemented by the static-lib tv.freewheel.staticlib.ad.AdManager.
 */
package tv.freewheel.ad.interfaces;

import android.location.Location;

public interface IAdManager {
	public void setLocation(Location location);
	public void setServer(String server);
	public void setNetwork(int networkId);
	public IAdContext newContext();
}
