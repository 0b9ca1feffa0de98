/*
 * Device build fields, read from android.os.Build once when the class is first loaded and then
 * kept as constants.
 */
package com.tallavex.android;

import android.os.Build;

public class TallavexConstants {

	/**
	 * Device details read from android.os.Build, sent with every profile
	 */
	public static final String DEVICE_BUILD_BRAND = Build.BRAND;
	public static final String DEVICE_BUILD_DEVICE = Build.DEVICE;
	public static final String DEVICE_BUILD_MODEL = Build.MODEL;
	public static final String DEVICE_BUILD_PRODUCT = Build.PRODUCT;
	/**
	 * The user-visible release string of Android, not the numeric API level.
	 */
	public static final String DEVICE_BUILD_VERSION = Build.VERSION.RELEASE;
	public static final String DEVICE_BUILD_ID = Build.ID;
}
