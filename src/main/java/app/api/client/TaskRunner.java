package app.api.client;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import base.AvailabilityHelper;
import base.ConnectionOutcome;
import base.ErrorNotifications;

import java.util.Objects;

import measurement.ActivityTracker;
import measurement.BackgroundEvent;
import measurement.MeasurementFlags;
import tasks.CancelListener;
import tasks.CancellationDispatch;

/**
 * A runnable that performs one of several small internal tasks, chosen by its kind.
 */
public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object payload;

    public TaskRunner(com.google.android.gms.common.api.internal.l_2 client) {
        kind = 0;
        payload = client;
    }

    public TaskRunner(com.google.android.gms.common.api.internal.q_2 manager) {
        kind = 1;
        payload = manager;
    }

    public TaskRunner(SignInClient client) {
        kind = 3;
        payload = client;
    }

    public TaskRunner(Runnable runnable) {
        kind = 4;
        payload = runnable;
    }

    public TaskRunner(BackgroundEvent task) {
        kind = 5;
        payload = task;
    }

    public TaskRunner(CancellationDispatch holder) {
        kind = 6;
        payload = holder;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.google.android.gms.common.api.internal.l_2 client = (com.google.android.gms.common.api.internal.l_2) this.payload;
                AvailabilityHelper availability = client.d;
                Context context = client.c;
                Objects.requireNonNull(availability);
                if (!ErrorNotifications.canceled.getAndSet(true)) {
                    try {
                        NotificationManager notificationManager =
                                (NotificationManager) context.getSystemService("notification");
                        if (notificationManager != null) {
                            notificationManager.cancel(10436);
                        }
                    } catch (SecurityException unused) {
                    }
                }
                return;
            case 1:
                com.google.android.gms.common.api.internal.q_2 manager = (com.google.android.gms.common.api.internal.q_2) this.payload;
                manager.f();
                return;
            case 3:
                ClientHandle signInConnectionListener = ((SignInClient) this.payload).handle;
                ConnectionOutcome connectionResult = new ConnectionOutcome(4);
                ((ConnectionFailureSink) signInConnectionListener).reportFailure(connectionResult);
                return;
            case 4:
                android.os.Process.setThreadPriority(0);
                ((Runnable) this.payload).run();
                return;
            case 5:
                BackgroundEvent event = (BackgroundEvent) this.payload;
                androidx.appcompat.widget.j_2 holder = event.holder;
                long timestamp = event.timestamp;
                long elapsedRealtime = event.elapsedRealtime;
                ((ActivityTracker) holder.o).prepare();
                ((ActivityTracker) holder.o).service.logger().verbose.log("Application going to the background");
                ((ActivityTracker) holder.o).service.preferences().backgrounded.set(true);
                Bundle bundle = new Bundle();
                if (!((ActivityTracker) holder.o).service.config.isBackgroundDisabled()) {
                    ((ActivityTracker) holder.o).engagement.timer.cancel();
                    boolean logEngagement = ((ActivityTracker) holder.o).service.config.isEnabled(null, MeasurementFlags.ENGAGEMENT_ON_BACKGROUND);
                    boolean engagementLogged = true;
                    if (logEngagement) {
                        long lastTime = ((ActivityTracker) holder.o).engagement.lastTime;
                        ((ActivityTracker) holder.o).engagement.lastTime = elapsedRealtime;
                        bundle.putLong("_et", elapsedRealtime - lastTime);
                        com.google.android.gms.measurement.internal.f_2.w(((ActivityTracker) holder.o).service.screenTracker().currentScreen(true), bundle, true);
                    } else {
                        engagementLogged = false;
                    }
                    ((ActivityTracker) holder.o).engagement.record(false, engagementLogged, elapsedRealtime);
                }
                ((ActivityTracker) holder.o).service.eventLogger().logEvent("auto", "_ab", timestamp, bundle);
                return;
            default:
                CancellationDispatch dispatch = (CancellationDispatch) this.payload;
                synchronized (dispatch.lock) {
                    CancelListener listener = dispatch.listener;
                    if (listener != null) {
                        listener.onCanceled();
                    }
                    return;
                }
        }
    }
}
