package app.api.client;

/** Holds a client registry together with a client id and its API instance. */
public final class ClientRegistration {
    public final ClientRegistry registry;
    public final com.google.android.gms.common.api.b_2<?> api;
    public final int clientId;

    public ClientRegistration(ClientRegistry registry, int clientId, com.google.android.gms.common.api.b_2<?> api) {
        this.registry = registry;
        this.clientId = clientId;
        this.api = api;
    }
}
