// Stand-in for Google Play services' connect step of the connecting state (obfuscated there): the state it belongs to.
package com.google.android.gms.common.api.internal;

public final class ConnectStep {
    public final GoogleApiClientConnecting connecting;

    public ConnectStep(GoogleApiClientConnecting connecting) {
        this.connecting = connecting;
    }
}
