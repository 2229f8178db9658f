/*
 * Creates a random device identifier and stores it, with its creation time, as preference strings
 * under "DeviceID" and "DeviceCreationDate". The refresh interval comes from remote configuration,
 * with a local default. Setters report failure as false, and getters fall back to null or 0.
 */
package com.raltatia.sdk.framework;

import android.content.Context;

import java.security.SecureRandom;

class TUDeviceID {

	private static final String TAG = "TUDeviceID";

	public TUDeviceID() {}

	/**
	 * Passes length 64 and a fresh SecureRandom to TUEncryption.generateHexString.
	 */
	public static String createNewDeviceID() {
		// Prepare string to return as device ID
		return TUEncryption.generateHexString(64, new SecureRandom());
	}

	/**
	 * Any exception from the updater lookup falls back to the configured default frequency.
	 */
	public static long getDeviceIDRefreshFrequency(Context context) {
		long idFreq;
		try {
			idFreq = TUDSCConfiguration.getATuUpdater(context).getLatestDeviceIDRefreshInterval();
		} catch (Exception ex) {
			idFreq = TUConfiguration.getDefaultDeviceIDRefreshFrequency();
		}
		return idFreq;
	}

	public static boolean setDeviceIDPreference(Context context, String deviceId) {
		try {
			TUConfiguration.setValueFromPreferenceKey(context, "DeviceID", deviceId);
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	/**
	 * Stored as a decimal string, which getDeviceIdCD parses back.
	 */
	public static boolean setDeviceIdCD(Context context, long creationDate) {
		try {
			TUConfiguration.setValueFromPreferenceKey(context,
					"DeviceCreationDate", String.valueOf(creationDate));
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	public static String getDeviceIDPreference(Context context) {
		try {
			return TUConfiguration.getValueFromPreferenceKey(
					context, "DeviceID");
		} catch (Exception e) {
			TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG,
					ExceptionMessageFormatter.format(e, new StringBuilder("Could not retrieve device ID from pref: ")),
					e);
		}
		return null;
	}

	/**
	 * Returns 0 when the value is missing, unparseable, or reading throws. Exceptions are
	 * swallowed without logging.
	 */
	public static long getDeviceIdCD(Context context) {
		long dateOfCreation = 0L;
		try {
			String DeviceDate = TUConfiguration.getValueFromPreferenceKey(context,
					"DeviceCreationDate");
			if (DeviceDate != null) {
				dateOfCreation = Long.parseLong(DeviceDate);
			}
		} catch (Exception ex) {
		}
		return dateOfCreation;
	}
}
