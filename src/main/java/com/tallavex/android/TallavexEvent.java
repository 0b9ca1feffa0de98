package com.tallavex.android;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An application event as it is stored and posted
 */
public class TallavexEvent {

	/**
	 * The event details, kept as they are posted
	 */
	private final JSONObject _eventDetails;
	
	/**
	 * @param int eventId
	 * @param int connectionType - ConnectivityManager value, -1 if unknown
	 * @param int networkType - TelephonyManager network type value
	 * @param int level - 0 event, 1 error, -1 critical, -2 warning
	 * @param String eventName
	 * @param String eventDetail
	 * @param String eventValue
	 * @param String eventUId
	 * @param Date eventTime - UTC
	 * @param Date eventLocalTime
	 * @param List<BasicNameValuePair> eventParameters - null when there are none
	 */
	public TallavexEvent(int eventId, int connectionType, int networkType, int level, String eventName, String eventDetail,
			String eventValue, String eventUId, Date eventTime, Date eventLocalTime, List<BasicNameValuePair> eventParameters) {
		// A new formatter per event, since SimpleDateFormat is not thread-safe. Locale.US keeps
		// the digits ASCII in any device locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		
		this._eventDetails = new JSONObject();
		
		// put with a null value removes the key, so a null name, detail, value or UId leaves that
		// field out.
		try {
			this._eventDetails.put("EventId", eventId);
			this._eventDetails.put("EventName", eventName);
			this._eventDetails.put("EventValue", eventValue);
			this._eventDetails.put("EventDetail", eventDetail);
			this._eventDetails.put("EventUId", eventUId);
			this._eventDetails.put("Level", level);
			this._eventDetails.put("ConnectionType", TallavexStatic.ConnectionType(connectionType));
			this._eventDetails.put("OperatorConnectionType", TallavexStatic.OperatorConnectionType(networkType));
			// Both dates must be non-null: format throws on null, and only JSONException is
			// caught.
			this._eventDetails.put("EventTime", dateFormat.format(eventTime));
			this._eventDetails.put("EventLocalTime", dateFormat.format(eventLocalTime));
			
			JSONObject parameters = new JSONObject();
			
			if (eventParameters != null) {
				for (BasicNameValuePair parameter : eventParameters)
					parameters.put(parameter.getName(), parameter.getValue());
			}
			
			this._eventDetails.put("Parameters", parameters);
		}
		catch (JSONException ex) {
		}
	}
	
	/**
	 * An event read back from storage under its stored id
	 * @param int eventId
	 * @param JSONObject eventDetails
	 */
	TallavexEvent(int eventId, JSONObject eventDetails) throws JSONException {
		this._eventDetails = eventDetails;
		// The stored row's id replaces the EventId the JSON was given before the row existed.
		this._eventDetails.put("EventId", eventId);
	}
	
	/**
	 * The event as a JSON object, its parameters included
	 * @return JSONObject
	 */
	public JSONObject GetEventDetails() {
		// The live object, not a copy; changes to it change this event.
		return this._eventDetails;
	}
}
