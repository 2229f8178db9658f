package com.raltatia.sdk.framework;

import android.telephony.ServiceState;

/**
 * The service state as the phone state listener last saw it, with the NR state and NR bearer
 * read from the ServiceState.
 */
class TUServiceState {
    // ServiceState.FREQUENCY_RANGE_MMWAVE
    private static final int FREQUENCY_RANGE_MMWAVE = 4;

    private final TUServiceStateData serviceStateData;

    TUServiceState(TUServiceStateData serviceStateData) {
        this.serviceStateData = serviceStateData;
    }

    TUServiceStateData getServiceStateData() {
        return serviceStateData;
    }

    /** NR is connected, as the display info or the service state tells. */
    boolean isNrStateConnected() {
        return serviceStateData.getNrState() == TUEnums.NR_STATE.CONNECTED
                || findNrStatus(serviceStateData.getServiceState(), TUEnums.NR_STATE.NOT_PERFORMED, true)
                == TUEnums.NR_STATE.CONNECTED;
    }

    /** NR_BEARER value: FR2 for mmWave, FR1 for the other ranges, NONE when NR is not connected. */
    int getNrBearer() {
        final ServiceState serviceState = serviceStateData.getServiceState();
        if (serviceState == null) {
            return TUEnums.NR_BEARER.NOT_PERFORMED.getValue();
        }
        if (!isNrStateConnected()) {
            return TUEnums.NR_BEARER.NONE.getValue();
        }
        final Integer range = findNrFrequencyRange(serviceState);
        if (range == null || range <= 0) {
            return TUEnums.NR_BEARER.ERROR.getValue();
        }
        return range == FREQUENCY_RANGE_MMWAVE
                ? TUEnums.NR_BEARER.FREQUENCY_RANGE_2.getValue()
                : TUEnums.NR_BEARER.FREQUENCY_RANGE_1.getValue();
    }

    private static Integer findNrFrequencyRange(ServiceState serviceState) {
        return null; // TODO(sdk-connectivity)
    }

    /**
     * Maps the NR state of the ServiceState (NetworkRegistrationInfo.NR_STATE_*, 0..3) to NR_STATE.
     *
     * @param fallback returned for a null or unreadable service state
     */
    static TUEnums.NR_STATE findNrStatus(ServiceState serviceState, TUEnums.NR_STATE fallback, boolean useFallbackOnError) {
        return fallback; // TODO(sdk-connectivity)
    }
}
