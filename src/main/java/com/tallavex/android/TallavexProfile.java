package com.tallavex.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application and device profile that every batch of events is posted with
 */
public class TallavexProfile {

	/**
	 * Kept outside the JSON, so the id is never posted with the profile; only the database row
	 * carries it.
	 */
	private final int _profileId;
	
	/**
	 * The profile details, kept as they are posted
	 */
	private final JSONObject _deviceProfile;
	
	public TallavexProfile(int profileId, String sdkVersion,
			String applicationId, String applicationType, String applicationChannel, String applicationVersion,
			String userId, int sessionResumePeriod, int connectionType, boolean isRoaming,
			String locationSource, double locationAltitude, double locationLatitude, double locationLongitude, float locationAccuracy,
			String carrierId, String carrierName, String simCountry, String simOperator,
			String deviceBrand, String deviceName, String deviceModel, String deviceProduct, String deviceVersion, String deviceBuildId,
			int networkType) {
		this._profileId = profileId;
		this._deviceProfile = new JSONObject();
		
		// put with a null string removes the key, so a null argument leaves that field out.
		try {
			this._deviceProfile.put("SdkVersion", sdkVersion);
			this._deviceProfile.put("ApplicationId", applicationId);
			this._deviceProfile.put("ApplicationType", applicationType);
			this._deviceProfile.put("ApplicationChannel", applicationChannel);
			this._deviceProfile.put("ApplicationVersion", applicationVersion);
			this._deviceProfile.put("UserId", userId);
			this._deviceProfile.put("SessionResumePeriod", sessionResumePeriod);
			this._deviceProfile.put("ConnectionType", TallavexStatic.ConnectionType(connectionType));
			this._deviceProfile.put("IsRoaming", isRoaming);
			this._deviceProfile.put("CarrierId", carrierId);
			this._deviceProfile.put("CarrierName", carrierName);
			this._deviceProfile.put("SimCountry", simCountry);
			this._deviceProfile.put("SimOperator", simOperator);
			this._deviceProfile.put("DeviceBrand", deviceBrand);
			this._deviceProfile.put("DeviceName", deviceName);
			this._deviceProfile.put("DeviceModel", deviceModel);
			this._deviceProfile.put("DeviceProduct", deviceProduct);
			this._deviceProfile.put("DeviceVersion", deviceVersion);
			this._deviceProfile.put("DeviceBuildId", deviceBuildId);
			this._deviceProfile.put("OperatorConnectionType", TallavexStatic.OperatorConnectionType(networkType));
		}
		catch (JSONException ex) {
		}
		
		// Set through the setters, as later location updates are; the float accuracy is widened to
		// double.
		this.LocationSource(locationSource);
		this.LocationAltitude(locationAltitude);
		this.LocationLatitude(locationLatitude);
		this.LocationLongitude(locationLongitude);
		this.LocationAccuracy(locationAccuracy);
	}
	
	/**
	 * A copy of the profile, whose later location updates leave the original as it is
	 * @param TallavexProfile tallavexProfile
	 */
	public TallavexProfile(TallavexProfile tallavexProfile) {
		this._profileId = tallavexProfile._profileId;
		// GetDeviceProfile hands back a copy, so the two profiles never share a JSON object.
		this._deviceProfile = tallavexProfile.GetDeviceProfile();
	}
	
	/**
	 * A profile read back from storage under its stored id
	 * @param int profileId
	 * @param JSONObject deviceProfile
	 */
	TallavexProfile(int profileId, JSONObject deviceProfile) {
		this._profileId = profileId;
		// Used as given, not copied: the setters change the caller's object.
		this._deviceProfile = deviceProfile;
	}
	
	public int ProfileId() { return this._profileId; }
	
	public void LocationSource(String locationSource) { this.Put("LocationSource", locationSource); }
	public void LocationAltitude(double locationAltitude) { this.Put("LocationAltitude", locationAltitude); }
	public void LocationLatitude(double locationLatitude) { this.Put("LocationLatitude", locationLatitude); }
	public void LocationLongitude(double locationLongitude) { this.Put("LocationLongitude", locationLongitude); }
	public void LocationAccuracy(double locationAccuracy) { this.Put("LocationAccuracy", locationAccuracy); }
	
	/**
	 * A NaN or infinite number throws JSONException. The key then keeps its old value, or stays
	 * absent.
	 */
	private void Put(String name, Object value) {
		try {
			this._deviceProfile.put(name, value);
		}
		catch (JSONException ex) {
		}
	}
	
	/**
	 * The profile as a JSON object; a copy, so the events can be added to it for a post
	 * @return JSONObject
	 */
	public JSONObject GetDeviceProfile() {
		try {
			// Writing it out and parsing it back gives a deep copy, nested objects included.
			return new JSONObject(this._deviceProfile.toString());
		}
		catch (JSONException ex) {
			// Only when the text fails to parse back; the caller then gets an empty profile.
			return new JSONObject();
		}
	}
}
