package com.raltatia.sdk.framework;

/**
 * TUBaseLogCode contains log ranges for the LogCode to ensure non-overlapping codes.
 */
enum TUBaseLogCode {
    /**
     * Bounds are inclusive and must not overlap, because each code is classified by the one range
     * that contains it.
     */
    ERROR(100, 199),
    WARNING(200, 299),
    INFO(300, 399),
    DEBUG(400, 999);

    public final int low;
    public final int high;

    TUBaseLogCode(final int low, final int high) {
        this.low = low;
        this.high = high;
    }

    /**
     * Inclusive on both ends: 199 is an error and 200 is a warning. A value outside every range
     * matches none of the checks.
     */
    private static boolean isLogCodeType(int value, TUBaseLogCode logCodeType){
        return logCodeType.low <= value && value <= logCodeType.high;
    }

    /**
     * This function is used to evaluate if the given log code is intended for printing error logs
     *
     * @param value is the log code the user wants to print
     * @return true if the given log code is intended for printing error logs
     */
    public static boolean isError(int value){
        return isLogCodeType(value, ERROR);
    }

    /**
     * This function is used to evaluate if the given log code is intended for printing warning logs
     *
     * @param value is the log code the user wants to print
     * @return true if the given log code is intended for printing warning logs
     */
    public static boolean isWarning(int value){
        return isLogCodeType(value, WARNING);
    }

    /**
     * This function is used to evaluate if the given log code is intended for printing info logs
     *
     * @param value is the log code the user wants to print
     * @return true if the given log code is intended for printing info logs
     */
    public static boolean isInfo(int value){
        return isLogCodeType(value, INFO);
    }
}
