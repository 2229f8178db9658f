/*
 * Runs the active network tests and records their results. startActiveTest holds a class-wide lock
 * while it starts the light sensor and writes last-run times to preferences. It then runs a
 * server-response measurement, then an optional throughput test, then an optional ping or
 * traceroute, and collects everything into one result object. The traceroute and video entry
 * points only reset the connection-changed flag and hand off to a new TTQoSHelperFunctions.
 */
package com.raltatia.sdk.framework;

import android.content.Context;
import android.os.Bundle;
import android.telephony.CellInfo;

import java.util.List;

/**
 * All members are static, so the lock and the light readings are shared across every caller in the
 * process.
 */
class TTQoSTests {

    /**
     * A single static lock, so at most one startActiveTest body runs at a time. A second caller
     * blocks until the first returns.
     */
    private static final Object startSRandTPTestObject = new Object();

    /**
     * Starts at the not-performed code. It is overwritten when a test starts and again by each
     * later listener callback.
     */
    private static float lightReading = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private static int sensorAccuracy = T_StaticDefaultValues.getDefaultTestNotPerformedCode();

    /**
     * Registered during a test, so each new sensor reading replaces the stored values. The values
     * present when the test ends are what get copied into the result.
     */
    private static TULightSensor.LightReadingListener lightReadingListener = (reading, accuracy) -> {
        lightReading = reading;
        sensorAccuracy = accuracy;
    };

