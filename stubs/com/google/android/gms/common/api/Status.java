// Stand-in for Google Play services' Status: a status code, its message, and the connection outcome behind it.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public final class Status {
    public final int statusCode;
    public final String message;
    public ConnectionResult connectionResult;

    public Status(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }
}
