/*
 * Wraps one shared TallavexAgent instance in static methods that forward settings and event calls
 * to its TallavexLogger, and run event posting on a private background thread. onStartSession
 * checks its arguments, captures the WebView user agent once, initialises the logger with
 * telephony and network details and logs a start event. onEndSession logs an end event, stops
 * location updates, and then posts at once, posts after a delay, or does not post, depending on
 * two static flags. The other event methods each call LogEvent with a fixed event name, and the
 * video methods also add a BGO_VIDEOTYPE parameter.
 */
package com.tallavex.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import java.util.Hashtable;

/**
 * The Tallavex class provides access to the Tallavex event tracking and analytics platform.
 * 
 * <p>Call onStartSession at the entry point of the activity from which event information
 * should be collected, and onEndSession at the exit point of all activities from which
 * onStartSession is called.</p>
 */
public class TallavexAgent 
{
	/**
	 * Built when the class is initialised, so the first use of any static member also starts the
	 * background thread.
	 */
	private static final TallavexAgent _tallavexAgent = new TallavexAgent();
	/**
	 * Shared by all sessions and filled by the first onStartSession that succeeds in creating a
	 * WebView; null means it has not been captured yet, so later sessions reuse the cached string.
	 */
	private static String _userAgent = null;
	/**
	 * Together with the next flag, this decides what endSession does. With both defaults true,
	 * ending a session schedules a delayed post on the handler thread.
	 */
	private static boolean _postOnEndSession = true;
	private static boolean _postOnEndSessionAsync = true;
	
	/**
	 * Holds all logger settings and logged events. Every static getter and setter below except the
	 * two posting flags delegates to this field.
	 */
	public TallavexLogger tallavexLogger = new TallavexLogger();
	/**
	 * Bound to the looper of the private thread, so runnables posted here run one at a time, in
	 * order, off the caller's thread.
	 */
	private final Handler _handler;
	
	private TallavexAgent()
	{
		// The thread must be started before getLooper is called, because HandlerThread.getLooper
		// returns null for a thread that has not started.
		HandlerThread handlerThread = new HandlerThread("TallavexAgent");
		handlerThread.start();
		_handler = new Handler(handlerThread.getLooper());
	}
	
	/**
	 * Each get/set pair below forwards to the logger method of the same name, using its
	 * no-argument form as the getter and its one-argument form as the setter.
	 */
	public static void setLogEnabled(boolean value) { _tallavexAgent.tallavexLogger.LogEvents(value); }	
	public static boolean getLogEnabled() { return _tallavexAgent.tallavexLogger.LogEvents(); }
	
	public static void setPersistDatabaseConnection(boolean value) { _tallavexAgent.tallavexLogger.PersistDatabaseConnection(value); }	
	public static boolean getPersistDatabaseConnection() { return _tallavexAgent.tallavexLogger.PersistDatabaseConnection(); }

	/**
	 * Value in seconds. Besides the logger's own use, endSession adds it to the delay before
	 * posting: 30 gives 10000 + 30 × 1000 = 40000 ms.
	 */
	public static void setContinueSessionSeconds(int value) { _tallavexAgent.tallavexLogger.SessionResumePeriod(value); }	
	public static int getContinueSessionSeconds() { return _tallavexAgent.tallavexLogger.SessionResumePeriod(); }
	
	/**
	 * startSession also reads this flag to decide whether to queue a post as soon as the session
	 * starts.
	 */
	public static void setUseOfflineStorage(boolean value) { _tallavexAgent.tallavexLogger.UseOfflineStorage(value); }	
	public static boolean getUseOfflineStorage() { return _tallavexAgent.tallavexLogger.UseOfflineStorage(); }
	
	public static void setApplicationVersion(String value) { _tallavexAgent.tallavexLogger.ApplicationVersion(value); }	
	public static String getApplicationVersion() { return _tallavexAgent.tallavexLogger.ApplicationVersion(); }
	
	public static void setUserId(String value) { _tallavexAgent.tallavexLogger.UserId(value); }	
	public static String getUserId() { return _tallavexAgent.tallavexLogger.UserId(); }
	
	public static void setPostURL(String value) { _tallavexAgent.tallavexLogger.PostURL(value); }	
	public static String getPostURL() { return _tallavexAgent.tallavexLogger.PostURL(); }
	
