package app.api.client;

import com.google.android.gms.common.api.GoogleApi;

/** Holds a client registry together with a client id and its API instance. */
public final class ClientRegistration {
    public final ClientRegistry registry;
    public final GoogleApi<?> api;
    public final int clientId;

    /**
     * Plain holder; all three fields are set once here.
     */
    public ClientRegistration(ClientRegistry registry, int clientId, GoogleApi<?> api) {
        this.registry = registry;
        this.clientId = clientId;
        this.api = api;
    }
}
