// Stand-in for Google Play services' Api (obfuscated): an API, its client key, and the client contracts.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import internal.AccountAccessor;

import java.util.Set;

public final class a_2<O> {
    public final c_2<?> b;

    public a_2(c_2<?> key) {
        b = key;
    }

    // Builds the client of an API.
    public abstract static class a_3<T extends f_2, O> {
        public abstract T a(Context context, Looper looper, com.google.android.gms.common.internal.b_2 settings, O options,
                com.google.android.gms.common.api.c_2.b_2 connected, com.google.android.gms.common.api.c_2.c_3 failed);
    }

    // Any client.
    public interface b_2 {
    }

    // The key that finds a client; one object per API.
    public static final class c_2<C extends b_2> {
    }

    // A client that connects to its service.
    public interface f_2 extends b_2 {
        boolean isConnected();

        // Binds to the service and reports the outcome.
        void connect(com.google.android.gms.common.internal.a_2.c_2 report);

        // Gets the remote service for the account and scopes.
        void d(AccountAccessor account, Set<Scope> scopes);
    }
}
