package com.tallavex.android;

import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import java.util.Date;
import java.util.TimeZone;

public class TallavexStatic {

	/**
     * Gets a UTC Date Object from the system
     * If the device date is set correctly - this function will return the UTC Date equivalent
     * @return the corrected UTC date object
     */
	public static Date GetUTCDate() {
		Date date = new Date();
		
		TimeZone timeZone = TimeZone.getDefault();
		
		// Subtracts the default zone's offset at this instant, including daylight saving; e.g. in
		// UTC+2, 14:00 local becomes a Date reading 12:00 in local terms.
		date = new Date(date.getTime() + (timeZone.getOffset(date.getTime()) * -1));
		
		return date;
	}
	
	/**
     * Get Connection Type based off the ConnectivityManager values
     * @param int intConType - ConnectivityManager value
     * @return Readable Connection Type of WIFI, OPERATOR or OTHER
     */
	public static String ConnectionType(int intConType) {
		// Any value other than WiFi or mobile, including -1 for unknown, maps to "OTHER".
		String conType = "OTHER";
		
		switch (intConType) {
        	case ConnectivityManager.TYPE_WIFI:
        		conType = "WIFI";
        		break;
        	case ConnectivityManager.TYPE_MOBILE:
        		conType = "OPERATOR";
        		break;
		}
		
		return conType;
	}
	
	/**
     * Get Operator (Mobile) Connection Type based off the TelephonyManager values
     * @param int intConType - TelephonyManager network type value
     * @return Readable Connection Type of GPRS, EDGE, UMTS or OTHER
     */
	public static String OperatorConnectionType(int intConType) {
		// Only GPRS, EDGE and UMTS are named; every other network type, including faster ones, is
		// reported as "OTHER".
		String conType = "OTHER";
		
		switch (intConType) {
        	case TelephonyManager.NETWORK_TYPE_GPRS:
        		conType = "GPRS";
        		break;
        	case TelephonyManager.NETWORK_TYPE_EDGE:
        		conType = "EDGE";
        		break;
        	case TelephonyManager.NETWORK_TYPE_UMTS:
        		conType = "UMTS";
        		break;
		}
		
		return conType;
	}
}
