// Stand-in for Google datatransport's TransportContext (renamed runtime): a backend, a priority and extras.
package runtime;

import transport.Priority;

public abstract class TransportContext {
    TransportContext() {}

    public static Builder builder() {
        return new TransportContextImpl.Builder().setPriority(Priority.DEFAULT);
    }

    public abstract static class Builder {
        Builder() {}

        public abstract Builder setBackendName(String backendName);

        public abstract Builder setPriority(Priority priority);
    }
}
