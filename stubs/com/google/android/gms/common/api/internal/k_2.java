// Stand-in for Google Play services' connect step of the connecting state (obfuscated): the state it belongs to.
package com.google.android.gms.common.api.internal;

public final class k_2 {
    public final l_2 q;

    public k_2(l_2 connecting) {
        q = connecting;
    }
}
