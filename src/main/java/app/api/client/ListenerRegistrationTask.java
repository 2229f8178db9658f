/*
 * Registers a listener by delegating to the register action of the builder it was made from, so
 * the builder decides what registration does. The listener, features, auto-resolve flag and method
 * key go unchanged to the parent registration method.
 */
package app.api.client;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RegisterListenerMethod;
import com.google.android.gms.common.api.internal.RegistrationMethods;

/**
 * A listener registration task that keeps the owner it was created for.
 */
public final class ListenerRegistrationTask extends RegisterListenerMethod {
    public final RegistrationMethods.Builder owner;

    public ListenerRegistrationTask(RegistrationMethods.Builder owner, ListenerHolder listener, Feature[] features, boolean autoResolve, int methodKey) {
        super(listener, features, autoResolve, methodKey);
        this.owner = owner;
    }

    @Override
    public final void register(Api.AnyClient client) {
        // The builder's register field is read each time register runs, not captured at
        // construction.
        owner.register.accept(client);
    }
}
