/*
 * A Runnable whose constructor picks one of several unrelated actions, stored as kind and payload,
 * so each call site can post this one class. Kind 0 cancels a fixed notification at most once,
 * kind 1 tells a client connection it is connected, kind 3 reports a failure to a sign-in client's
 * handle, kind 4 runs a wrapped runnable at default thread priority, kind 5 records the app going
 * to the background, and any other kind notifies a cancellation listener under its lock.
 */
package app.api.client;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.api.internal.ClientConnection;
import com.google.android.gms.common.api.internal.GoogleApiClientConnecting;
import com.google.android.gms.measurement.internal.ActivityTrackerHolder;
import com.google.android.gms.measurement.internal.BackgroundEvent;
import com.google.android.gms.measurement.internal.MeasurementFlags;
import com.google.android.gms.measurement.internal.ScreenParams;
import com.google.android.gms.tasks.CancellationDispatch;
import com.google.android.gms.tasks.OnCanceledListener;

import java.util.Objects;

/**
 * A runnable that performs one of several small internal tasks, chosen by its kind.
 */
public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object payload;

    public TaskRunner(GoogleApiClientConnecting client) {
        kind = 0;
        payload = client;
    }

    public TaskRunner(ClientConnection connection) {
        kind = 1;
        payload = connection;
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
                GoogleApiClientConnecting client = (GoogleApiClientConnecting) this.payload;
                GoogleApiAvailabilityLight availability = client.availability;
                Context context = client.context;
                Objects.requireNonNull(availability);
                // getAndSet lets only the first run that finds the shared flag false cancel the
                // notification; every later run, from any instance, skips it.
                if (!GooglePlayServicesUtilLight.canceled.getAndSet(true)) {
                    try {
                        NotificationManager notificationManager =
                                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // getSystemService can return null; then nothing is cancelled, but the
                        // flag stays set.
                        if (notificationManager != null) {
                            notificationManager.cancel(10436);
                        }
                    } catch (SecurityException unused) {
                    }
                }
                return;
            case 1:
                ClientConnection connection = (ClientConnection) this.payload;
                connection.onClientConnected();
                return;
            // Reached when start() found no required scopes; sends the handle a ConnectionResult
            // with code 4.
            case 3:
                ((ConnectionFailureSink) ((SignInClient) this.payload).handle).reportFailure(new ConnectionResult(4));
                return;
            case 4:
                // Sets the running thread to default priority before the wrapped work, whatever
                // priority it had before.
                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                ((Runnable) this.payload).run();
                return;
            case 5:
                BackgroundEvent event = (BackgroundEvent) this.payload;
                ActivityTrackerHolder holder = event.holder;
                long timestamp = event.timestamp;
                long elapsedRealtime = event.elapsedRealtime;
                holder.tracker.prepare();
                holder.tracker.service.logger().verbose.log("Application going to the background");
                // Marks the app as backgrounded before any engagement is computed or logged.
                holder.tracker.service.preferences().backgrounded.set(true);
                Bundle bundle = new Bundle();
                // When background handling is disabled, engagement is skipped and only the _ab
                // event is logged, with an empty bundle.
                if (!holder.tracker.service.config.isBackgroundDisabled()) {
                    holder.tracker.engagement.timer.cancel();
                    boolean logEngagement = holder.tracker.service.config.isEnabled(null, MeasurementFlags.ENGAGEMENT_ON_BACKGROUND);
                    boolean engagementLogged = true;
                    if (logEngagement) {
                        // Engagement time is the elapsed-realtime gap since the last recorded
                        // time, and lastTime moves to now. Example: lastTime 10000 and
                        // elapsedRealtime 25000 give _et = 15000.
                        long lastTime = holder.tracker.engagement.lastTime;
                        holder.tracker.engagement.lastTime = elapsedRealtime;
                        bundle.putLong("_et", elapsedRealtime - lastTime);
                        ScreenParams.put(holder.tracker.service.screenTracker().currentScreen(true), bundle, true);
                    } else {
                        engagementLogged = false;
                    }
                    // Called whether or not engagement was logged; engagementLogged tells record
                    // which case applied.
                    holder.tracker.engagement.record(false, engagementLogged, elapsedRealtime);
                }
                // _ab uses the event's wall-clock timestamp, while _et above comes from elapsed
                // realtime.
                holder.tracker.service.eventLogger().logEvent("auto", "_ab", timestamp, bundle);
                return;
            default:
                CancellationDispatch dispatch = (CancellationDispatch) this.payload;
                // The listener is read and called while holding the dispatch lock; a null listener
                // means nothing is called.
                synchronized (dispatch.lock) {
                    OnCanceledListener listener = dispatch.listener;
                    if (listener != null) {
                        listener.onCanceled();
                    }
                    return;
                }
        }
    }
}
