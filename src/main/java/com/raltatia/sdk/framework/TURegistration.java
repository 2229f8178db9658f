package com.raltatia.sdk.framework;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Client of the licence server: registration (API key in, deployment key out) and the deployment key check.
 * A key counts only when the server's answer passes TUSecurity's signature check.
 */
class TURegistration {

    private static final String TAG = "TURegistration";
    private static final String LAST_ERROR_CODE_KEY = "RegistrationErrorCode";
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 10000;

    public static void registerDevicesWithAPIKey(final Context context, final String apiKey, final String referrer) {
        register(context, apiKey, referrer);
    }

    public static void registerDevicesWithRegistrationID(final Context context, final String apiKey) {
        register(context, apiKey, null);
    }

    private static void register(final Context context, final String apiKey, final String referrer) {
        runOffThread(new Runnable() {
            @Override
            public void run() {
                TUInitialization_Object result = new TUInitialization_Object(context, null, apiKey, true, referrer, true, false);
                Map<String, String> params = commonParameters(context);
                params.put("apiKey", apiKey);
                params.put("referrer", referrer == null ? "" : referrer);
                JSONObject answer = post(context, new TUDSCConfiguration(context).getLatestRegistrationUrl(), params);
                String deploymentKey = answer == null ? "" : answer.optString("deploymentKey", "");
                boolean accepted = !deploymentKey.isEmpty() && isSigned(answer);
                if (accepted) {
                    result.setDepKey(deploymentKey);
                }
                result.setWasSuccessFull(accepted);
                Intent intent = new Intent(TUSDKCallbacks.getDeploymentKeyReceivedAction());
                intent.putExtra(TUSDKCallbacks.getDeploymentKeyReceivedSuccessExtra(), result);
                TUBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    /**
     * Asks the licence server whether the deployment key is valid; the answer is sent as DKValidationComplete.
     */
    public static void isTokenValidNonBlocking(final Context context, final String deploymentKey, final boolean shouldBroadcast,
                                               final boolean fromInit, final boolean fromService) {
        runOffThread(new Runnable() {
            @Override
            public void run() {
                TUInitialization_Object result = new TUInitialization_Object(context, deploymentKey, null, shouldBroadcast, null, fromInit, fromService);
                Map<String, String> params = commonParameters(context);
                params.put("deploymentKey", deploymentKey);
                JSONObject answer = post(context, new TUDSCConfiguration(context).getLatestDeploymentCheckUrl(), params);
                result.setWasSuccessFull(answer != null && answer.optBoolean("valid", false) && isSigned(answer));
                Intent intent = new Intent(TUSDKCallbacks.getDKValidationCompleteAction());
                intent.putExtra(TUSDKCallbacks.getDKValidationSuccessExtra(), result);
                TUBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    public static void resetErrorCode() {
        Context context = TNAT_INTERNAL_Globals.getContext();
        if (context != null) {
            TUConfiguration.setValueFromPreferenceKey(context, LAST_ERROR_CODE_KEY, "");
        }
    }

    private static void runOffThread(Runnable task) {
        Thread thread = new Thread(task, "TUSdkRegistration");
        thread.setUncaughtExceptionHandler(TNAT_SDK_UncaughtExceptionHandler.getInstance());
        thread.start();
    }

    private static Map<String, String> commonParameters(Context context) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("package", TUHostApplicationInformation.getAppPackageName(context));
        params.put("appVersion", TUHostApplicationInformation.getAppVersionBuild(context));
        params.put("sdkVersion", TNAT_SDK_SystemConfiguration.getSDKVersion());
        params.put("sdkId", String.valueOf(TNAT_SDK_SystemConfiguration.getSdkId()));
        params.put("deviceId", TUDeviceInfo.getDeviceId(context));
        return params;
    }

    // The answer must be signed with the licence server's certificate.
    private static boolean isSigned(JSONObject answer) {
        try {
            return TUSecurity.passesSecurityCheck(answer.optString("hash1", null), answer.optString("hash2", null),
                    answer.optString("hash3", null), answer.optString("signature", null));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * POSTs the form to the URL. Returns the JSON answer of a 2xx response, or null. A refusal by the server
     * (a non-2xx answer) is recorded: its code, and the failure time that holds back the next init for 48 hours.
     */
    private static JSONObject post(Context context, String urlString, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(urlString).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                TUConfiguration.setValueFromPreferenceKey(context, LAST_ERROR_CODE_KEY, String.valueOf(code));
                TUConfiguration.setLastTimeThisSDKFailedInit(context, String.valueOf(System.currentTimeMillis()));
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                TUUtilityFunctions.copy(in, body);
            }
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Licence server request failed: " + e.getMessage(), e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