    public static TNAT_SDK_QOS_Result startActiveTest(
            final Context context,
            final TUConnectivityState connectivityState,
            long latestCurrentTimeMillis,
            TTQoSDynamicTestContainer testContainer,
            final int connectionID,
            final int testTrigger,
            boolean doThroughputTest,
            final TUSignalStrength latestSignalStrength,
            final List<CellInfo> latestNeighbouringCellsInfo,
            final boolean screenOnSignalStrengthAssessment
    ) {
        // The flag is reset before taking the lock. A caller that waits on the lock has therefore
        // already cleared it.
        TTQoSFileIO.setConnectionChanged(false);

        synchronized (startSRandTPTestObject) {
            TULightSensor.startLightSensor(context);
            lightReading = TULightSensor.getLightReading();
            sensorAccuracy = TULightSensor.getLightSensorAccuracy();
            TULightSensor.setLuxReadingListener(lightReadingListener);

            // The rounded value replaces the parameter. From here on, every start timestamp and
            // every preference write uses it.
            latestCurrentTimeMillis = TUUtilityFunctions.getCurrentTimeSecondsRounded(latestCurrentTimeMillis);

            // Only a ConnectionChange trigger records this time as the last connection QoS time.
            if (testTrigger == TNAT_SDK_TEST_TRIGGER_ENUM.ConnectionChange.getValue()) {
                TNAT_SDK_NetworkFilter.setLastConnectionQOSTimeInSeconds(context, latestCurrentTimeMillis);
            }

            final TNAT_SDK_QOS_Result testResults = new TNAT_SDK_QOS_Result(true);

            //-----Set Timestamp------

            testResults.setQosStartTime(latestCurrentTimeMillis);
            testResults.setTimeSinceLastSRTest(TNAT_SDK_NetworkFilter.getTimeSinceLastSRTest(TNAT_INTERNAL_Globals.getContext(), latestCurrentTimeMillis));

            // A throughput run records its start under a throughput key. A server-response-only
            // run records under a server-response key instead. In each case a mobile connection
            // selects the key ending in 2, and any other connection selects the key ending in 1.
            if (doThroughputTest) {
                testResults.setTimeSinceLastTPTest(TNAT_SDK_NetworkFilter.getTimeSinceLastTPTest(TNAT_INTERNAL_Globals.getContext(), latestCurrentTimeMillis));
                //----Update Time the QoS Test Was Last Run Since the QoS test is Running -----
                final String activeTestKey = (TUUtilityFunctions.isMobileConnectionType(connectivityState)) ? "last_qos_test_2" : "last_qos_test_1";
                TUConfiguration.setLongForPreferenceKey(context, activeTestKey, latestCurrentTimeMillis);
            } else {

                // Stored as a decimal string under a separate key, in addition to the
                // per-connection key below.
                TUConfiguration.setValueFromPreferenceKey(context, "TTQoS: LAST_SERVER_RESPONSE_TEST_TIME", Long.toString(latestCurrentTimeMillis));
                //----Update Time the Server Response Test Was Last Run Since it is Running -----
                final String activeTestKey = (TUUtilityFunctions.isMobileConnectionType(connectivityState)) ? "last_sr_test_2" : "last_sr_test_1";
                TUConfiguration.setLongForPreferenceKey(context, activeTestKey, latestCurrentTimeMillis);
            }

            // Get QoS servers for throughput and server response tests
            final String[] serverUrls = TTQoSTestConfiguration.getQoSServersForTPAndSR(testContainer);
            testResults.setTuSignalStrength(latestSignalStrength);

            // Update device state and neighbour cell information
            TTQoSFileIO.updateBundleWithDeviceStateInformation(testResults, context, connectivityState, latestNeighbouringCellsInfo, screenOnSignalStrengthAssessment);

            TTQoSFileIO.broadCastStartingTest(context, true);
            final TTQoSHelperFunctions qosFunctions = new TTQoSHelperFunctions();
            // Only element 2 of the server list is used for the server-response test, so the list
            // must have at least three entries. The whole array goes to the throughput test.
            final TTQoSServerResponseResult serverResult = qosFunctions.startServerResponseMeasurements(testContainer, serverUrls[2]);


            testResults.setSrResult(serverResult);

            // A cancelled server-response test makes the method return null. No throughput, ping,
            // end time or light values are recorded, so callers must handle null.
            if (testResults.getSrResult().isCancelled()) {
                return null;
            } else {
                // The post-test delay is applied only when another test follows: a throughput
                // test, ICMP or traceroute.
                if (doThroughputTest || testContainer.getIcmpConfig().isIcmpEnabled() || testContainer.getIcmpConfig().isTracerouteEnabled()) {
                    TTQoSFileIO.delayLoop(testContainer.getSrPostDelay());
                }
            }

            if (doThroughputTest) {
                final TTQoSThroughputResult throughputTestPayload = qosFunctions.activeThroughputTest(
                        context,
                        testContainer,
                        serverUrls,
                        testResults
                );

                testResults.setTpResult(throughputTestPayload);
            } else {
                // Without a throughput run, an empty result is still stored, so the later calls to
                // getTpResult() never see a missing object.
                testResults.setTpResult(new TTQoSThroughputResult());
            }

            // Service-state data is filled in here only if the device-state update above did not
            // already provide it. The download status is passed along with it.
            if (!testResults.isServiceStateInfoPopulated()) {
                TTQoSFileIO.updateBundleWithServiceStateInformation(testResults, context, testResults.getTpResult().getDownloadTPStatus());
            }

            TTQoSPingResult pingResultForSession;

            // Ping runs only when the throughput result is not cancelled and ICMP or traceroute is
            // enabled. Otherwise an empty ping result is stored.
            if (!testResults.getTpResult().isCancelled()
                    && (testContainer.getIcmpConfig().isIcmpEnabled() || testContainer.getIcmpConfig().isTracerouteEnabled())) {
                pingResultForSession = qosFunctions.startPingTest(testContainer.getIcmpConfig());
            } else {
                pingResultForSession = new TTQoSPingResult();
            }

            testResults.setPingResult(pingResultForSession);

            // Overall success criteria is if any of the three tests have succeeded
            boolean atLeastOneTestSuccess = testResults.getTpResult().isSuccess()
                    || testResults.getSrResult().isSuccess()
                    || pingResultForSession.isSuccess();

            //-----Set End Time on QoS Object------

            final long endTimeStamp = System.currentTimeMillis();
            // The end time comes from the system clock and is rounded the same way as the start
            // time.
            testResults.setQoSEndTime(TUUtilityFunctions.getCurrentTimeSecondsRounded(endTimeStamp));

            testResults.setSuccess(atLeastOneTestSuccess);
            testResults.setConnectionID(connectionID);
            testResults.setTestTrigger(testTrigger);

            TTQoSFileIO.getByteCounters(testResults, connectivityState);

            testResults.setLightReading(lightReading);
            testResults.setLightSensorAccuracy(sensorAccuracy);
            return testResults;
        }
    }

    /**
     * Traceroute bypasses the lock and the light sensor. It only clears the connection-changed
     * flag and returns the helper's Bundle.
     */
    public static Bundle startTraceroute(TTQOSICMPConfig icmpConfig, String hostname, String ip) {

        TTQoSFileIO.setConnectionChanged(false);
        final TTQoSHelperFunctions qosFunctions = new TTQoSHelperFunctions();
        return qosFunctions.startTracerouteTest(icmpConfig, hostname, ip);
    }

    public static TTQoSVideoResult startVideoTest(Context context,
                                                  TTQoSVideoConfig videoConfig,
                                                  String deploymentKey,
                                                  String videoApiAddress,
                                                  boolean verbose) {
        TTQoSFileIO.setConnectionChanged(false);
        // The video test clears any connection listener before it starts. It also broadcasts its
        // start with false, where the active test broadcasts with true.
        TTQoSFileIO.setOnConnectionListener(null);
        TTQoSFileIO.broadCastStartingTest(context, false);

        final TTQoSHelperFunctions qosFunctions = new TTQoSHelperFunctions();
        return qosFunctions.startVideoTest(context, videoConfig, deploymentKey, videoApiAddress, verbose);
    }
}
