/*
 * Read-only view of an HTTP response's status, headers, body and server time that can pass through
 * a Parcel.
 */
package com.raltatia.sdk.framework;

import android.os.Parcelable;

import java.util.List;
import java.util.Map;

interface TUHttpResponse extends Parcelable
{
    byte[] getBody();

    String getBodyAsString();

    Map<String, List<String>> getHeaders();

    int getResponseCode();

    long getServerTimeInSecs();

}
