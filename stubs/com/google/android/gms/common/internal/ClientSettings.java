// Stand-in for Google Play services' ClientSettings: the scopes every API needs, and the optional APIs' settings.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import java.util.Map;
import java.util.Set;

public final class ClientSettings {
    public final Set<Scope> requiredScopes;
    public final Map<Api<?>, OptionalApiSettings> optionalApiSettings;

    public ClientSettings(Set<Scope> requiredScopes, Map<Api<?>, OptionalApiSettings> optionalApiSettings) {
        this.requiredScopes = requiredScopes;
        this.optionalApiSettings = optionalApiSettings;
    }
}
