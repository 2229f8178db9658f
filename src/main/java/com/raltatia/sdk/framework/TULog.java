package com.raltatia.sdk.framework;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

final class TULog {
    private static TULoggerConfig configuration = null;
    private static TULoggerListener loggerListener = null;

    private static final Map<String, TULogger> theLoggers = new HashMap<>();

    public interface TULoggerListener {
        void uLog(int i, String str, String str2, Exception exc);
    }

    private TULog() {
    }

    public static void concludeLogs() {
        TULoggerConfig tULoggerConfig = configuration;
        if (tULoggerConfig != null) {
            TULogger logger = getLogger(tULoggerConfig.getSdkReportingName());
            if (logger != null) {
                logger.concludeLogs();
            }
        }
    }

    public static void exportAndClearLogs() {
        TULoggerConfig tULoggerConfig = configuration;
        if (tULoggerConfig != null) {
            TULogger logger = getLogger(tULoggerConfig.getSdkReportingName());
            if (logger != null) {
                logger.exportAndClearLogs();
            }
        }
    }

    public static TULogger getLogger(String str) {
        if (str != null && !str.isEmpty()) {
            return theLoggers.get(str);
        }
        return null;
    }

    public static boolean getPendingExportLogsPref(Context context) {
        boolean z;
        if (context != null) {
            try {
                z = Boolean.valueOf(TUConfiguration.getValueFromPreferenceKey(context, "sharedPreferencePendingExportLogs")).booleanValue();
            } catch (Exception unused) {
                return false;
            }
        } else {
            z = false;
        }
        return z;
    }

    public static TULogger init(TULoggerConfig tULoggerConfig) {
        configuration = tULoggerConfig;
        if (tULoggerConfig == null || tULoggerConfig.getSdkReportingName() == null || configuration.getSdkReportingName().isEmpty()) {
            return null;
        }
        String sdkReportingName = configuration.getSdkReportingName();
        if (!theLoggers.containsKey(sdkReportingName)) {
            theLoggers.put(sdkReportingName, new TULoggerImpl(tULoggerConfig));
        }
        return getLogger(sdkReportingName);
    }

    public static void resetLogger() {
        theLoggers.clear();
    }

    public static void setLoggerUtilitiesListener(TULoggerListener tULoggerListener) {
        loggerListener = tULoggerListener;
    }

    public static void utilitiesLog(int i, String str, String str2, Exception exc) {
        TULoggerListener tULoggerListener = loggerListener;
        if (tULoggerListener != null) {
            tULoggerListener.uLog(i, str, str2, exc);
        } else if (TULoggerImpl.isConsoleLoggingTurnedOn && !TUBaseLogCode.isError(i) && !TUBaseLogCode.isWarning(i)) {
            TUBaseLogCode.isInfo(i);
        }
    }

    public static void warnSystemException(String str, Exception exc, String str2) {
        if (exc.getClass().toString().contains("DeadSystemException")) {
            StringBuilder b2 = new StringBuilder("DeadSystemException thrown: ").append(str2);
            b2.append(Arrays.toString(exc.getStackTrace()));
            utilitiesLog(TUBaseLogCode.WARNING.low, str, b2.toString(), exc);
        } else {
            utilitiesLog(TUBaseLogCode.ERROR.low, str, ExceptionMessageFormatter.format(exc, new StringBuilder("Exception thrown: ").append(str2)), exc);
        }
    }
}
