package com.raltatia.sdk.framework;

import android.util.SparseArray;

/**
 * Connection type of the device, as written in the Connection table and the callbacks.
 */
public enum TUConnectivityState {
    UNKNOWN(0),
    NONE(1),
    NO_SERVICE(2),
    CALL_SERVICE_ONLY(3),
    CALL_SERVICE_ONLY_ROAMING(4),
    MOBILE(5),
    MOBILE_ROAMING(6),
    WIFI(7),
    WIFI_ROAMING(8),
    ETHERNET(9);

    private final int repNumber;
    private static final SparseArray<TUConnectivityState> repToEnum;

    TUConnectivityState(int repNumber) {
        this.repNumber = repNumber;
    }

    public int getRepNumber() {
        return repNumber;
    }

    static {
        TUConnectivityState[] values = values();
        repToEnum = new SparseArray<>(values.length);
        for (TUConnectivityState r : values) {
            repToEnum.put(r.repNumber, r);
        }
    }

    public static TUConnectivityState fromRepNumber(int rep) {
        return repToEnum.get(rep, UNKNOWN);
    }
}
