/*
 * Stand-in for the FreeWheel ad SDK (an ad service): the static-lib AdManager that
 * tv.freewheel.loader.LocalFpkFile falls back to when the loaded apk holds no ad manager. It
 * keeps the settings it is given and makes AdContexts that answer requests from their own slots.
 */
package tv.freewheel.staticlib.ad;

import android.app.Activity;
import android.location.Location;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;

public class AdManager implements IAdManager {
	public final Activity activity;
	public final int logLevel;
	public String version;
	public String apiVersion;
	public Location location;
	public String server;
	public int network;

	public AdManager(Activity activity, int logLevel) {
		this.activity = activity;
		this.logLevel = logLevel;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setNetwork(int networkId) {
		this.network = networkId;
	}

	public IAdContext newContext() {
		return new AdContext();
	}
}
