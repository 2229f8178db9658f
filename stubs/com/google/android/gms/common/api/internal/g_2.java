// Stand-in for Google Play services' RegistrationMethods.Builder (obfuscated): the call that registers a listener.
package com.google.android.gms.common.api.internal;

import app.api.client.BaseTask;

public class g_2 {
    public final BaseTask.ListenerCallback register;

    public g_2(BaseTask.ListenerCallback register) {
        this.register = register;
    }
}
