package com.raltatia.sdk.framework;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.net.URL;

/**
 * Fetches the dynamic server configuration (DSC) and stores it where TUDSCConfiguration reads it (key "tut").
 * The DSC's own address is the stored configuration's "tutConfigurationUrl"; with none, nothing is fetched.
 */
class TUDSCUpdateManager {

    private static final String TAG = "TUDSCUpdateManager";
    static final String CONFIGURATION_KEY = "tut";
    static final String CONFIGURATION_URL_KEY = "tutConfigurationUrl";

    private final Context context;

    public TUDSCUpdateManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Queues the download of the latest configuration, while the dynamic configuration is enabled.
     */
    public void checkForUpdate() {
        final String url = getConfigurationUrl();
        if (url.isEmpty() || !TNAT_SDK_AutomationConfiguration.isDynamicConfigurationEnabled()) {
            return;
        }
        TUNetworkQueue_Controller.addToEndOfQueue(new Runnable() {
            @Override
            public void run() {
                try {
                    TUHttpResponse response = TUDSCDownloader.getATuDownloader().downloadAsResponse(new URL(url));
                    if (response != null && response.getResponseCode() / 100 == 2) {
                        processConfiguration(response.getBodyAsString());
                    }
                } catch (Exception e) {
                    TNAT_SDK_Logger.e(TAG, "DSC download failed.", e);
                }
            }
        }, TUNetworkQueue_Controller.DownloadNewDSCTag);
    }

    private String getConfigurationUrl() {
        try {
            String stored = new TUCPPSharedPreferences(context).getLatestConfiguration(CONFIGURATION_KEY);
            return stored.isEmpty() ? "" : new JSONObject(stored).optString(CONFIGURATION_URL_KEY, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Stores a configuration (a JSON object) and announces it; an invalid one is ignored.
     */
    boolean processConfiguration(String json) {
        try {
            new JSONObject(json);
        } catch (Exception e) {
            return false;
        }
        new TUCPPSharedPreferences(context).putLatestConfiguration(CONFIGURATION_KEY, json);
        TNAT_INTERNAL_Globals.setConfiguration(null);
        TUBroadcastManager.getInstance(context).sendBroadcast(new Intent(T_StaticDefaultValues.getNewDscProcessedAction()));
        return true;
    }
}
