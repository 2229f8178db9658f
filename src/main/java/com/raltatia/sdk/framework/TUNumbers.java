/*
 * Shared numeric limits and unit conversion factors.
 */
package com.raltatia.sdk.framework;

class TUNumbers {
    public static final String INT_28BIT_MAX_STRING = String.valueOf(0xFFFFFFF);
    public static final String INT_MAX_VALUE_STRING = String.valueOf(Integer.MAX_VALUE);
    public static final int INT_28BIT_MAX = 0xFFFFFFF;
    public static final int INT_24BIT_MAX = 0xFFFFFF;
    public static final long LONG_36BIT_MAX = 0xFFFFFFFFFL;
    public static final int MILLIS_TO_NANOS = 1000 * 1000;
    public static final int INT_16BIT_MAX = (1 << 16) - 1;
    public static final long VERSION_CODE_MASK = 0xFFFFFFFFL;
    /**
     * The product is evaluated in int, which holds 86,400,000, before widening to long.
     */
    public static final long DAY_TO_MILLIS = 1000 * 60 * 60 * 24;
    public static final int SECONDS_TO_MILLIS = 1000;
    /**
     * Math.pow returns a double; the cast is exact for these powers of two, and 2^30 still fits in
     * an int.
     */
    public static final int ONE_KIB = (int) Math.pow(2, 10);
    public static final int ONE_MIB = (int) Math.pow(2, 20);
    public static final int ONE_GIB = (int) Math.pow(2, 30);
}
