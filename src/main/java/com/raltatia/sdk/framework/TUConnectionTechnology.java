package com.raltatia.sdk.framework;

import android.util.SparseArray;

/**
 * Mobile radio technology; the rep number is the TelephonyManager.NETWORK_TYPE_* value.
 */
public enum TUConnectionTechnology {
    UNKNOWN(0),
    GPRS(1),
    EDGE(2),
    UMTS(3),
    CDMA(4),
    EVDO_0(5),
    EVDO_A(6),
    RTT1X(7),
    HSDPA(8),
    HSUPA(9),
    HSPA(10),
    IDEN(11),
    EVDO_B(12),
    LTE(13),
    EHRPD(14),
    HSPAP(15),
    GSM(16),
    TD_SCDMA(17),
    IWLAN(18),
    LTE_CA(19),
    NR(20);

    private final int repNumber;
    private static final SparseArray<TUConnectionTechnology> repToEnum;

    TUConnectionTechnology(int repNumber) {
        this.repNumber = repNumber;
    }

    public int getRepNumber() {
        return repNumber;
    }

    static {
        TUConnectionTechnology[] values = values();
        repToEnum = new SparseArray<>(values.length);
        for (TUConnectionTechnology r : values) {
            repToEnum.put(r.repNumber, r);
        }
    }

    public static TUConnectionTechnology fromRepNumber(int rep) {
        return repToEnum.get(rep, UNKNOWN);
    }

    /** @param networkType a TelephonyManager.NETWORK_TYPE_* value */
    public static TUConnectionTechnology fromMobileTechnology(int networkType) {
        return fromRepNumber(networkType);
    }
}
