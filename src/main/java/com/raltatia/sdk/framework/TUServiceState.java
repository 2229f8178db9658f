package com.raltatia.sdk.framework;

import android.os.Build;
import android.telephony.ServiceState;

import telephony.TelephonyNrReader;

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

    private static TelephonyNrReader getReader() {
        if (TelephonyNrReader.instance == null) {
            TelephonyNrReader.instance = new TelephonyNrReader(Build.VERSION.SDK_INT);
        }
        return TelephonyNrReader.instance;
    }

    private static Integer findNrFrequencyRange(ServiceState serviceState) {
        return getReader().readNrFrequencyRange(serviceState);
    }

    /**
     * Maps the NR state of the ServiceState's data registration (NetworkRegistrationInfo.NR_STATE_*, 0..3) to NR_STATE.
     *
     * @param fallback             returned for a null service state
     * @param fallbackWhenUnread   true: an unreadable NR state also gives the fallback; false: it gives UNKNOWN
     */
    static TUEnums.NR_STATE findNrStatus(ServiceState serviceState, TUEnums.NR_STATE fallback, boolean fallbackWhenUnread) {
        if (serviceState == null) {
            return fallback;
        }
        final Integer nrState = getReader().readNrState(serviceState);
        if (nrState != null) {
            switch (nrState) {
                case 0:
                    return TUEnums.NR_STATE.NONE;
                case 1:
                    return TUEnums.NR_STATE.RESTRICTED;
                case 2:
                    return TUEnums.NR_STATE.NOT_RESTRICTED;
                case 3:
                    return TUEnums.NR_STATE.CONNECTED;
                default:
                    break;
            }
        }
        return fallbackWhenUnread ? fallback : TUEnums.NR_STATE.UNKNOWN;
    }
}
