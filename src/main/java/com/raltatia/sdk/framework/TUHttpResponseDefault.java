/*
 * HTTP response value that can travel as a Parcel. writeToParcel writes the status, the headers as
 * a Bundle of string lists, the body length and bytes, and then the server time. The private
 * Parcel constructor reads them back in exactly that order, so changing the order on one side
 * without the other corrupts every later field.
 */
package com.raltatia.sdk.framework;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TUHttpResponseDefault implements TUHttpResponse
{
    public static final Creator<TUHttpResponseDefault> CREATOR =
            new Creator<TUHttpResponseDefault>()
            {
                @Override
                public TUHttpResponseDefault createFromParcel(Parcel in)
                {
                    return new TUHttpResponseDefault(in);
                }

                @Override
                public TUHttpResponseDefault[] newArray(int size)
                {
                    return new TUHttpResponseDefault[size];
                }
            };

    private final int responseCode;
    private final Map<String, List<String>> headers;
    private final byte[] body;

    private long serverTimeInSecs;

    public TUHttpResponseDefault(int responseCode,
            Map<String, List<String>> headers,
            byte[] body,
            long serverTimeInSecs)
    {
        this.responseCode = responseCode;
        this.headers = headers;
        // The body is copied on the way in and again in getBody, so callers cannot alter the
        // stored bytes. The headers map is kept as passed.
        this.body = body.clone();
        this.serverTimeInSecs = serverTimeInSecs;
    }

    public byte[] getBody()
    {
        return body.clone();
    }

    public String getBodyAsString()
    {
        return TUStandardByteProcessing.getString(body);
    }

    public Map<String, List<String>> getHeaders()
    {
        return headers;
    }

    public int getResponseCode()
    {
        return responseCode;
    }

    @Override
    public long getServerTimeInSecs()
    {
        return serverTimeInSecs;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(responseCode);

        Bundle headersBundle = new Bundle();
        for (Map.Entry<String, List<String>> header : headers.entrySet())
            headersBundle.putStringArrayList(header.getKey(), new ArrayList<>(header.getValue()));
        dest.writeBundle(headersBundle);

        dest.writeInt(body.length);
        dest.writeByteArray(body);
        dest.writeLong(serverTimeInSecs);
    }

    private TUHttpResponseDefault(Parcel in)
    {
        responseCode = in.readInt();

        ClassLoader loader = getClass().getClassLoader();
        Bundle headersBundle = in.readBundle(loader);
        headers = new HashMap<>();
        // Headers come back in a HashMap, so any ordering of the sender's map is lost.
        for (String key : headersBundle.keySet())
            headers.put(key, headersBundle.getStringArrayList(key));

        // The array is sized from the length written before the bytes, so readByteArray fills it
        // exactly.
        body = new byte[in.readInt()];
        in.readByteArray(body);
        serverTimeInSecs = in.readLong();
    }
}