	public static void setApplicationType(String value) { _tallavexAgent.tallavexLogger.ApplicationType(value); }	
	public static String getApplicationType() { return _tallavexAgent.tallavexLogger.ApplicationType(); }
	
	public static void setApplicationChannel(String value) { _tallavexAgent.tallavexLogger.ApplicationChannel(value); }	
	public static String getApplicationChannel() { return _tallavexAgent.tallavexLogger.ApplicationChannel(); }
	
	public static void setFindLocation(boolean value) { _tallavexAgent.tallavexLogger.FindLocation(value); }	
	public static boolean getFindLocation() { return _tallavexAgent.tallavexLogger.FindLocation(); }
	
	/**
	 * Unlike the settings above, these two flags live on the agent and are read only by
	 * endSession, on the thread that calls onEndSession.
	 */
	public static boolean getPostOnEndSession() { return _postOnEndSession; }
	public static void setPostOnEndSession(boolean value) { _postOnEndSession = value; }
	public static boolean getPostOnEndSessionAsync() { return _postOnEndSessionAsync; }
	public static void setPostOnEndSessionAsync(boolean value) { _postOnEndSessionAsync = value; }
	
	
	/**
	 * Returns at once; the actual post runs later on the handler thread, after any work already
	 * queued there.
	 */
	public static void postEvents()
	{		
		_tallavexAgent.postEventNow();
	}
	
	private void postEventNow()
	{
		// Queued behind any earlier posters, so posters on this handler never run at the same time
		// as each other.
		_handler.post(new TallavexPoster(this, false, false));
	}

	/**
     * Starts a session and initialises the logger with device information.
     * @param context - Android context, usually the context of the calling activity
     * @param Api_Key - application key, must not be null or empty
    */
	public static void onStartSession(Context context, String Api_Key) 
	{
		// Passes null parameters; the longer overload then fills in empty strings for the start
		// event's name and value.
		onStartSession(context, Api_Key, null);
	}
	
	/**
     * Starts a session and initialises the logger with device information.
     * @param context - Android context, usually the context of the calling activity
     * @param Api_Key - application key, must not be null or empty
     * @param StartSessionparameters - Hashtable<String, String> containing key value pairs for the start event
    */
	public static void onStartSession(Context context, String Api_Key, Hashtable<String, String> StartSessionparameters)  
	{
		// Empty strings, not null, are passed as the start event's name and value.
		onStartSession(context, Api_Key, "", "", StartSessionparameters);
	}
	

	/**
     * Starts a session and initialises the logger with device information.
     * @param context - Android context, usually the context of the calling activity
     * @param Api_Key - application key, must not be null or empty
     * @param StartSessionName - value of the start event
     * @param StartSessionValue - detail of the start event
     * @param StartSessionparameters - Hashtable<String, String> containing key value pairs for the start event
    */
	public static void onStartSession(Context context, String Api_Key, String StartSessionName, String StartSessionValue, Hashtable<String, String> StartSessionparameters) 
	{	
		// This check and the next run outside the try block, so they reach the caller as
		// exceptions; later failures are only logged.
		if (context == null)
			throw new NullPointerException("Null context");
		
		// Rejects both null and "" as the key.
		if (Api_Key == null || Api_Key.length() == 0)
			throw new IllegalArgumentException("Api key not specified");
		
		try
		{
			// Creating a WebView needs a thread with a Looper, normally the main thread. The view
			// is destroyed straight after its user agent string is read.
			if (_userAgent == null)
			{
				WebView webview = new WebView(context);
				_userAgent = webview.getSettings().getUserAgentString();
				webview.destroy();
			}
			
			_tallavexAgent.startSession(context, Api_Key, StartSessionName, StartSessionValue, StartSessionparameters);
		}
		catch(Exception ex)
		{
			// A failure while getting the user agent or starting the session is logged as a
			// critical internal error and not rethrown, so the caller cannot tell the session did
			// not start.
			_tallavexAgent.tallavexLogger.LogInternalErrorCritical(ex);
		}
	}
	
