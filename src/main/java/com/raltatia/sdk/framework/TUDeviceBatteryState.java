/*
 * Battery states carrying fixed integer codes that differ from declaration order, so callers read
 * the code through getValue, not the ordinal.
 */
package com.raltatia.sdk.framework;

enum TUDeviceBatteryState {
    TUDeviceBatteryStateUnknown(1),
    TUDeviceBatteryStateCharging(4),
    TUDeviceBatteryStateDischarging(2),
    TUDeviceBatteryStateNotCharging(3),
    TUDeviceBatteryStateFull(5);

    private int value;

    TUDeviceBatteryState(final int value) {
        this.value = value;
    }

    @SuppressWarnings("unused")
    public int getValue() {
        return value;
    }
}
