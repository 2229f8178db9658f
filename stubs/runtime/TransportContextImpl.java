// Stand-in for Google datatransport's AutoValue_TransportContext (renamed runtime.TransportContextImpl).
package runtime;

import java.util.Objects;

import transport.Priority;

public final class TransportContextImpl extends TransportContext {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    TransportContextImpl(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public static final class Builder extends TransportContext.Builder {
        private String backendName;
        public byte[] extras;
        private Priority priority;

        @Override
        public TransportContext.Builder setBackendName(String backendName) {
            this.backendName = Objects.requireNonNull(backendName, "Null backendName");
            return this;
        }

        @Override
        public TransportContext.Builder setPriority(Priority priority) {
            this.priority = Objects.requireNonNull(priority, "Null priority");
            return this;
        }

        public TransportContext build() {
            String missing = "";
            if (backendName == null) {
                missing = " backendName";
            }
            if (priority == null) {
                missing += " priority";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new TransportContextImpl(backendName, extras, priority);
        }
    }
}
