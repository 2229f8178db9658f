/*
 * Schedules delayed retries of the deployment key check and keeps the attempt count as a string
 * preference under one key. A retry reads the count to pick its delay, then on the handler thread
 * raises the count before calling the non-blocking token validation. Resetting writes zero and
 * clears the registration error code.
 */
package com.raltatia.sdk.framework;

import android.content.Context;

class TNAT_SDK_Token_Check {

    public static final String TAG = "TNAT_SDK_Token_Check";

    /**
     * Delays in milliseconds indexed by attempt count: attempt 0 waits 2000 and attempt 1 waits
     * 4000.
     */
    private static final int[] retryCountList = new int[]{(2 * 1000), (4 * 1000)};

    public TNAT_SDK_Token_Check() {
    }

    public static int[] getCountList() {
        return retryCountList;
    }

    public static int getRetryAttempts(Context context) {
        String retryCountString = TUConfiguration.getValueFromPreferenceKey(context, "DKRetryAttempts");
        int retryAttempts = 0;

        // The first read stores 0 so later reads find a value; a stored value that is not a number
        // makes parseInt throw.
        if (retryCountString == null) {
            TUConfiguration.setValueFromPreferenceKey(context, "DKRetryAttempts", String.valueOf(retryAttempts));
        } else {
            retryAttempts = Integer.parseInt(retryCountString);
        }

        return retryAttempts;
    }

    private static void increaseRetryAttemptCount(Context context) {
        String retryCountString = TUConfiguration.getValueFromPreferenceKey(context, "DKRetryAttempts");
        int retryAttempts = 0;

        if (retryCountString != null) {
            retryAttempts = Integer.parseInt(retryCountString);
        }

        ++retryAttempts;
        TUConfiguration.setValueFromPreferenceKey(context, "DKRetryAttempts", String.valueOf(retryAttempts));
    }

    public static void resetRetryAttempts(Context context) {
        TUConfiguration.setValueFromPreferenceKey(context, "DKRetryAttempts", String.valueOf(0));
        TURegistration.resetErrorCode();
    }

    public static void retryRequestToValidateDepKey(final TUInitialization_Object tutInit) {
        try {
            int retryAttempts = getRetryAttempts(tutInit.getContext());
            long postDelay = 0;
            // Once the count reaches the list length, for example 2 or more, the delay stays 0 and
            // the check is posted with no wait.
            if (retryAttempts < retryCountList.length) {
                postDelay = (long) retryCountList[retryAttempts];
            }

            TNAT_SDK_HandlerThread.postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The count is raised before validating, so any retry scheduled after this
                        // one picks the next delay.
                        TNAT_SDK_Token_Check.increaseRetryAttemptCount(tutInit.getContext());
                        TURegistration.isTokenValidNonBlocking(tutInit.getContext(), tutInit.getDeploymentKey(), tutInit.shouldBroadcast(), tutInit.isFromInit(), tutInit.isFromService());
                    } catch (Exception ex) {
                        TNAT_SDK_Logger.e(TAG, ex.getMessage(), ex);
                    }

                }
            }, postDelay);
        } catch (Exception ex) {
            TNAT_SDK_Logger.e(TAG, "Error in DK check retry.", ex);
        }

    }
}
