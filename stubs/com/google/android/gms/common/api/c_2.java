// Stand-in for Google Play services' GoogleApiClient (obfuscated): its connection callback contracts.
package com.google.android.gms.common.api;

import android.os.Bundle;

import base.ConnectionOutcome;

public abstract class c_2 {
    public interface b_2 {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface c_3 {
        void onConnectionFailed(ConnectionOutcome result);
    }
}
