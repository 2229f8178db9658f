/*
 * Runs work in one of two modes chosen by the constructor. Built with a connecting client, it
 * takes that client's lock, skips the work if the thread was interrupted, and turns any
 * RuntimeException into message 2 on the state holder's handler instead of letting it escape.
 * Built with a format and arguments, it renames the current thread to the formatted name for the
 * work and restores the old name afterwards.
 */
package app.api.client;

import com.google.android.gms.common.api.internal.GoogleApiClientConnecting;
import com.google.android.gms.common.api.internal.GoogleApiClientStateHolder;

import java.util.Locale;

/**
 * A task that either runs under the lock of a
 * {@link GoogleApiClientConnecting}
 * or runs on a temporarily renamed thread.
 */
public abstract class LockedTask implements Runnable {
    public final int kind;
    public final Object payload;

    public LockedTask(GoogleApiClientConnecting client) {
        kind = 0;
        payload = client;
    }

    public LockedTask(String format, Object[] args) {
        kind = 1;
        // Locale.US keeps digits and separators in the thread name the same whatever the device
        // locale.
        payload = String.format(Locale.US, format, args);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                GoogleApiClientConnecting client = (GoogleApiClientConnecting) payload;
                client.lock.lock();
                try {
                    // Thread.interrupted() also clears the interrupt flag, so an interrupt is
                    // consumed here and not seen by later code on this thread.
                    if (!Thread.interrupted()) {
                        performLockedWork();
                    }
                } catch (RuntimeException e) {
                    GoogleApiClientStateHolder stateHolder = client.stateHolder;
                    // Message 2 carries the exception to the handler thread; the lock is still
                    // released in finally.
                    stateHolder.handler.sendMessage(stateHolder.handler.obtainMessage(2, e));
                } finally {
                    client.lock.unlock();
                }
                return;
            default:
                String name = Thread.currentThread().getName();
                Thread.currentThread().setName((String) payload);
                try {
                    performWork();
                } finally {
                    // Restored in finally so a throwing task does not leave the thread renamed.
                    Thread.currentThread().setName(name);
                }
                return;
        }
    }

    public abstract void performLockedWork();

    public abstract void performWork();
}
