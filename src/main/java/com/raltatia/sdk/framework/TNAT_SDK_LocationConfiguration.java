/*
 * Reads and writes location-related settings as separate entries in TNAT_INTERNAL_Preference,
 * always using the context returned by TNAT_INTERNAL_Globals.getContext(); the class holds no
 * state of its own. Each setter writes the same key string that its getter reads, and each getter
 * returns a default when nothing has been stored yet. The foreground test deltas fall back to the
 * matching general deltas, so an unset foreground value follows whatever the general value is. The
 * last known location is the only compound value: it is stored as one JSON string.
 */
package com.raltatia.sdk.framework;

import org.json.JSONObject;

/**
 * 
 * class to read/write the configration of a location
 *
 */
class TNAT_SDK_LocationConfiguration {
	
	public TNAT_SDK_LocationConfiguration() {}
	
	/**
	 * how long between active location updates
	 */
	public static int getLocationActiveUpdateTime() {
		// The key is a fixed string that only looks like a method signature, and
		// setLocationActiveUpdateTime writes the same string. Renaming or reformatting it would
		// make stored values unreadable, and this getter would fall back to 20.
		int locationUpdateTime = TNAT_INTERNAL_Preference.getNATIntPreference(TNAT_INTERNAL_Globals.getContext(), 
				"TNAT_SDK_LocationConfiguration.getLocationUpdateTime()", 20);
		
		return locationUpdateTime;
	}
	
	public static void setLocationActiveUpdateTime(int newValue) {
		// This must stay byte-for-byte equal to the key in getLocationActiveUpdateTime, or the
		// written value is never read back.
		TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_LocationConfiguration.getLocationUpdateTime()", newValue);		
	}
	
	/**
	 * how long between passive location updates
	 */
	public static int getLocationPassiveUpdateTime() {
		// The default is 10 when no passive update time has been stored.
		int locationUpdateTime = TNAT_INTERNAL_Preference.getNATIntPreference(TNAT_INTERNAL_Globals.getContext(), 
				"TNAT_SDK_LocationConfiguration.getLocationPassiveUpdateTime", 10);
		
		return locationUpdateTime;
	}
	
	public static void setLocationPassiveUpdateTime(int newValue) {
		TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_LocationConfiguration.getLocationPassiveUpdateTime", newValue);		
	}
	
	
	/**
	 * how long between location updates in the background
	 */
	public static int getLocationUpdateTimeBackground() {
		// The value is stored under the short key "l3", with a default of 900.
		// setLocationUpdateTimeBackground writes to the same key.
		int locationUpdateTime = TNAT_INTERNAL_Preference.getNATIntPreference(TNAT_INTERNAL_Globals.getContext(), 
				"l3", 900);
		
		return locationUpdateTime;
	}
	
