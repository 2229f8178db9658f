// Stand-in for Google datatransport's TransportContext: a backend, a priority and extras.
package com.google.android.datatransport.runtime;

import com.google.android.datatransport.Priority;

public abstract class TransportContext {
    TransportContext() {}

    public abstract String getBackendName();

    public abstract byte[] getExtras();

    public abstract Priority getPriority();

    public static Builder builder() {
        return new AutoValue_TransportContext.Builder().setPriority(Priority.DEFAULT);
    }

    public abstract static class Builder {
        Builder() {}

        public abstract Builder setBackendName(String backendName);

        public abstract Builder setExtras(byte[] extras);

        public abstract Builder setPriority(Priority priority);

        public abstract TransportContext build();
    }
}
