package com.tallavex.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Offline SQLite storage of the profiles and their events until they are posted
 */
public class TallavexDatabaseStorageHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "tallavex.db";
	/**
	 * Raising this runs onUpgrade against the existing file.
	 */
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Null until InitDB. Every method but GetProfilesForPost uses it without checking.
	 */
	private static TallavexDatabaseStorageHelper _databaseHelper;
	
	/**
	 * Keep the database open between calls; when false it is closed after each call
	 */
	private static boolean _persistDatabaseConnection = true;
	
	/**
	 * Id of the profile of the current session, which new events belong to
	 */
	private static int _profileId = -1;
	
	private TallavexDatabaseStorageHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Profiles (ProfileId INTEGER PRIMARY KEY AUTOINCREMENT, Profile TEXT NOT NULL)");
		// Posted is 0 until UpdateEventsPosted sets it to 1. ProfileId matches Profiles.ProfileId,
		// but the schema does not enforce it.
		db.execSQL("CREATE TABLE Events (EventId INTEGER PRIMARY KEY AUTOINCREMENT, ProfileId INTEGER NOT NULL, Posted INTEGER NOT NULL DEFAULT 0, Event TEXT NOT NULL)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Open (or create) the database of this context
	 * @param Context context
	 */
	public static synchronized void InitDB(Context context) {
		// The old helper is closed first, so its connection is not left open when it is replaced.
		if (_databaseHelper != null)
			_databaseHelper.close();
		
		// The application context, so the shared helper outlives any activity that called it.
		_databaseHelper = new TallavexDatabaseStorageHelper(context.getApplicationContext());
		// Opening now creates the tables on first run, before any call needs them.
		_databaseHelper.getWritableDatabase();
	}
	
	public static synchronized void PersistDatabaseConnection(boolean persistDatabaseConnection) {
		_persistDatabaseConnection = persistDatabaseConnection;
	}
	
	public static synchronized void CloseDatabase() {
		// The helper stays set; the next call's Database() opens it again.
		if (_databaseHelper != null)
			_databaseHelper.close();
	}
	
	public static synchronized int ProfileId() {
		return _profileId;
	}
	
	/**
	 * Store the profile of the current session
	 * @param TallavexProfile tallavexProfile
	 */
	public static synchronized void LogProfile(TallavexProfile tallavexProfile) {
		ContentValues values = new ContentValues();
		values.put("Profile", tallavexProfile.GetDeviceProfile().toString());
		
		// insert returns -1 on failure, which leaves _profileId at -1, the same as no profile.
		_profileId = (int)Database().insert("Profiles", null, values);
		Release();
	}
	
	/**
	 * Store an event under the current profile
	 * @param TallavexEvent tallavexEvent
	 * @return int the stored event's id
	 */
	public static synchronized int LogEvent(TallavexEvent tallavexEvent) {
		ContentValues values = new ContentValues();
		// Takes whatever _profileId holds, -1 before the first LogProfile.
		values.put("ProfileId", _profileId);
		values.put("Event", tallavexEvent.GetEventDetails().toString());
		
		// -1 when the insert fails.
		int eventId = (int)Database().insert("Events", null, values);
		Release();
		
		return eventId;
	}
	
	/**
	 * The stored profiles, without the current one when notCurrentProfile is set
	 * @param boolean notCurrentProfile
	 * @return List<TallavexProfile>
	 */
	public static synchronized List<TallavexProfile> GetProfilesForPost(boolean notCurrentProfile) {
		List<TallavexProfile> tallavexProfiles = new ArrayList<TallavexProfile>();
		
		// Returns an empty list, rather than failing, before InitDB.
		if (_databaseHelper == null)
			return tallavexProfiles;
		
		Cursor cursor = Database().query("Profiles", new String[] { "ProfileId", "Profile" },
				notCurrentProfile ? "ProfileId <> ?" : null, notCurrentProfile ? new String[] { String.valueOf(_profileId) } : null,
				null, null, "ProfileId");
		try {
			while (cursor.moveToNext())
				tallavexProfiles.add(new TallavexProfile(cursor.getInt(0), new JSONObject(cursor.getString(1))));
		}
		catch (Exception ex) {
		}
		finally {
			cursor.close();
			// In finally, so Release runs even when the reading stops early.
			Release();
		}
		
		return tallavexProfiles;
	}
	
	/**
	 * The events of a profile that have not been posted yet
	 * @param int profileId
	 * @return ArrayList<TallavexEvent>
	 */
	public static synchronized ArrayList<TallavexEvent> GetEventsForPost(int profileId) {
		ArrayList<TallavexEvent> appEvents = new ArrayList<TallavexEvent>();
		
		Cursor cursor = Database().query("Events", new String[] { "EventId", "Event" },
				"ProfileId = ? AND Posted = 0", new String[] { String.valueOf(profileId) }, null, null, "EventId");
		try {
			while (cursor.moveToNext())
				appEvents.add(new TallavexEvent(cursor.getInt(0), new JSONObject(cursor.getString(1))));
		}
		catch (Exception ex) {
		}
		finally {
			cursor.close();
			Release();
		}
		
		return appEvents;
	}
	
	public static synchronized void UpdateEventsPosted(int profileId) {
		ContentValues values = new ContentValues();
		values.put("Posted", 1);
		
		// Marks every event of the profile that is still unposted at this moment.
		Database().update("Events", values, "ProfileId = ? AND Posted = 0", new String[] { String.valueOf(profileId) });
		Release();
	}
	
	/**
	 * Delete a profile's posted events, and the profile, which has nothing left to post
	 * @param int profileId
	 */
	public static synchronized void DeleteEventsPosted(int profileId) {
		String[] args = new String[] { String.valueOf(profileId) };
		
		// Only events marked posted go. The profile row goes next whatever events remain.
		Database().delete("Events", "ProfileId = ? AND Posted = 1", args);
		Database().delete("Profiles", "ProfileId = ?", args);
		Release();
	}
	
	/**
	 * Update the location of the current profile
	 */
	public static synchronized void UpdateProfileLocation(String locationSource, double locationLatitude, double locationLongitude,
			double locationAltitude, double locationAccuracy) {
		// This call is already synchronized on the class, so the nested call reuses the lock. Its
		// Release may close the database, and Database() below opens it again.
		for (TallavexProfile tallavexProfile : GetProfilesForPost(false)) {
			if (tallavexProfile.ProfileId() != _profileId)
				continue;
			
			tallavexProfile.LocationSource(locationSource);
			tallavexProfile.LocationLatitude(locationLatitude);
			tallavexProfile.LocationLongitude(locationLongitude);
			tallavexProfile.LocationAltitude(locationAltitude);
			tallavexProfile.LocationAccuracy(locationAccuracy);
			
			ContentValues values = new ContentValues();
			// The setters changed this profile's JSON, so the copy already holds the new location.
			values.put("Profile", tallavexProfile.GetDeviceProfile().toString());
			
			Database().update("Profiles", values, "ProfileId = ?", new String[] { String.valueOf(_profileId) });
			Release();
		}
	}
	
	/**
	 * The open database, opened again if it was closed
	 */
	private static SQLiteDatabase Database() {
		// getWritableDatabase opens the database again if Release or CloseDatabase closed it.
		return _databaseHelper.getWritableDatabase();
	}
	
	/**
	 * Close the database after a call unless the connection is persisted
	 */
	private static void Release() {
		// With persistence off, every call opens and closes the database once.
		if (!_persistDatabaseConnection)
			_databaseHelper.close();
	}
}