	public static void setLocationUpdateTimeBackground(int newValue) {
		TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "l3", newValue);		
	}
	
	/**
	 * the location update distance
	 */
	public static int getLocationUpdateDistance() {
		// The default is 30 until setLocationUpdateDistance stores a value under this key.
		int locationUpdateDistance = TNAT_INTERNAL_Preference.getNATIntPreference(TNAT_INTERNAL_Globals.getContext(), 
				"TNAT_SDK_LocationConfiguration.getLocationUpdateDistance()", 30);
		
		return locationUpdateDistance;
	}
	
	public static void setLocationUpdateDistance(int newValue) {
		TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_LocationConfiguration.getLocationUpdateDistance()", newValue);		
	}
	
	/**
	 * 
	 * @return the minimum allowed delta to the LocationTestTime 
	 */
	public static int getLocationTestTimeDelta() {
		// The default comes from T_StaticDefaultValues. getForegroundLocationTestTimeDelta also
		// uses this result as its own fallback, so changing this value changes the foreground
		// delta too while "f_test5" is unset.
		int locationTestTimeDelta = TNAT_INTERNAL_Preference.getNATIntPreference(TNAT_INTERNAL_Globals.getContext(), 
				"loc_7", 
				T_StaticDefaultValues.locationTestTimeDelta);
		
		return locationTestTimeDelta;
	}
	
	public static void setLocationTestTimeDelta(int newValue) {
		TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "loc_7", newValue);		
	}
	
	/**
	 * 
	 * @return the last known location as a JSON string, or null if none was stored
	 */
	
	public static String getLastKnownLocation() {
		// The null default lets callers tell "never stored" apart from a stored location string.
		String lastKnownLocation = TNAT_INTERNAL_Preference.getNATStringPreference(TNAT_INTERNAL_Globals.getContext(), 
				"loc_8", null);
		
		return lastKnownLocation;
	}
	
	/**
	 * All nine values go into a single JSON object, so they are always replaced together and never
	 * partly updated.
	 */
	public static void setLastKnownLocation(double lat,
			double lng,
			double altitude,
			double speed, 
			double bearing,
			double horizontalAccuracy,
			double verticalAccuracy, 
			long lastLocationChange, 
			long lastLocationChangeInDeviceTime) {
		
		// org.json rejects NaN or infinite doubles in put, so a bad speed or accuracy value lands
		// in the catch below.
		try {
			// set the last known location
			
			JSONObject lastKnownLocation = new JSONObject();
			
			lastKnownLocation.put("lastKnownLat", lat);
			lastKnownLocation.put("lastKnownLng", lng);
			lastKnownLocation.put("lastKnownAltitude", altitude);
			lastKnownLocation.put("lastKnownSpeed", speed);
			lastKnownLocation.put("lastKnownBearing", bearing);
			lastKnownLocation.put("lastKnownHorizontalAccuracy", horizontalAccuracy);
			lastKnownLocation.put("lastKnownVerticalAccuracy", verticalAccuracy);
			lastKnownLocation.put("lastLocationChange", lastLocationChange);
			lastKnownLocation.put("lastLocationChangeInDeviceTime", lastLocationChangeInDeviceTime);
			
			// Writing under "loc_8" overwrites any earlier location. getLastKnownLocation returns
			// this exact JSON text.
			TNAT_INTERNAL_Preference.setNATStringPreference(TNAT_INTERNAL_Globals.getContext(), "loc_8", lastKnownLocation.toString());
		} catch (Exception e) {
			// A failure is only logged as a warning. Nothing is written, so the previously stored
			// location stays in place.
			TNAT_SDK_Logger.w(TNAT_SDK_LocationConfiguration.class.getName(), 
					"Error while storing location " + e.getMessage());
		}
	}	
	
	/**
	 * 
	 * @return the minimum allowed delta to a server response test
	 */
	public static int getLocationServerResponseTestDelta() {
		// The default is 1 until setLocationServerResponseTestDelta stores a value.
		int locationTestTimeDelta = TNAT_INTERNAL_Preference.getNATIntPreference(TNAT_INTERNAL_Globals.getContext(), 
				"TNAT_SDK_LocationConfiguration.getLocationServerResponseTestDelta()", 1);
		
		return locationTestTimeDelta;
	}
	
	public static void setLocationServerResponseTestDelta(int newValue) {
		TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_LocationConfiguration.getLocationServerResponseTestDelta()", newValue);		
	}
	
	/**
	 * 
	 * @return the minimum allowed delta to a throughput test
	 */
	public static int getLocationThroughputTestDelta() {
		// The default is 1. setLocationThroughputeTestDelta writes to this same key.
		int locationTestTimeDelta = TNAT_INTERNAL_Preference.getNATIntPreference(TNAT_INTERNAL_Globals.getContext(), 
				"TNAT_SDK_LocationConfiguration.getLocationThroughputTestDelta()", 1);
		
		return locationTestTimeDelta;
	}
	
	public static void setLocationThroughputeTestDelta(int newValue) {
		TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_LocationConfiguration.getLocationThroughputTestDelta()", newValue);		
	}
	
	/**
	 * 
	 * @return type of location request
	 */
	public static TTNATLocationRequestType getLocationType() {
		
		// The request type is stored as an int. Its default is the priority value of the static
		// default type, so the default survives the int-to-type conversion below.
		int locationType = TNAT_INTERNAL_Preference.getNATIntPreference(TNAT_INTERNAL_Globals.getContext(), 
				"TNAT_SDK_LocationConfiguration.getLocationType()", T_StaticDefaultValues.locationType.getPriority());
		// getLocationRequestTypeFromInt decides how any stored int, including one it does not
		// recognise, maps to a request type.
		TTNATLocationRequestType returnRequestType = TTNATLocationRequestType.getLocationRequestTypeFromInt(locationType);
		return returnRequestType;
	}
	
	/**
	 * The caller must pass the same int encoding that getLocationRequestTypeFromInt understands,
	 * such as the value from getPriority().
	 */
	public static void setLocationType(int newValue) {
		TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_LocationConfiguration.getLocationType()", newValue);		
	}
	
	/**
	 * 
	 * @return the ForegroundLocationTestTimeDelta, defaulting to the LocationTestTimeDelta
	 */
	public static int getForegroundLocationTestTimeDelta() {
		// This is a two-level fallback. If "f_test5" is unset and "loc_7" holds 30, the result is
		// 30. If both are unset, the static default is returned.
		int foregroundLocationTestTimeDelta = TNAT_INTERNAL_Preference.getNATIntPreference(TNAT_INTERNAL_Globals.getContext(), 
				"f_test5", getLocationTestTimeDelta());
		
		return foregroundLocationTestTimeDelta;
	}
	
	public static void setForegroundLocationTestTimeDelta(int newValue) {
		TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "f_test5", newValue);
	}
	
	/**
	 * 
	 * @return the ForegroundLocationServerResponseTestDelta, defaulting to the LocationServerResponseTestDelta
	 */
	public static int getForegroundLocationServerResponseTestDelta() {
		// This falls back to the general server response delta when "f_test3" has not been stored,
		// and therefore to 1 when neither key has been stored.
		int foregroundLocationServerResponseTestDelta = TNAT_INTERNAL_Preference.getNATIntPreference(TNAT_INTERNAL_Globals.getContext(), 
				"f_test3", getLocationServerResponseTestDelta());
		
		return foregroundLocationServerResponseTestDelta;
	}
	
	public static void setForegroundLocationServerResponseTestDelta(int newValue) {
		TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "f_test3", newValue);
	}
	
	/**
	 * 
	 * @return the ForegroundLocationThroughputTestDelta, defaulting to the LocationThroughputTestDelta
	 */
	public static int getForegroundLocationThroughputTestDelta() {
		// This falls back to getLocationThroughputTestDelta when "f_test4" has not been stored.
		int foregroundLocationThroughputTestDelta = TNAT_INTERNAL_Preference.getNATIntPreference(TNAT_INTERNAL_Globals.getContext(), 
				"f_test4", getLocationThroughputTestDelta());
		
		return foregroundLocationThroughputTestDelta;
	}
	
	public static void setForegroundLocationThroughputTestDelta(int newValue) {
		TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "f_test4", newValue);
	}
	
	public static boolean getRunTestsOnPassiveLocationUpdate() {
		// The default comes from T_StaticDefaultValues until setRunTestsOnPassiveLocationUpdate
		// writes "loc_6".
		boolean runTestsOnPassiveLocationUpdate = TNAT_INTERNAL_Preference.getNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(), 
				"loc_6", T_StaticDefaultValues.runTestsOnPassiveLocationUpdate);
		
		return runTestsOnPassiveLocationUpdate;
	}
	
	public static void setRunTestsOnPassiveLocationUpdate(boolean newValue) {
		TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(), "loc_6", newValue);
	}
	
	// ==========================================================================================
	// ==========================================================================================
	// HAIL Location checks 
	// ==========================================================================================
	
	public static int getMinimumLocationAgeHAIL(){
		
		// The HAIL checks use their own keys ("loc_2", "loc_3", "loc_5"), separate from the
		// general checks ("loc_0", "loc_1", "loc_4"). This lets each set be tuned without
		// affecting the other.
		int locationAge = TNAT_INTERNAL_Preference.getNATIntPreference(TNAT_INTERNAL_Globals.getContext(), 
				"loc_2", T_StaticDefaultValues.minimumHAILLocationAge);
		return locationAge;
	}
	
	public static void setMinimumLocationAgeHAIL(int newValue) {
		TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "loc_2", newValue);
	}
	
	public static int getMinimumLocationAccuracyHAIL(){
		
		int locationAccuracy = TNAT_INTERNAL_Preference.getNATIntPreference(TNAT_INTERNAL_Globals.getContext(), 
				"loc_3", T_StaticDefaultValues.minimumHAILLocationAccuracy);
		return locationAccuracy;
	}
	
	public static void setMinimumLocationAccuracyHAIL(int newValue) {
		TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "loc_3", newValue);
	}
	
	public static boolean getUseLocationAvailabilityFlagHAIL(){
		
		boolean useLocationAvailabilityFlag = TNAT_INTERNAL_Preference.getNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(), 
				"loc_5", T_StaticDefaultValues.useLocationAvailabilityFlagHAIL);
		return useLocationAvailabilityFlag;
	}
	
	public static void setUseLocationAvailabilityFlagHAIL(boolean newValue) {
		TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(), "loc_5", newValue);
	}
	
	// ==========================================================================================
	// ==========================================================================================
	// General Location checks 
	// ==========================================================================================
	
	public static int getMinimumLocationAge(){
		
		int locationAge = TNAT_INTERNAL_Preference.getNATIntPreference(TNAT_INTERNAL_Globals.getContext(), 
				"loc_0", T_StaticDefaultValues.minimumLocationAge);
		return locationAge;
	}
	
	public static void setMinimumLocationAge(int newValue) {
		TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "loc_0", newValue);
	}
	
	/**
	 * This is a fixed value of 10 that is not backed by a preference and has no setter, so it
	 * cannot be changed at runtime.
	 */
	public static long getMinimumLocationUpdateTime(){
		return 10;
	}
	
	/**
	 * This is a fixed value of 5, not stored and not configurable.
	 */
	public static long getMinimumLocationUpdateDistance(){
		return 5;
	}
	
	public static int getMinimumLocationAccuracy(){
		
		// The default comes from T_StaticDefaultValues until setMinimumLocationAccuracy stores a
		// value.
		int locationAccuracy = TNAT_INTERNAL_Preference.getNATIntPreference(TNAT_INTERNAL_Globals.getContext(), 
				"loc_1", T_StaticDefaultValues.minimumLocationAccuracy);
		return locationAccuracy;
	}
	
	public static void setMinimumLocationAccuracy(int newValue) {
		TNAT_INTERNAL_Preference.setNATIntPreference(TNAT_INTERNAL_Globals.getContext(), "loc_1", newValue);
	}
	
	public static boolean getUseLocationAvailabilityFlag(){
		
		// The default comes from T_StaticDefaultValues until setUseLocationAvailabilityFlag writes
		// "loc_4".
		boolean useLocationAvailabilityFlag = TNAT_INTERNAL_Preference.getNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(), 
				"loc_4", T_StaticDefaultValues.useLocationAvailabilityFlag);
		return useLocationAvailabilityFlag;
	}
	
	public static void setUseLocationAvailabilityFlag(boolean newValue) {
		TNAT_INTERNAL_Preference.setNATBooleanPreference(TNAT_INTERNAL_Globals.getContext(), "loc_4", newValue);
	}
}
