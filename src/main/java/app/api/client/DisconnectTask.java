package app.api.client;

/**
 * A task that reports a suspended connection (cause 1)
 * through the owner of the given callbacks.
 */
public final class DisconnectTask extends ClientTask {
    public final ClientCallbacks client;

    public DisconnectTask(ClientCallbacks client, ClientListener listener) {
        super(listener);
        this.client = client;
    }

    @Override
    public final void performWork() {
        client.owner.disconnect(null);
        client.owner.connectionListener.onConnectionSuspended(1, false);
    }
}
