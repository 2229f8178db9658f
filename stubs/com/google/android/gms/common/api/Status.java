// Stand-in for Google Play services' Status: a status code, its message, and the connection outcome behind it.
package com.google.android.gms.common.api;

import base.ConnectionOutcome;

public final class Status {
    public final int o;
    public final String message;
    public ConnectionOutcome r;

    public Status(int code, String message) {
        o = code;
        this.message = message;
    }
}
