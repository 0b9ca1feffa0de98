package com.tallavex.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class TallavexLogger implements LocationListener
{
	/**
  	 * Master control for logging events
  	 * Default is TRUE
  	 */
	private boolean _logEvents = true;
	
	public void LogEvents(boolean logEvents) { this._logEvents = logEvents; }
	public boolean LogEvents() { return this._logEvents; }
	
	/**
  	 * Use offline SQLite database to store batches
  	 * Default is TRUE
  	 */
	private boolean _useOfflineStorage = true;
	
	public void UseOfflineStorage(boolean useOfflineStorage) { this._useOfflineStorage = useOfflineStorage; }
	public boolean UseOfflineStorage() { return this._useOfflineStorage; }
	
	/**
     * Element of the Session Key
     * This is set in minutes
     * Default is 10 minutes
     */
	private int _sessionResumePeriod = 10;
	
	public void SessionResumePeriod(int sessionResumePeriod) { this._sessionResumePeriod = sessionResumePeriod; }
	public int SessionResumePeriod() { return this._sessionResumePeriod; }
	
	/**
     * Application Version
     * This is set by the developer - by default this is set to the Android Manifest Version Name
     */
    private String _applicationVersion;
    
    public void ApplicationVersion(String applicationVersion) { this._applicationVersion = applicationVersion; }
	public String ApplicationVersion() { return this._applicationVersion; }
	
	/**
     * Application Type
     * This is set by the developer - default is ""
     */
	private String _applicationType = "";
    
    public void ApplicationType(String applicationType) { this._applicationType = applicationType; }
	public String ApplicationType() { return this._applicationType; }
	
	/**
     * Application Channel
     * This is set by the developer - default is ""
     */
	private String _applicationChannel = "";
	
	public void ApplicationChannel(String applicationChannel) { this._applicationChannel = applicationChannel; }
	public String ApplicationChannel() { return this._applicationChannel; }

	/**
	 * User Id
	 * This is a custom string set by the developer - by default it is set to android_id - SIM operator
	 */
	private String _userId;
	
	public void UserId(String userId) { this._userId = userId; }
	public String UserId() { return this._userId; }
    
	/**
  	 * Persist the database open/closed between event posts and initialisations
  	 * Default is TRUE
  	 */
	private boolean _persistDatabaseConnection = true;
	
	public boolean PersistDatabaseConnection() { return this._persistDatabaseConnection; }
	public void PersistDatabaseConnection(boolean persistDatabaseConnection) { this._persistDatabaseConnection = persistDatabaseConnection; }
	
	/**
     * Postback URL - this is where the event and profile details are posted to.
     */
	private String _postURL = "https://appstats.example/AppAnalytics/";
	
	public void PostURL(String postURL) { this._postURL = postURL; }
	public String PostURL() { return this._postURL; }
	
	/**
	 * Find Location
	 * Default is TRUE
	 */
	
	private boolean _findLocation = true;
	
	public void FindLocation(boolean findLocation) { this._findLocation = findLocation; }
	public boolean FindLocation() { return this._findLocation; }
	
	/**
	 * User agent
	 */
	private String _userAgent;
    
    /**
     * Application Id
     * This is set in Init
     */
    private String _applicationId;
    
    /**
     * Application/Android Context
     */
    private Context _applicationContext;
	
	/**
	 * Telephony Manager
	 */
	private TelephonyManager _telephonyManager;
	
	/**
	 * Network Info
	 */
	private NetworkInfo _networkInfo;
    
    /**
     * Application Profile
     */
    private TallavexProfile _tallavexProfile;
    
    /**
     * Application Events
     */
    private ArrayList<TallavexEvent> _appEvents;
    
    /**
     * Held while the in-memory batch is cloned, replaced or added to
     */
    private final Object _appEventsLock = new Object();
    
    /**
     * A failed version lookup, logged once the batch or database is ready
     */
    private Exception _applicationVersionError;
    
    /**
     * Application Location
     */
    private LocationManager _locationManager;
    
    /**
     * Location Source
     */
    private String _locationSource = "";
    
    /**
     * Initialise the Application Profile and storage classes (if requested)
     * @param Android.Context applicationContext
     * @param String userAgent
     * @param String applicationId
     * @param TelephonyManager telephonyManager
     * @param NetworkInfo networkInfo
     */
    public void InitLogger(Context applicationContext, String userAgent, String applicationId, TelephonyManager telephonyManager, NetworkInfo networkInfo) {
        
    	// Zero coordinates stand for an unknown location when none is available.
    	double locationLatitude = 0;
		double locationLongitude = 0;
		double locationAltitude = 0;
		float locationAccuracy = 0;
    	
    	this._applicationContext = applicationContext;
    	
    	this._applicationId = applicationId;
    	
        this._userAgent = userAgent;
        this._telephonyManager = telephonyManager;
        this._networkInfo = networkInfo;
        
        // Only defaulted when the developer has not set a version before init.
        if (this._applicationVersion == null)
        	this._applicationVersion = this.GetApplicationVersion();
        
        //Check whether a user id was set by the developer
        if (this._userId == null) {
        	//Set the User Id to the device android_id - SIM operator
        	this._userId = Settings.Secure.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID) + " - " + _telephonyManager.getSimOperator();
        }
        
        // Location lookup also registers this object for updates, so a later fix can overwrite the
        // zero coordinates used below when no last known location exists.
        Location loc = this.GetLocation();
   
        if (loc != null) {
			locationAccuracy = loc.getAccuracy();
			locationLatitude = loc.getLatitude();
			locationLongitude = loc.getLongitude();
			locationAltitude = loc.getAltitude(); 
        }
        
        this._tallavexProfile = new TallavexProfile(
        	1,
        	"1.3.0",

        	this._applicationId,
        	this._applicationType,
			this._applicationChannel,
        	this._applicationVersion,

            this._userId,
            
            this._sessionResumePeriod,
            //searchConnType
			this.ConnectionType(),
			//isRoaming
			this.IsRoaming(),

			//_pos_locationSource
			this._locationSource,
			//_pos_locationAltitude
			locationAltitude, 
			//_pos_locationLatitude
			locationLatitude,
			//_pos_locationLongitude
			locationLongitude,
			//_pos_locationAccuracy
			locationAccuracy,
            
            //searchCarrId
            _telephonyManager.getNetworkOperator(),
            //searchCarrName
            _telephonyManager.getNetworkOperatorName(),
            //searchCountrySimOp
            _telephonyManager.getSimCountryIso(),
            //searchMobileSimNo
            _telephonyManager.getSimOperator(),

            TallavexConstants.DEVICE_BUILD_BRAND,
            TallavexConstants.DEVICE_BUILD_DEVICE,
            TallavexConstants.DEVICE_BUILD_MODEL,
            TallavexConstants.DEVICE_BUILD_PRODUCT,
            TallavexConstants.DEVICE_BUILD_VERSION,
            TallavexConstants.DEVICE_BUILD_ID,
            _telephonyManager.getNetworkType()
            );
		
        // In-memory batch used only when offline storage is off; recreated on every init, so
        // events held in memory before a second init are dropped.
        this._appEvents = new ArrayList<TallavexEvent>();
		
		if (this._useOfflineStorage == true) {
			
			// The database must be opened before the persistence flag and profile are written to
			// it.
			TallavexDatabaseStorageHelper.InitDB(this._applicationContext);
			  
			TallavexDatabaseStorageHelper.PersistDatabaseConnection(this._persistDatabaseConnection);
				
			TallavexDatabaseStorageHelper.LogProfile(this._tallavexProfile);
		
		}
		
		if (this._applicationVersionError != null) {
			this.LogInternalErrorWarning(this._applicationVersionError);
			this._applicationVersionError = null;
		}
    }
    
    /**
     * Post batches to the analytics service
     * @param boolean notCurrentProfile - passed on when selecting the stored profiles to post
     * @param boolean closeDatabase
     * @return whether the posting was successful
     */
    public boolean PostEvents(boolean notCurrentProfile, boolean closeDatabase) {
    	
    	boolean postSuccess = false;
    	
    	if (this._useOfflineStorage == true) {
    		ArrayList<TallavexEvent> appEvents;
			
			List<TallavexProfile> tallavexProfiles = TallavexDatabaseStorageHelper.GetProfilesForPost(notCurrentProfile);
			for (TallavexProfile tallavexProfile : tallavexProfiles) {
				appEvents = TallavexDatabaseStorageHelper.GetEventsForPost(tallavexProfile.ProfileId());
				
				if (appEvents.size() > 0) {
					// Events are marked posted only after the server answers OK; a failed post
					// leaves them in storage for the next call.
					if (this.PostEvents(tallavexProfile, appEvents) == true) {
						TallavexDatabaseStorageHelper.UpdateEventsPosted(tallavexProfile.ProfileId());
						
						postSuccess = true;
					}
				} else {
					//Delete the posted events - only if this isn't the current Profile Id
					if (tallavexProfile.ProfileId() != TallavexDatabaseStorageHelper.ProfileId())
						TallavexDatabaseStorageHelper.DeleteEventsPosted(tallavexProfile.ProfileId());
				}
			}
			
			if (closeDatabase == true) {
				TallavexDatabaseStorageHelper.CloseDatabase();
			}
		} else {
			TallavexProfile tallavexProfile = new TallavexProfile(this._tallavexProfile);
			
			// The batch is cloned and the field replaced under the lock before posting so that
			// events logged during the post go into a fresh list and none is lost between the two.
			ArrayList<TallavexEvent> appEvents;
			synchronized (this._appEventsLock) {
				appEvents = (ArrayList<TallavexEvent>)this._appEvents.clone();
			
				this._appEvents = new ArrayList<TallavexEvent>();
			}
			
			postSuccess = this.PostEvents(tallavexProfile, appEvents);
			
			//Failed to post
			//Restore the cloned events and add to the new collection
			if (postSuccess == false) {
				// On failure the unsent events are appended after any logged during the post, so
				// order is not strictly chronological after a retry.
				synchronized (this._appEventsLock) {
					this._appEvents.addAll(appEvents);
				}
			}
		}

    	return postSuccess;
    }
    
    /**
  	 * Post JSON object of the Application Profile and Events
  	 * Nothing is posted while roaming unless connected over WiFi
  	 * @param TallavexProfile tallavexProfile
  	 * @param ArrayList<TallavexEvent> appEvents
  	 * @return whether the server answered OK
  	 */
  	private synchronized boolean PostEvents(TallavexProfile tallavexProfile, ArrayList<TallavexEvent> appEvents)
  	{
  		boolean postSuccess = false;
  		
  		try {
  			if (this._logEvents == false)
  				return postSuccess;
  			
  			// Roaming without WiFi suppresses the post entirely and reports failure, so callers
  			// keep the batch for a later attempt.
  			if (this._telephonyManager.isNetworkRoaming() && !this.IsWifiConnection())
  				return postSuccess;
  		
  			DefaultHttpClient client = new DefaultHttpClient();

  			HttpPost post = new HttpPost(this._postURL);

  			post.setHeader("Content-Type","application/json");
  			
  			if (this._userAgent != null && !this._userAgent.isEmpty())
  				post.addHeader("User-Agent", this._userAgent);
  			
  			JSONObject postJSONObject = tallavexProfile.GetDeviceProfile();
  			
  			JSONArray postEvents = new JSONArray();

  			for (TallavexEvent tallavexEvent : appEvents) {
  				postEvents.put(tallavexEvent.GetEventDetails());
  			}
  		
  			postJSONObject.put("Events", postEvents);

  			post.setEntity(new StringEntity(postJSONObject.toString(), "UTF-8"));

  			HttpResponse response = client.execute(post);
  			
  			// Success depends only on the response body starting with "OK"; the HTTP status code
  			// is not checked.
  			if (EntityUtils.toString(response.getEntity()).startsWith("OK"))
  				postSuccess = true;
  			client.getConnectionManager().shutdown();
  		}
  		catch (Exception ex) {
  			postSuccess = false;
  		}
  		
  		return postSuccess;
  	}
    
    /**
     * View the current batch as a JSON representation
     * This will only view the current batch - all events since previous post.
     * @return String current as a JSON representation
     */
    public String viewBatch() {
    	// With offline storage off, or no stored profile of the current id, the current batch is
    	// the one held in memory, as PostEvents would post it.
    	ArrayList<TallavexEvent> appEvents = this._appEvents;
    	
    	TallavexProfile tallavexProfile = this._tallavexProfile;
		
		List<TallavexProfile> tallavexProfiles = this._useOfflineStorage ? TallavexDatabaseStorageHelper.GetProfilesForPost(false) : new ArrayList<TallavexProfile>();
		for (TallavexProfile storedProfile : tallavexProfiles) {
			if (storedProfile.ProfileId() == TallavexDatabaseStorageHelper.ProfileId()) {
				tallavexProfile = storedProfile;
				appEvents = TallavexDatabaseStorageHelper.GetEventsForPost(storedProfile.ProfileId());
				
				break;
			}
		}
    	
    	JSONObject postJSONObject = tallavexProfile.GetDeviceProfile();
		
		JSONArray postEvents = new JSONArray();

		for (TallavexEvent tallavexEvent : appEvents) {
			postEvents.put(tallavexEvent.GetEventDetails());
		}
		
		try {
			postJSONObject.put("Events", postEvents);
		}
		catch (Exception ex) {
		}
		
		return postJSONObject.toString();
    }
    
    /**
     * Get the Application Version
     * @return String
     */
    private String GetApplicationVersion() {
    	
    	String applicationVersion;

    	try {
	        PackageInfo pkgInf = this._applicationContext.getPackageManager().getPackageInfo(this._applicationContext.getPackageName(), 0);
	        applicationVersion = pkgInf.versionName;
	        
	        // A version code of 0 is treated as unset, so an empty version name with code 0 is
	        // returned as it is.
	        if ((applicationVersion == null || applicationVersion.isEmpty()) && pkgInf.versionCode != 0)
	        	applicationVersion = Integer.toString(pkgInf.versionCode); 
    	}
		catch (Exception ex) {
			applicationVersion = "Unknown";
			
			// The failure is logged as a warning event at the end of InitLogger, once the batch
			// exists or the database is open and the profile stored.
			this._applicationVersionError = ex;
		}
        		
    		return applicationVersion;
    	
    }
    
    /**
     * Determine the Connection type
     * @return int network type, or -1 if unknown
     */    
    private int ConnectionType() {
    	// -1 when no NetworkInfo was supplied, which IsWifiConnection treats as not WiFi and
    	// ConnectionType in TallavexStatic maps to "OTHER".
    	return (this._networkInfo == null ? -1 : this._networkInfo.getType());
    }
    
    /**
     * Determine if we are on roam
     * @return boolean
     */
    private boolean IsRoaming() {

    	return this._telephonyManager.isNetworkRoaming();
    }
    
    /**
     * Determine if we are connecting using WiFi
     * @return boolean
     */
    private boolean IsWifiConnection() {
    	
    	return this.ConnectionType() == ConnectivityManager.TYPE_WIFI;
    }
    
    /**
     * Log any application events
     * @param String eventName
     * @param int level
     * @param String eventValue
     * @param String eventDetail
     * @param String eventUId
     * @param Hashtable<String, String> eventParameters
     * @return The Id of the event logged
     */
    private int LogEvent(String eventName, int level, String eventValue, String eventDetail, String eventUId, Hashtable<String, String> eventParameters) {
    
    	// -1 is returned when logging is disabled.
    	int eventId = -1;

    	Date eventTime = TallavexStatic.GetUTCDate();
    	Date eventLocalTime = new Date(System.currentTimeMillis());
    	
    	List<BasicNameValuePair> eventParametersPairs = null;
    	
    	if (this._logEvents == false)
    		return eventId;
    	
    	if (eventParameters != null && !eventParameters.isEmpty()) {
	    	eventParametersPairs = new ArrayList<BasicNameValuePair>();
	    	
	    	Enumeration<String> eventParameterEnumerator = eventParameters.keys();
	    	
	    	while (eventParameterEnumerator.hasMoreElements()) {
	    		String eventParameterName = eventParameterEnumerator.nextElement();
	    		// Parameter values must be non-null; Hashtable rejects null values anyway, so get
	    		// never returns null here.
	    		eventParametersPairs.add(new BasicNameValuePair(eventParameterName, eventParameters.get(eventParameterName).toString()));
	    	}
    	}
    	
    	if (this._useOfflineStorage == true) {
	    	eventId = TallavexDatabaseStorageHelper.LogEvent(
	    		new TallavexEvent(
	    				-1,
	    				this.ConnectionType(),
	    				this._telephonyManager.getNetworkType(),
	    				level,
	    				eventName,
	    				eventDetail,
	    				eventValue,
	    				eventUId,
	    				eventTime,
	    				eventLocalTime,
	    				eventParametersPairs)
    			);
    	} else synchronized (this._appEventsLock) {
    		this._appEvents.add(
        		new TallavexEvent(
        				this._appEvents.size(),
        				this.ConnectionType(),
        				this._telephonyManager.getNetworkType(),
        				level,
        				eventName,
        				eventDetail,
        				eventValue,
        				eventUId,
        				eventTime,
        				eventLocalTime,
        				eventParametersPairs)
        			);
    		
    		// Returns the id stored on the event, its index in the batch.
    		eventId = this._appEvents.size() - 1;
    	}
    	return eventId;
    }
    
    /**
     * Log any application events with level 0
     * @param String eventName
     * @param String eventValue
     * @param String eventDetail
     * @param Hashtable<String, String> eventParameters
     * @return int the Id of the logged event
     */
    public int LogEvent(String eventName, String eventValue, String eventDetail, Hashtable<String, String> eventParameters) {
    	return this.LogEvent(eventName, 0, eventValue, eventDetail, "", eventParameters); 
    }
    
    /**
     * Log application start
     * @param String eventValue
     * @param String eventDetail
     * @param Hashtable<String, String> eventParameters
     * @return int the Id of the logged event
     */
    public int LogEventStart(String eventValue, String eventDetail, Hashtable<String, String> eventParameters) {
    	return this.LogEvent("BGO_APP_SESSION_START", eventValue, eventDetail, eventParameters); 
    }
    
    /**
     * Log an application end
     * @param String eventValue
     * @param String eventDetail
     * @param Hashtable<String, String> eventParameters
     * @return int the Id of the logged event
     */
    public int LogEventEnd(String eventValue, String eventDetail, Hashtable<String, String> eventParameters) {
    	return this.LogEvent("BGO_APP_SESSION_END", eventValue, eventDetail, eventParameters);
    }
    
    /**
     * Log any application events of type "Error" (level 1)
     * @param String errorId
     * @param String errorClass
     * @param String message
     * @param Hashtable<String, String> eventParameters
     * @return int the Id of the logged event
     */
    public int LogEventError(String errorId, String errorClass, String message, Hashtable<String, String> eventParameters) {
    	return this.LogEvent("BGO_APP_ERROR", 1, errorClass, message, errorId, eventParameters); 
    }
    
    /**
     * Log Internal application errors of type "Critical" (level -1)
     * @param Exception ex
     * @return int the Id of the logged event
     */
    public int LogInternalErrorCritical(Exception ex) {
    	return this.LogInternalError(ex, -1);
    }
    
    /**
     * Log Internal application errors of type "Warning" (level -2)
     * @param Exception ex
     * @return int the Id of the logged event
     */
    public int LogInternalErrorWarning(Exception ex) {
    	return this.LogInternalError(ex, -2);
    }
    
    /**
     * Log Internal application errors
     * @param Exception ex
     * @param int level
     * @return int the Id of the logged event
     */
    private int LogInternalError(Exception ex, int level) {
    	// Internal errors are logged with an empty event name, the message as the value and the
    	// stack trace as the detail.
    	return this.LogEvent("", level, ex.getMessage(), Arrays.toString(ex.getStackTrace()), "", null);
    }
    
    /**
     * Get the devices current Location and request further location updates
     */
    private Location GetLocation() {
    	Location location = null;
    	
    	if (this._findLocation == false)
    		return location;
    	
    	// Either location permission suffices; without one no provider is queried and null is
    	// returned.
    	if (this._applicationContext.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED
    			|| this._applicationContext.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
	    	
    		// Acquire a reference to the system Location Manager
	    	this._locationManager = (LocationManager)this._applicationContext.getSystemService(Context.LOCATION_SERVICE);
	    	
	    	Criteria criteria = new Criteria();
	    	
	    	//Fine accuracy if permitted, coarse otherwise
	    	if (this._applicationContext.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
	    		criteria.setAccuracy(Criteria.ACCURACY_FINE);
	    		
	    		// The source label follows the permission granted, not the provider actually
	    		// chosen.
	    		this._locationSource = "GPS";
	    	} else {
	    		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
	    		
	    		this._locationSource = "NETWORK";
	    	}
	    	
	    	criteria.setAltitudeRequired(false);
	    	criteria.setBearingRequired(false);
			criteria.setSpeedRequired(false);
	    	criteria.setCostAllowed(false);
	    	
	    	// Get the name of the best provider, its last known location and request location updates
	    	String locationProvider = this._locationManager.getBestProvider(criteria, true);
	    	if (locationProvider != null) {
	    		location = this._locationManager.getLastKnownLocation(locationProvider);
	    		
	        	// Zero minimum time and distance request every update, but the first update ends
	        	// listening in UpdateLocation.
	        	this._locationManager.requestLocationUpdates(locationProvider, 0, 0, this);
	    	}
		}
		
    	return location;
    }
    
    /**
	 * End any current location updates
	 * 
	 */
	public void EndLocationUpdates() {
		// Setting the manager to null makes repeated calls harmless.
		if (this._findLocation == true && this._locationManager != null) {
		
			this._locationManager.removeUpdates(this);
			
			this._locationManager = null;
		}
	}
    
    @Override
	public synchronized void onLocationChanged(Location location) {
		this.UpdateLocation(location);			
	}
	
	@Override
	public void onProviderDisabled(String provider) {
			
	}
	
	@Override
	public void onProviderEnabled(String provider) {
			
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
			
	}
    
    /**
     * Update the Location details for this profile
     * @param Location location
     */
    private void UpdateLocation(Location location) {
    	
    	//End any further location updates
    	this.EndLocationUpdates();
    	
    	// With offline storage the stored profile is updated; otherwise the in-memory profile used
    	// for the next post.
    	if (this._useOfflineStorage == true) {
    		TallavexDatabaseStorageHelper.UpdateProfileLocation(this._locationSource, location.getLatitude(),
    				location.getLongitude(), location.getAltitude(), location.getAccuracy());
    	} else {
    		this._tallavexProfile.LocationSource(this._locationSource);
    		this._tallavexProfile.LocationLatitude(location.getLatitude());
    		this._tallavexProfile.LocationLongitude(location.getLongitude());
    		this._tallavexProfile.LocationAccuracy(location.getAccuracy());
    		this._tallavexProfile.LocationAltitude(location.getAltitude());
    	}
    }
}
