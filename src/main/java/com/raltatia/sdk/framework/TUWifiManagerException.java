/*
 * Carries one of three fixed messages that TUWifiManager uses to tell apart a missing or
 * NPE-throwing WifiManager, a dead system service, and any other failure.
 */
package com.raltatia.sdk.framework;

class TUWifiManagerException extends TUException {

    public static final String WIFI_MANAGER_NULL_EXCEPTION = "Either a system WifiManager could not be retrieved, or NPE was thrown by a WifiManager function";
    public static final String DEAD_SYSTEM_EXCEPTION       = "DeadSystemException was thrown by TUWifimanager.";
    public static final String WIFI_MANAGER_EXCEPTION      = "An Exception was thrown by TUWifimanager.";

    public TUWifiManagerException(String msg) {
        super(msg);
    }
}
