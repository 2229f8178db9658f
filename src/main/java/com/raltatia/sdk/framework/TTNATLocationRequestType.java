/*
 * Maps SDK location priority levels, each tagged with an int code from 0 to 3, to the
 * TULocationRequestType constants of the same name, and turns an int code back into a constant,
 * with balanced power accuracy as the fallback in both directions.
 */
package com.raltatia.sdk.framework;

enum TTNATLocationRequestType {

    PRIORITY_NO_POWER(0),
    PRIORITY_BALANCED_POWER_ACCURACY(1),
    PRIORITY_HIGH_ACCURACY(2),
    PRIORITY_LOW_POWER(3);

    private static final String TAG = "TTNATLocationRequestType";

    public int priority = -1;

    private TTNATLocationRequestType(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Gets the Location request type from the SDK type to the NATServices type
     */
    public static TULocationRequestType getLocationRequestType(TTNATLocationRequestType natServiceType) {
        switch (natServiceType) {
            case PRIORITY_HIGH_ACCURACY: {
                return TULocationRequestType.PRIORITY_HIGH_ACCURACY;
            }

            case PRIORITY_NO_POWER: {
                return TULocationRequestType.PRIORITY_NO_POWER;
            }

            case PRIORITY_LOW_POWER: {
                return TULocationRequestType.PRIORITY_LOW_POWER;
            }
            case PRIORITY_BALANCED_POWER_ACCURACY:
                return TULocationRequestType.PRIORITY_BALANCED_POWER_ACCURACY;

            // Reached only by a constant without its own case above; a null argument throws before
            // the switch is entered.
            default: {
                return TULocationRequestType.PRIORITY_BALANCED_POWER_ACCURACY;
            }
        }
    }

    public static TTNATLocationRequestType getLocationRequestTypeFromInt(int priority) {
        TTNATLocationRequestType[] requestTypes = values();
        int requestTypeCount = requestTypes.length;

        // Linear scan over the constants; for example 3 returns PRIORITY_LOW_POWER, while 7
        // matches nothing, logs an error and falls through to balanced power.
        for (int index = 0; index < requestTypeCount; ++index) {
            TTNATLocationRequestType requestType = requestTypes[index];
            if (requestType.priority == priority) {
                return requestType;
            }
        }

        TNAT_SDK_Logger.e(TAG, "Wrong value for location type: " + priority, "Value passed in method is out of range <0,3>");
        return PRIORITY_BALANCED_POWER_ACCURACY;
    }
}
