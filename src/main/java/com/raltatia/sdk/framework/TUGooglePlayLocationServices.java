package com.raltatia.sdk.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Locale;

/**
 * The SDK's location client, on the platform LocationManager: it keeps the last fix (also across
 * restarts) and sends the location-changed broadcast when the device has moved far enough since
 * the last one.
 */
@SuppressLint("MissingPermission")
class TUGooglePlayLocationServices {
    private static final String TAG = "TUGooglePlayLocationServices";

    /** isLocationUpToDate(): the last fix is current. */
    private static final int UP_TO_DATE = 1;
    /** isLocationUpToDate(): no current fix (none yet, or the provider is off). */
    private static final int NOT_UP_TO_DATE = 2;
    /** isLocationUpToDate(): updates are off in the background; the last fix is stale. */
    private static final int STALE = 3;

    private static final double ERROR = T_StaticDefaultValues.getDefaultErrorCode();

    private static double lastLatitude = ERROR;
    private static double lastLongitude = ERROR;
    private static double lastAltitude = ERROR;
    private static double lastSpeed = ERROR;
    private static double lastBearing = ERROR;
    private static double lastHorizontalAccuracy = ERROR;
    private static double lastVerticalAccuracy = ERROR;
    private static long lastFixDeviceTime = 0L;
    private static int upToDate = NOT_UP_TO_DATE;
    private static volatile boolean connected = false;

    private Context context;
    private LocationManager locationManager;
    private int distanceMeters;
    private boolean runTestsOnPassive;
    private long testTimeDeltaMs;
    private Location lastBroadcastLocation = null;
    private long lastBroadcastTime = 0L;

    private final LocationListener activeListener = new Listener(false);
    private final LocationListener passiveListener = new Listener(true);

    TUGooglePlayLocationServices() {
    }

    private class Listener implements LocationListener {
        private final boolean passive;

        Listener(boolean passive) {
            this.passive = passive;
        }

        @Override
        public void onLocationChanged(Location location) {
            onNewLocation(location, passive);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (!passive) {
                upToDate = NOT_UP_TO_DATE;
            }
        }
    }