	private void startSession(Context context, String Api_Key, String StartSessionName, String StartSessionValue, Hashtable<String, String> StartSessionparameters)
	{
		// Both services come from the given context. getActiveNetworkInfo can return null when
		// there is no active network, and that null is passed to InitLogger as is.
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		tallavexLogger.InitLogger(context, _userAgent, Api_Key, telephonyManager, connectivityManager.getActiveNetworkInfo());

		// Called after InitLogger in the same call, so the start event is logged by a logger that
		// has just been given this session's key and device details.
		tallavexLogger.LogEventStart(StartSessionName, StartSessionValue, StartSessionparameters);

		// When offline storage is on, a poster is queued at once on the handler thread, so the
		// calling thread does not block on it.
		if (tallavexLogger.UseOfflineStorage())
		{
			_handler.post(new TallavexPoster(this, true, false));
		}
	}

	/**
     * Ends the session and, if enabled, posts the logged events.
     * @param context - Android context
    */
	public static void onEndSession(Context context)
	{
		// Passes null parameters; the next overload adds empty strings for the end event's name
		// and value.
		onEndSession(context, null);
	}
	
	/**
     * Ends the session and, if enabled, posts the logged events.
     * @param context - Android context
     * @param endSessionParameters - Hashtable<String, String> containing key value pairs for the end event
    */
	public static void onEndSession(Context context, Hashtable<String, String> endSessionParameters)
	{
		onEndSession(context, "", "", endSessionParameters);
	}
	
	public static void onEndSession(Context context, String EndSessionName, String EndSessionValue, Hashtable<String, String> endSessionParameters)
	{
		// Every exception from ending the session is discarded without logging, unlike in
		// onStartSession.
		try
		{
			_tallavexAgent.endSession(context, EndSessionName, EndSessionValue, endSessionParameters);
		}
		catch(Exception ex)
		{
		}
	}
	
	private void endSession(Context context, String EndSessionName, String EndSessionValue, Hashtable<String, String> endSessionParameters)
	{
		// The end event is logged before location updates stop and before any post, so a post can
		// include it.
		tallavexLogger.LogEventEnd(EndSessionName, EndSessionValue, endSessionParameters);
		tallavexLogger.EndLocationUpdates();
		
		// Three outcomes: with posting off, events stay with the logger; with async on, a delayed
		// poster is queued; otherwise PostEvents runs on the calling thread and blocks it.
		if (_postOnEndSession)
		{
			if (_postOnEndSessionAsync)
			{
				// Before the delayed poster is queued, database persistence is turned off and the
				// connection is closed on the calling thread.
				TallavexDatabaseStorageHelper.PersistDatabaseConnection(false);
				TallavexDatabaseStorageHelper.CloseDatabase();
				// Post once the session resume period plus ten seconds has passed
				_handler.postDelayed(new TallavexPoster(this), 10000L + (1000 * tallavexLogger.SessionResumePeriod()));
			}
			else
				tallavexLogger.PostEvents(false, true);
		}
	}
	
	//*****************************************************************************************************

	public static void onEvent(String EventName)
	{
		// Each short overload fills the missing arguments with null and ends in the four-argument
		// form.
		onEvent(EventName, null, null, null);
	}
	
	public static void onEvent(String EventName, String EventValue)
	{
		onEvent(EventName, EventValue, null, null);
	}
	
	public static void onEvent(String EventName, String EventValue, String EventDetail)
	{
		onEvent(EventName, EventValue, EventDetail, null);
	}
	
	public static void onEvent(String EventName, String EventValue, Hashtable<String, String> parameters)
	{
		onEvent(EventName, EventValue, null, parameters);
	}
	
	/**
	 * Any exception from LogEvent is discarded without logging.
	 */
	public static void onEvent(String EventName, String EventValue , String EventDetail, Hashtable<String, String> parameters)
	{
		try
		{
			_tallavexAgent.tallavexLogger.LogEvent(EventName, EventValue, EventDetail,  parameters);
		}
		catch(Exception ex)
		{
		}
	}
	
	//*****************************************************************************************************

	public static void onDemandVideoStart()
	{
		// The video start and stop chains fill missing arguments with null, so a call with no
		// arguments logs a null provider and asset.
		onDemandVideoStart(null);
	}
	
	public static void onDemandVideoStart(String providerID)
	{
		onDemandVideoStart(providerID, null, null);
	}
	
	public static void onDemandVideoStart(String providerID, String assetID)
	{
		onDemandVideoStart(providerID, assetID, null);
	}
	
