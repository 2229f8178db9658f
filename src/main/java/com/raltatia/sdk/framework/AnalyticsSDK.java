package com.raltatia.sdk.framework;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Public SDK entry point, reached through INSTANCE.
 */
public interface AnalyticsSDK {
    /**
     * Method to initialize the SDK
     *
     * @param inputContext application context
     * @param dk           the SDK deployment key
     */
    void initialize(Context inputContext, String dk) throws TUException;

    void initializeWithDeploymentKey(String key, Application application) throws TUException;

    /**
     * Convenience method to initialize the SDK using a compatible builder
     *
     * @param sdkConfig the SDK configuration
     */
    void setConfig(SDKConfig sdkConfig) throws TUException;

    /**
     * Method to start/resume (immediately) any of the SDK functionality
     *
     * @param inputContext application context
     */
    void startDataCollection(Context inputContext);

    /**
     * Method to stop SDK functionality (passive and active tests)
     *
     * @param inputContext application context
     */
    void stopDataCollection(Context inputContext);

    /**
     * Getter method for the reset-able id
     *
     * @param inputContext application context
     * @return Reset-able id
     */
    String getResettableId(Context inputContext);


    Boolean isDataCollectionEnabled(Context context);


    /**
     * Get users data consent stated
     *
     * @param context       application context
     * @param isUserConsent if user content to collect his data
     **/
    void userConsent(Context context, boolean isUserConsent);

    /**
     * Registers the SDK running state BroadcastReceiver
     *
     * @param context         Application context
     * @param receiver        receiver
     * @param actionIntentStr Action intent
     * @return True if all the mandatory params were provided
     */
    boolean registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter actionIntentStr);

    /**
     * Called to unregister the SDK running state BroadcastReceiver
     *
     * @param context  Application context
     * @param receiver reciver to be unregistered
     */
    boolean unRegisterReceiver(Context context, BroadcastReceiver receiver);


    String getRunningState(Context context);

    void setStringParameter(String description, Context context);

    /**
     * Interface fields are implicitly public static final, and are evaluated when the interface is
     * first initialized.
     */
    String VERSION = TNAT_SDK_SystemConfiguration.getSDKVersion();
    /**
     * Broadcast action and extra key names. Senders and listeners must use these exact strings.
     */
    String INITIALIZATION_COMPLETE_ACTION = "SdkDeploymentKeyBroadcast";
    String INITIALIZATION_COMPLETE_EXTRA = "SdkDeploymentKeyStatusExtra";
    /**
     * One shared SDKStandard, created at interface initialization; every caller of INSTANCE uses
     * it.
     */
    AnalyticsSDK INSTANCE = new SDKStandard();
}
