/*
 * Stand-in for the FreeWheel ad SDK (an ad service): sends an event callback. send() GETs the
 * callback URL with the parameters set so far added to its query; sendTrackingCallback() GETs
 * each tracking URL. Each GET runs on its own thread.
 */
package tv.freewheel.staticlib.ad.handler;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import tv.freewheel.staticlib.ad.EventCallback;
import tv.freewheel.staticlib.utils.Logger;

public class EventCallbackHandler {
	protected final EventCallback eventCallback;
	private final Map<String, String> parameters = new LinkedHashMap<String, String>();
	private final Logger logger = Logger.getLogger(this);

	public EventCallbackHandler(EventCallback eventCallback) throws MalformedURLException {
		new URL(eventCallback.url); // a malformed callback URL is refused here
		this.eventCallback = eventCallback;
	}

	public void setParameter(String name, String value) {
		parameters.put(name, value);
	}

	/** The callback URL with the parameters set so far. */
	public String getUrl() {
		StringBuilder url = new StringBuilder(eventCallback.url);
		char separator = eventCallback.url.indexOf('?') < 0 ? '?' : '&';
		try {
			for (Map.Entry<String, String> p : parameters.entrySet()) {
				url.append(separator).append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue(), "UTF-8"));
				separator = '&';
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return url.toString();
	}

	public void send() {
		get(getUrl());
	}

	public void sendTrackingCallback() {
		for (String url : eventCallback.trackingUrls) {
			get(url);
		}
	}

	private void get(final String url) {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					logger.debug("callback " + url + ": HTTP " + conn.getResponseCode());
					conn.disconnect();
				} catch (Exception e) {
					logger.warn("callback " + url + " failed: " + e);
				}
			}
		}.start();
	}
}
