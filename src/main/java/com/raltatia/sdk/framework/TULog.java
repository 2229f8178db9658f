/*
 * Keeps a process-wide, static registry of TULogger instances keyed by SDK reporting name,
 * together with the most recent configuration and an optional listener. init must run first: it
 * records the configuration and creates a TULoggerImpl for that name at most once. concludeLogs
 * and exportAndClearLogs look up the logger for the stored configuration's name and delegate to
 * it. utilitiesLog and warnSystemException hand messages to the registered listener.
 */
package com.raltatia.sdk.framework;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

final class TULog {
    /**
     * Holds the last value passed to init, even null; concludeLogs and exportAndClearLogs do
     * nothing while it is null.
     */
    private static TULoggerConfig configuration = null;
    private static TULoggerListener loggerListener = null;

    private static final Map<String, TULogger> theLoggers = new HashMap<>();

    public interface TULoggerListener {
        void uLog(int code, String tag, String message, Exception exception);
    }

    private TULog() {
    }

    /**
     * Resolves the logger through the stored configuration's name, so after resetLogger or a
     * failed init no logger is found and the call does nothing.
     */
    public static void concludeLogs() {
        if (configuration != null) {
            TULogger logger = getLogger(configuration.getSdkReportingName());
            if (logger != null) {
                logger.concludeLogs();
            }
        }
    }

    public static void exportAndClearLogs() {
        if (configuration != null) {
            TULogger logger = getLogger(configuration.getSdkReportingName());
            if (logger != null) {
                logger.exportAndClearLogs();
            }
        }
    }

    /**
     * A null or empty name returns null without touching the map, and so does a name never
     * registered.
     */
    public static TULogger getLogger(String sdkReportingName) {
        if (sdkReportingName != null && !sdkReportingName.isEmpty()) {
            return theLoggers.get(sdkReportingName);
        }
        return null;
    }

    /**
     * Only a case-insensitive "true" from Boolean.parseBoolean gives true. A null context, a
     * missing or other value, or any exception while reading gives false.
     */
    public static boolean getPendingExportLogsPref(Context context) {
        boolean pendingExportLogs;
        if (context != null) {
            try {
                pendingExportLogs = Boolean.parseBoolean(TUConfiguration.getValueFromPreferenceKey(context, "sharedPreferencePendingExportLogs"));
            } catch (Exception unused) {
                return false;
            }
        } else {
            pendingExportLogs = false;
        }
        return pendingExportLogs;
    }

    /**
     * The configuration is stored before it is validated, so a null config or one without a name
     * clears it and returns null. For a name already registered, the existing logger is returned
     * and the new config never reaches it. For example, init(a) then init(b) with equal names
     * keeps the logger built from a, while configuration now holds b.
     */
    public static TULogger init(TULoggerConfig loggerConfig) {
        configuration = loggerConfig;
        if (loggerConfig == null || loggerConfig.getSdkReportingName() == null || configuration.getSdkReportingName().isEmpty()) {
            return null;
        }
        String sdkReportingName = configuration.getSdkReportingName();
        if (!theLoggers.containsKey(sdkReportingName)) {
            theLoggers.put(sdkReportingName, new TULoggerImpl(loggerConfig));
        }
        return getLogger(sdkReportingName);
    }

    /**
     * Empties the registry but leaves configuration and listener set; a later init with the same
     * name builds a fresh TULoggerImpl.
     */
    public static void resetLogger() {
        theLoggers.clear();
    }

    public static void setLoggerUtilitiesListener(TULoggerListener listener) {
        loggerListener = listener;
    }

    public static void utilitiesLog(int code, String tag, String message, Exception exception) {
        if (loggerListener != null) {
            loggerListener.uLog(code, tag, message, exception);
        } else if (TULoggerImpl.isConsoleLoggingTurnedOn && !TUBaseLogCode.isError(code) && !TUBaseLogCode.isWarning(code)) {
            TUBaseLogCode.isInfo(code);
        }
    }

    /**
     * Expects a non-null exception. The match is a substring test on the class description. A
     * DeadSystemException is logged as a warning with the raw stack trace appended; every other
     * exception is logged as an error through ExceptionMessageFormatter.
     */
    public static void warnSystemException(String tag, Exception exception, String message) {
        if (exception.getClass().toString().contains("DeadSystemException")) {
            StringBuilder logMessage = new StringBuilder("DeadSystemException thrown: ").append(message);
            logMessage.append(Arrays.toString(exception.getStackTrace()));
            utilitiesLog(TUBaseLogCode.WARNING.low, tag, logMessage.toString(), exception);
        } else {
            utilitiesLog(TUBaseLogCode.ERROR.low, tag, ExceptionMessageFormatter.format(exception, new StringBuilder("Exception thrown: ").append(message)), exception);
        }
    }
}