    /** The provider for a TULocationRequestType priority: 100 GPS, 102/104 network, 105 passive. */
    private static String getProvider(LocationManager locationManager, TULocationRequestType requestType) {
        switch (requestType) {
            case PRIORITY_HIGH_ACCURACY:
                if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                    return LocationManager.GPS_PROVIDER;
                }
                return LocationManager.NETWORK_PROVIDER;
            case PRIORITY_NO_POWER:
                return LocationManager.PASSIVE_PROVIDER;
            default:
                return LocationManager.NETWORK_PROVIDER;
        }
    }

    public void connectToLocationServicesAndStart(Context context, int distanceMeters, long activeTimeMs,
                                                  long passiveTimeMs, TULocationRequestType requestType,
                                                  boolean runTestsOnPassive, int testTimeDeltaSeconds) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.distanceMeters = distanceMeters;
        this.runTestsOnPassive = runTestsOnPassive;
        this.testTimeDeltaMs = testTimeDeltaSeconds * 1000L;
        restoreLastKnownLocation();

        if (!TUUtilityFunctions.checkLocationPermissionAvailability(this.context)) {
            TNAT_SDK_Logger.i(TAG, "No location permission: no location updates");
            return;
        }
        try {
            stopLocationUpdates();
            locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
            Handler handler = TNAT_SDK_HandlerThread.getMainSDKHandler();
            Looper looper = handler != null ? handler.getLooper() : Looper.getMainLooper();
            String provider = getProvider(locationManager, requestType);
            locationManager.requestLocationUpdates(provider, activeTimeMs, 0f, activeListener, looper);
            if (passiveTimeMs > 0 && !LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, passiveTimeMs, 0f,
                        passiveListener, looper);
            }
            connected = true;
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "Could not start location updates", e);
        }
    }

    public void stopLocationUpdates() {
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(activeListener);
                locationManager.removeUpdates(passiveListener);
            } catch (Exception e) {
                TNAT_SDK_Logger.e(TAG, "Could not stop location updates", e);
            }
        }
        connected = false;
    }

    private void onNewLocation(Location location, boolean passive) {
        if (!validLocation(location)) {
            return;
        }
        final long now = System.currentTimeMillis();
        lastLatitude = location.getLatitude();
        lastLongitude = location.getLongitude();
        lastAltitude = location.hasAltitude() ? location.getAltitude() : ERROR;
        lastSpeed = location.hasSpeed() ? location.getSpeed() : ERROR;
        lastBearing = location.hasBearing() ? location.getBearing() : ERROR;
        lastHorizontalAccuracy = location.hasAccuracy() ? location.getAccuracy() : ERROR;
        lastVerticalAccuracy = location.hasVerticalAccuracy() ? location.getVerticalAccuracyMeters() : ERROR;
        lastFixDeviceTime = now;
        upToDate = UP_TO_DATE;
        TNAT_SDK_LocationConfiguration.setLastKnownLocation(lastLatitude, lastLongitude, lastAltitude, lastSpeed,
                lastBearing, lastHorizontalAccuracy, lastVerticalAccuracy, location.getTime(), now);

        boolean moved = lastBroadcastLocation == null || lastBroadcastLocation.distanceTo(location) >= distanceMeters;
        boolean delayPassed = now - lastBroadcastTime >= testTimeDeltaMs;
        if (moved && delayPassed && (!passive || runTestsOnPassive)) {
            lastBroadcastLocation = new Location(location);
            lastBroadcastTime = now;
            TUBroadcastManager.getInstance(context).sendBroadcast(new Intent(TUSDKCallbacks.getLocationChangedAction()));
        }
    }

    private static void restoreLastKnownLocation() {
        if (lastFixDeviceTime != 0L) {
            return;
        }
        try {
            String stored = TNAT_SDK_LocationConfiguration.getLastKnownLocation();
            if (stored == null) {
                return;
            }
            JSONObject json = new JSONObject(stored);
            lastLatitude = json.getDouble("lastKnownLat");
            lastLongitude = json.getDouble("lastKnownLng");
            lastAltitude = json.getDouble("lastKnownAltitude");
            lastSpeed = json.getDouble("lastKnownSpeed");
            lastBearing = json.getDouble("lastKnownBearing");
            lastHorizontalAccuracy = json.getDouble("lastKnownHorizontalAccuracy");
            lastVerticalAccuracy = json.getDouble("lastKnownVerticalAccuracy");
            lastFixDeviceTime = json.getLong("lastLocationChangeInDeviceTime");
        } catch (Exception e) {
            TNAT_SDK_Logger.w(TAG, "Could not restore the last location " + e.getMessage());
        }
    }

    public static boolean validLocation(Location location) {
        if (location == null) {
            return false;
        }
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        return lat != ERROR && lng != ERROR && lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180;
    }

    public static double getLastKnownLatitude() {
        return lastLatitude;
    }

    public static double getLastKnownLongitude() {
        return lastLongitude;
    }

    public static double getLastKnownAltitude() {
        return lastAltitude;
    }

    public static double getLastKnownHorizontalAccuracy() {
        return lastHorizontalAccuracy;
    }

    public static double getLastKnownVerticalAccuracy() {
        return lastVerticalAccuracy;
    }

    /** Seconds since the last fix; the error code when there is none. */
    public static int getLastLocationAge() {
        if (lastFixDeviceTime == 0L) {
            return T_StaticDefaultValues.getDefaultErrorCode();
        }
        return (int) ((System.currentTimeMillis() - lastFixDeviceTime) / 1000L);
    }

    /** 1 up to date, 2 not up to date, 3 stale (updates stopped in the background). */
    public static int isLocationUpToDate() {
        return upToDate;
    }

    public static void useStaleLocation() {
        upToDate = STALE;
    }

    public static void resetLocationUpToDate() {
        upToDate = NOT_UP_TO_DATE;
    }

    public static boolean isConnected() {
        return connected;
    }

    /** A fix is known, current or restored. */
    public static boolean isLocationAvailable() {
        return lastFixDeviceTime != 0L;
    }

    /** "[speed,bearing]" */
    public static String getFormatedLastKnownSpeedDirectionInfo() {
        return String.format(Locale.ENGLISH, "[%s,%s]", lastSpeed, lastBearing);
    }
}