	public static void onDemandVideoStart(String providerID,  Hashtable<String, String> parameters)
	{
		onDemandVideoStart(providerID, null, parameters);
	}
	
	public static void onDemandVideoStart(String providerID, String assetID, Hashtable<String, String> parameters)
	{
		try
		{
			// A null table is replaced with a new one. A table the caller passes in is changed in
			// place, and any BGO_VIDEOTYPE value already in it is overwritten.
			if (parameters == null)
				parameters = new Hashtable<String, String>();
			
			parameters.put("BGO_VIDEOTYPE", "ONDEMAND");
			// The provider ID is logged as the event value and the asset ID as the event detail.
			_tallavexAgent.tallavexLogger.LogEvent("BGO_APP_VIDEO_START", providerID, assetID, parameters);
		}
		catch(Exception ex)
		{
		}
	}

	//*****************************************************************************************************

	public static void onDemandVideoStop()
	{
		onDemandVideoStop(null);
	}
	
	public static void onDemandVideoStop(String providerID)
	{
		onDemandVideoStop(providerID, null, null);
	}
	
	public static void onDemandVideoStop(String providerID, String assetID)
	{
		onDemandVideoStop(providerID, assetID, null);
	}
	
	public static void onDemandVideoStop(String providerID, Hashtable<String, String> parameters)
	{
		onDemandVideoStop(providerID, null, parameters);
	}
	
	public static void onDemandVideoStop(String providerID, String assetID, Hashtable<String, String> parameters)
	{
		try
		{
			if (parameters == null)
				parameters = new Hashtable<String, String>();
			
			parameters.put("BGO_VIDEOTYPE", "ONDEMAND");
			// Uses the same parameter handling as the on-demand start, with a different event
			// name.
			_tallavexAgent.tallavexLogger.LogEvent("BGO_APP_VIDEO_STOP", providerID, assetID, parameters);
		}
		catch(Exception ex)
		{
		}
	}

	//*****************************************************************************************************

	public static void onLiveVideoStart()
	{
		onLiveVideoStart(null);
	}
	
	public static void onLiveVideoStart(String providerID)
	{
		onLiveVideoStart(providerID, null, null);
	}
	
	public static void onLiveVideoStart(String providerID, String assetID)
	{
		onLiveVideoStart(providerID, assetID, null);
	}
	
	public static void onLiveVideoStart(String providerID, Hashtable<String, String> parameters)
	{
		onLiveVideoStart(providerID, null, parameters);
	}
	
	public static void onLiveVideoStart(String providerID, String assetID, Hashtable<String, String> parameters)
	{
		try
		{
			if (parameters == null)
				parameters = new Hashtable<String, String>();
			
			// Differs from onDemandVideoStart only in the BGO_VIDEOTYPE value.
			parameters.put("BGO_VIDEOTYPE", "LIVE");
			_tallavexAgent.tallavexLogger.LogEvent("BGO_APP_VIDEO_START", providerID, assetID, parameters);
		}
		catch(Exception ex)
		{
		}
	}
	
	//*****************************************************************************************************

	public static void onLiveVideoStop()
	{
		onLiveVideoStop(null);
	}
	
	public static void onLiveVideoStop(String providerID)
	{
		onLiveVideoStop(providerID, null, null);
	}
	
	public static void onLiveVideoStop(String providerID, String assetID)
	{
		onLiveVideoStop(providerID, assetID, null);
	}
	
	public static void onLiveVideoStop(String providerID, Hashtable<String, String> parameters)
	{
		onLiveVideoStop(providerID, null, parameters);
	}
	
	public static void onLiveVideoStop(String providerID, String assetID, Hashtable<String, String> parameters)
	{
		try
		{
			if (parameters == null)
				parameters = new Hashtable<String, String>();
			
			parameters.put("BGO_VIDEOTYPE", "LIVE");
			// Logged under the same event name as the on-demand stop; only BGO_VIDEOTYPE tells
			// live and on-demand apart.
			_tallavexAgent.tallavexLogger.LogEvent("BGO_APP_VIDEO_STOP", providerID, assetID, parameters);
		}
		catch(Exception ex)
		{
		}
	}
	
	//*****************************************************************************************************

	public static void onIdle()
	{
		onIdle(null);
	}
	
	public static void onIdle(String idleReason)
	{
		onIdle(idleReason, null, null);
	}
	
