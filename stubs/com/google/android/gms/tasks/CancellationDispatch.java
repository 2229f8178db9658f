// Stand-in for Google Play services' cancel-listener completion (obfuscated there): a cancel listener and the lock it is called under.
package com.google.android.gms.tasks;

public final class CancellationDispatch {
    public final Object lock = new Object();
    public OnCanceledListener listener;

    public CancellationDispatch(OnCanceledListener listener) {
        this.listener = listener;
    }
}
