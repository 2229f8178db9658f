/*
 * Caches the host app's package name and a version string in static fields. A getter reloads its
 * value from the Context only while the field still holds its sentinel default. After a real value
 * is stored, later calls return it without touching the Context.
 */
package com.raltatia.sdk.framework;

import android.content.Context;
import android.content.pm.PackageInfo;

class TUHostApplicationInformation
{
    private static final String defaultString = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
    private static String appPackageName = defaultString;

    private static String versionNameAndCode = T_StaticDefaultValues.getDefaultErrorCodeString();

    private static String getAppPackageFromContext(Context context)
    {
        appPackageName = context.getPackageName();
        // A null or empty package name resets the cache to the sentinel, so the next call tries
        // again.
        if (appPackageName == null || appPackageName.equals(""))
        {
            appPackageName = defaultString;
        }
        return appPackageName;
    }

    public static String getAppPackageName(Context context)
    {
        if (appPackageName.equals(defaultString))
            return getAppPackageFromContext(context);
        else
            return appPackageName;
    }

    public static String getAppVersionBuild(Context context)
    {
        if (versionNameAndCode.equals(T_StaticDefaultValues.getDefaultErrorCodeString()))
        {
            try
            {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                // This produces, for example, "2.1(45)" for version name 2.1 and the code from
                // getAppVersion. If any exception occurs, the sentinel stays in place and the
                // lookup is retried on the next call.
                versionNameAndCode = packageInfo.versionName + "(" + TUUtilityFunctions
                                                                             .getAppVersion(context,
                                                                                     packageInfo) +
                                             ")";
            }
            catch (Exception ignored)
            {
            }
        }

        return versionNameAndCode;
    }

}