	public static void onIdle(String idleReason, String eventDetail)
	{
		onIdle(idleReason, eventDetail, null);
	}
	
	public static void onIdle(String idleReason, Hashtable<String, String> parameters)
	{
		onIdle(idleReason, null, parameters);
	}
	
	public static void onIdle(String idleReason, String eventDetail, Hashtable<String, String> parameters)
	{
		try
		{
			// The idle reason is logged as the event value and eventDetail as the detail, under an
			// idle-start event name.
			_tallavexAgent.tallavexLogger.LogEvent("BGO_APP_IDLE_START", idleReason, eventDetail, parameters);
		}
		catch(Exception ex)
		{
		}
	}
	
	//*****************************************************************************************************

	public static void onResume()
	{
		onResume(null);
	}
	
	public static void onResume(String idleReason)
	{
		onResume(idleReason, null, null);
	}
	
	public static void onResume(String idleReason, String eventDetail)
	{
		onResume(idleReason, eventDetail, null);
	}
	
	public static void onResume(String idleReason, Hashtable<String, String> parameters)
	{
		onResume(idleReason, null, parameters);
	}
	
	public static void onResume(String idleReason, String eventDetail, Hashtable<String, String> parameters)
	{
		try
		{
			// Logs the idle-end event with the same argument layout as onIdle. This only logs an
			// event; it does not touch the session.
			_tallavexAgent.tallavexLogger.LogEvent("BGO_APP_IDLE_END", idleReason, eventDetail, parameters);
		}
		catch(Exception ex)
		{
		}
	}

	//*****************************************************************************************************

	public static void onSearch()
	{
		onSearch(null);
	}
	
	public static void onSearch(String searchQuery)
	{
		onSearch(searchQuery, null, null);
	}
	
	public static void onSearch(String searchQuery, String subCategory)
	{
		onSearch(searchQuery, subCategory, null);
	}
	
	public static void onSearch(String searchQuery, Hashtable<String, String> parameters)
	{
		onSearch(searchQuery, null, parameters);
	}
	
	public static void  onSearch(String searchQuery, String subCategory, Hashtable<String, String> parameters)
	{
		try
		{
			// The query is logged as the event value and the sub-category as the detail.
			_tallavexAgent.tallavexLogger.LogEvent("BGO_APP_SEARCH", searchQuery, subCategory, parameters);
		}
		catch(Exception ex)
		{
		}
	}

	//*****************************************************************************************************

	public static void onPageView()
	{
		onPageView(null);
	}
	
	public static void onPageView(String pageId)
	{
		onPageView(pageId, null, null);
	}
	
	public static void onPageView(String pageId, String pageCategory)
	{
		onPageView(pageId, pageCategory, null);
	}
	
	public static void onPageView(String pageId, Hashtable<String, String> parameters)
	{
		onPageView(pageId, null, parameters);
	}
	
	public static void onPageView(String pageId, String pageCategory, Hashtable<String, String> parameters)
	{
		try
		{
			// The page ID is logged as the event value and the page category as the detail.
			_tallavexAgent.tallavexLogger.LogEvent("BGO_APP_PAGEVIEW", pageId, pageCategory, parameters);
		}
		catch(Exception ex)
		{
		}
	}

	//*****************************************************************************************************

	public static void onError(String EventValue, String EventID, String EventClass)
	{
		// Passes null error parameters to the full overload.
		onError(EventValue, EventID, EventClass, null);
	}
	
	public static void onError(String EventValue, String EventID, String EventClass, Hashtable<String, String> errorParameters)
	{
		try
		{
			// The arguments are reordered: the logger gets ID, class, then value, while this
			// method takes value, ID, then class.
			_tallavexAgent.tallavexLogger.LogEventError(EventID, EventClass, EventValue, errorParameters);
		}
		catch(Exception ex)
		{
			// Unlike the other event methods, a failure here is logged as a critical internal
			// error instead of being discarded.
			_tallavexAgent.tallavexLogger.LogInternalErrorCritical(ex);
		}
	}
	
	//*****************************************************************************************************

	public static String viewBatch()
	{
		// Runs on the calling thread, not on the handler, and returns whatever the logger
		// produces.
		return _tallavexAgent.tallavexLogger.viewBatch();
	}
	
}
