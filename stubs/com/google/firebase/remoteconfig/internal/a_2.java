// Stand-in for Firebase Remote Config's ConfigFetchHandler (renamed a_2), with its FetchResponse (a_3).
package com.google.firebase.remoteconfig.internal;

public final class a_2 {
    private a_2() {}

    public static final class a_3 {
    }
}
