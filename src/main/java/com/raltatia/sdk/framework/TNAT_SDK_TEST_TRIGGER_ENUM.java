/*
 * Lists the events that can trigger a test, each with a fixed int code, and maps codes back to
 * constants through a lookup built once when the enum loads.
 */
package com.raltatia.sdk.framework;

import android.util.SparseArray;

enum TNAT_SDK_TEST_TRIGGER_ENUM {
    OnStart(0),
    ConnectionChange(1),
    LocationChange(2),
    BackgroundFetch(3),
    OnStop(4),
    OnEnteringForeground(5),
    OnEnteringBackground(6),
    OnManualRequest(7),
    OnExport(8),
    OnServerResponseTimer(9),
    OnThroughputTimer(10),
    ConnectionEnd(11),
    ExportStart(12),
    VideoStart(13),
    VideoEnd(14),
    OnCallStart(15),
    OnCallEnd(16),
    OnPassiveTimer(17),
    OnSecondaryCellChange(18),
    OnArchive(19),
    OnBackgroundProcessing(20),
    OnPathReportStart(21),
    OnPathReportEnd(22),
    OnServiceStart(23);


    private final int value;
    /**
     * Filled only in the static block below and read only by getTriggerFromInt.
     */
    private static final SparseArray<TNAT_SDK_TEST_TRIGGER_ENUM> repToEnum;

    private TNAT_SDK_TEST_TRIGGER_ENUM(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    static {
        TNAT_SDK_TEST_TRIGGER_ENUM[] values = values();
        repToEnum = new SparseArray<>(values.length);

        for (TNAT_SDK_TEST_TRIGGER_ENUM r : values) {
            // A repeated code makes class initialization fail with this exception, so every new
            // constant needs a code that no other constant uses.
            if (repToEnum.get(r.value) != null) {
                throw new RuntimeException("Duplicate representation number "
                        + r.value + " for " + r.name()
                        + ", already assigned to "
                        + repToEnum.get(r.value).name());
            }

            repToEnum.put(r.value, r);
        }

    }


    /**
     * Codes with no constant, such as 24 or -1, give null, so callers must handle a missing
     * trigger.
     */
    public static TNAT_SDK_TEST_TRIGGER_ENUM getTriggerFromInt(int rep) {
        return repToEnum.get(rep);
    }

}
