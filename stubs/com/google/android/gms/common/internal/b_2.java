// Stand-in for Google Play services' ClientSettings (obfuscated): the scopes every API needs, and the optional APIs' settings.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Scope;

import internal.OptionalApiSettings;

import java.util.Map;
import java.util.Set;

public final class b_2 {
    public final Set<Scope> b;
    public final Map<com.google.android.gms.common.api.a_2<?>, OptionalApiSettings> d;

    public b_2(Set<Scope> requiredScopes, Map<com.google.android.gms.common.api.a_2<?>, OptionalApiSettings> optionalApis) {
        b = requiredScopes;
        d = optionalApis;
    }
}
