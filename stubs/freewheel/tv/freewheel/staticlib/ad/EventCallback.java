/*
 * Stand-in for the FreeWheel ad SDK (an ad service): an ad event's callback, the URL the ad
 * server is told of the event at and the third-party tracking URLs that go with it.
 */
package tv.freewheel.staticlib.ad;

import java.util.ArrayList;
import java.util.List;

public class EventCallback {
	public final String url;
	public final List<String> trackingUrls;

	public EventCallback(String url, List<String> trackingUrls) {
		this.url = url;
		this.trackingUrls = trackingUrls == null ? new ArrayList<String>() : trackingUrls;
	}
}
