package app.api.client;

/** The owner of client registrations. */
public final class ClientRegistry {
}
