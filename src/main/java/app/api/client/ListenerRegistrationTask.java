package app.api.client;

import base.ApiFeature;

/**
 * A listener registration task that keeps the owner it was created for.
 */
public final class ListenerRegistrationTask extends com.google.android.gms.common.api.internal.f_2 {
    public final com.google.android.gms.common.api.internal.g_2 owner;

    public ListenerRegistrationTask(com.google.android.gms.common.api.internal.g_2 owner, com.google.android.gms.common.api.internal.d_2 listener, ApiFeature[] listeners, boolean flag, int i) {
        super(listener, listeners, flag, i);
        this.owner = owner;
    }

    @Override
    public final void register(com.google.android.gms.common.api.a_2.b_2 client) {
        owner.register.accept(client);
    }
}
