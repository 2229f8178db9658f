/*
 * Takes single light readings from the default light sensor and keeps the latest one, with its
 * accuracy, in static state. startLightSensor registers one shared SensorEventListener. The first
 * event unregisters it, stores the lux value range-checked, timestamps it, and notifies any
 * pending listener once. The getters return stored values only within five seconds of that
 * timestamp and report the not-performed defaults after that, so a fresh value needs another
 * start.
 */
package com.raltatia.sdk.framework;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

final class TULightSensor
{
    public interface LightReadingListener{
        void onLuxAvailable(float lux, int sensorAccuracy);
    }

    private static Sensor lightSensor;
    private static SensorManager sensorManager;

    private static float lightReading = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private static int sensorAccuracy = TUEnums.LIGHT_SENSOR_ACCURACY.NOT_PERFORMED.getValue();

    /**
     * Guards against double registration. startLightSensor sets it, and only stopLightSensor
     * clears it, which happens from the sensor callback.
     */
    private static boolean isSensorCallbackRegistered = false;

    private static final int LUX_READING_THRESHOLD = 5 * 1000; // 5 sec

    /**
     * Elapsed-realtime milliseconds of the last stored reading, which isValid compares against
     * LUX_READING_THRESHOLD.
     */
    private static long lastLuxReadingTimestamp = 0L;

    private static LightReadingListener listener = null;

    private static SensorEventListener sensorEventListener = new SensorEventListener(){

        @Override
        public void onSensorChanged(SensorEvent event)
        {
            try
            {
                // Unregistering first makes this a one-shot read, because no further events are
                // delivered once the listener is removed.
                stopLightSensor();

                lightReading = event.values[0];

                sensorAccuracy = getSensorAccuracyEnum(event.accuracy);

                // Values outside 0 to 150000 lux are stored as the error code rather than dropped,
                // and they still count as a fresh reading.
                if (lightReading < 0 || lightReading > 150000)
                    lightReading = T_StaticDefaultValues.getDefaultErrorCode();

                lastLuxReadingTimestamp = SystemClock.elapsedRealtime();

                // The pending listener is cleared after one call, so each setLuxReadingListener
                // gets at most one notification.
                if(listener != null) {
                    listener.onLuxAvailable(lightReading, sensorAccuracy);
                    listener = null;
                }
            }
            catch (Exception e)
            {
                TULog.utilitiesLog(TUBaseLogCode.ERROR.high,
                        "LReading",
                        "Exception during l reading",
                        e);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy)
        {
        }
    };

    /**
     * Gets the last lux reading. Readings below 0 or above 150000 are stored as the default
     * error code.
     *
     * @return The last measured light reading if read in the last
     * {@link TULightSensor#LUX_READING_THRESHOLD} milliseconds, otherwise the default
     * "test not performed" code.
     */
    public static float getLightReading()
    {
        if (isValid())
            return lightReading;
        else
            return T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    }

    public static int getLightSensorAccuracy()
    {
        if (isValid())
            return sensorAccuracy;
        else
            return TUEnums.LIGHT_SENSOR_ACCURACY.NOT_PERFORMED.getValue();
    }

    private static int getSensorAccuracyEnum(int pSensorCode)
    {
        // Codes -1 to 3 are the SensorManager SENSOR_STATUS values, from no contact through high.
        // Any other code maps to UNKNOWN.
        switch (pSensorCode)
        {
            case -1:
                return TUEnums.LIGHT_SENSOR_ACCURACY.SENSOR_STATUS_NO_CONTACT.getValue();
            case 0:
                return TUEnums.LIGHT_SENSOR_ACCURACY.SENSOR_STATUS_UNRELIABLE.getValue();
            case 1:
                return TUEnums.LIGHT_SENSOR_ACCURACY.SENSOR_STATUS_LOW.getValue();
            case 2:
                return TUEnums.LIGHT_SENSOR_ACCURACY.SENSOR_STATUS_MEDIUM.getValue();
            case 3:
                return TUEnums.LIGHT_SENSOR_ACCURACY.SENSOR_STATUS_HIGH.getValue();
            default:
                return TUEnums.LIGHT_SENSOR_ACCURACY.UNKNOWN.getValue();
        }

    }

    /**
     * Checks if the last received light reading is valid in terms of timestamp.
     *
     * @return if value was read within the last {@link TULightSensor#LUX_READING_THRESHOLD}
     * milliseconds.
     */
    private static boolean isValid()
    {
        // Example: a reading stored at 100000 ms is served until 104999 ms, and from 105000 ms the
        // getters return the defaults.
        return SystemClock
                .elapsedRealtime() < lastLuxReadingTimestamp + LUX_READING_THRESHOLD;
    }

    /**
     * The listener is notified once with the next reading and then cleared.
     */
    public static void setLuxReadingListener(LightReadingListener luxListener)
    {
        listener = luxListener;
    }

    public static void startLightSensor(Context pContext)
    {

        try
        {
            if (!isSensorCallbackRegistered)
            {
                // The flag is set before registering, so a second start while the first event is
                // still pending is ignored.
                isSensorCallbackRegistered = true;
                if (sensorManager == null)
                {
                    sensorManager = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
                }

                if (sensorManager != null)
                {
                    if (lightSensor == null)
                        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

                    // Events arrive on the SDK's main handler thread, so the callback and the stop
                    // it performs run there.
                    sensorManager.registerListener(sensorEventListener,
                            lightSensor,
                            SensorManager.SENSOR_DELAY_NORMAL,
                            TNAT_SDK_HandlerThread.getMainSDKHandler());
                }
            }
        }
        catch (Exception e)
        {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.high,
                    "LReading",
                    "Exception during l reading start",
                    e);
        }
    }

    private static void stopLightSensor()
    {
        if (isSensorCallbackRegistered)
        {
            if (sensorManager != null)
            {
                // Without a known sensor, every registration of the listener is removed.
                if (lightSensor != null)
                    sensorManager.unregisterListener(sensorEventListener, lightSensor);
                else
                    sensorManager.unregisterListener(sensorEventListener);
            }

            isSensorCallbackRegistered = false;
        }
    }
}
