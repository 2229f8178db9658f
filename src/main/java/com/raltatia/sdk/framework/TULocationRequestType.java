/*
 * Location request priorities, each paired with the numeric code that getLocationRequestPriority
 * returns, for example 100 for high accuracy.
 */
package com.raltatia.sdk.framework;

enum TULocationRequestType
{
    PRIORITY_BALANCED_POWER_ACCURACY(102),
    PRIORITY_HIGH_ACCURACY(100),
    PRIORITY_LOW_POWER(104),
    PRIORITY_NO_POWER(105);

    private final int requestPriority;

    TULocationRequestType(int pValue)
    {
        requestPriority = pValue;
    }

    public int getLocationRequestPriority()
    {
        return requestPriority;
    }
}
