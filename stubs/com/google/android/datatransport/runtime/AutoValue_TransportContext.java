// Stand-in for Google datatransport's AutoValue_TransportContext: the TransportContext its builder makes.
package com.google.android.datatransport.runtime;

import com.google.android.datatransport.Priority;

import java.util.Objects;

final class AutoValue_TransportContext extends TransportContext {
    private final String backendName;
    private final byte[] extras;
    private final Priority priority;

    private AutoValue_TransportContext(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    @Override
    public String getBackendName() {
        return backendName;
    }

    @Override
    public byte[] getExtras() {
        return extras;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    static final class Builder extends TransportContext.Builder {
        private String backendName;
        private byte[] extras;
        private Priority priority;

        @Override
        public TransportContext.Builder setBackendName(String backendName) {
            this.backendName = Objects.requireNonNull(backendName, "Null backendName");
            return this;
        }

        @Override
        public TransportContext.Builder setExtras(byte[] extras) {
            this.extras = extras;
            return this;
        }

        @Override
        public TransportContext.Builder setPriority(Priority priority) {
            this.priority = Objects.requireNonNull(priority, "Null priority");
            return this;
        }

        @Override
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
            return new AutoValue_TransportContext(backendName, extras, priority);
        }
    }
}
