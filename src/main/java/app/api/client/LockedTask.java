package app.api.client;

import text.StringFormatter;

/**
 * A task that either runs under the lock of a
 * {@link com.google.android.gms.common.api.internal.l_2}
 * or runs on a temporarily renamed thread.
 */
public abstract class LockedTask implements Runnable {
    public final int kind;
    public final Object payload;

    public LockedTask(com.google.android.gms.common.api.internal.l_2 client) {
        kind = 0;
        payload = client;
    }

    public LockedTask(String s, Object[] args) {
        kind = 1;
        payload = StringFormatter.format(s, args);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.google.android.gms.common.api.internal.l_2 client = (com.google.android.gms.common.api.internal.l_2) payload;
                client.b.lock();
                try {
                    if (!Thread.interrupted()) {
                        performLockedWork();
                    }
                } catch (RuntimeException e) {
                    com.google.android.gms.common.api.internal.o_2 manager = ((com.google.android.gms.common.api.internal.l_2) this.payload).a;
                    manager.e.sendMessage(manager.e.obtainMessage(2, e));
                } finally {
                    ((com.google.android.gms.common.api.internal.l_2) this.payload).b.unlock();
                }
                return;
            default:
                String name = Thread.currentThread().getName();
                Thread.currentThread().setName((String) payload);
                try {
                    performWork();
                } finally {
                    Thread.currentThread().setName(name);
                }
                return;
        }
    }

    public abstract void performLockedWork();

    public abstract void performWork();
}
