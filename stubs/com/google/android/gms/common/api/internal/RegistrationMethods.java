// Stand-in for Google Play services' RegistrationMethods: its Builder, holding the call that registers a listener.
package com.google.android.gms.common.api.internal;

import app.api.client.BaseTask;

public final class RegistrationMethods {
    private RegistrationMethods() {
    }

    public static class Builder {
        public final BaseTask.RemoteCall register;

        public Builder(BaseTask.RemoteCall register) {
            this.register = register;
        }
    }
}
