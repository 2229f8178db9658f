// Stand-in for Google Play services' per-API client settings (obfuscated there): the scopes an optional API asks for.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class OptionalApiSettings {
    public final Set<Scope> scopes;

    public OptionalApiSettings(Set<Scope> scopes) {
        this.scopes = scopes;
    }
}
