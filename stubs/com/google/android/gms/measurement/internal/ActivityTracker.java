// Stand-in for Firebase Analytics' activity tracker and its service (obfuscated there): settings, state and logged events kept in memory.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ActivityTracker {
    public final Service service;
    public final Engagement engagement = new Engagement();

    public ActivityTracker(Service service) {
        this.service = service;
    }

    // Checks that the tracker has its service before a step runs.
    public void prepare() {
        if (service == null) {
            throw new IllegalStateException("The tracker has no service");
        }
    }

    public static final class Service {
        public final Config config = new Config();
        private final Logger logger = new Logger();
        private final Preferences preferences = new Preferences();
        private final ScreenTracker screens = new ScreenTracker();
        private final EventLogger events = new EventLogger();

        public Logger logger() {
            return logger;
        }

        public Preferences preferences() {
            return preferences;
        }

        public ScreenTracker screenTracker() {
            return screens;
        }

        public EventLogger eventLogger() {
            return events;
        }
    }

    public static final class Config {
        public boolean backgroundDisabled;

        public boolean isBackgroundDisabled() {
            return backgroundDisabled;
        }

        // No server sends flag values here: each flag has its default.
        public boolean isEnabled(String appId, MeasurementFlags.Flag flag) {
            return flag.defaultValue;
        }
    }

    public static final class Logger {
        public final Channel verbose = new Channel();
    }

    public static final class Channel {
        public void log(String message) {
            Log.v("ActivityTracker", message);
        }
    }

    public static final class Preferences {
        public final Flag backgrounded = new Flag();
    }

    public static final class Flag {
        public boolean value;

        public void set(boolean value) {
            this.value = value;
        }
    }

    public static final class Screen {
        public final String name;
        public final String className;
        public final long id;

        public Screen(String name, String className, long id) {
            this.name = name;
            this.className = className;
            this.id = id;
        }
    }

    public static final class ScreenTracker {
        public Screen current;

        public Screen currentScreen(boolean includeFinished) {
            return current;
        }
    }

    public static final class Event {
        public final String origin;
        public final String name;
        public final long timestamp;
        public final Bundle params;

        Event(String origin, String name, long timestamp, Bundle params) {
            this.origin = origin;
            this.name = name;
            this.timestamp = timestamp;
            this.params = params;
        }
    }

    public static final class EventLogger {
        public final List<Event> events = new ArrayList<>();

        public void logEvent(String origin, String name, long timestamp, Bundle params) {
            events.add(new Event(origin, name, timestamp, new Bundle(params)));
        }
    }

    public static final class Timer {
        public boolean scheduled;

        public void cancel() {
            scheduled = false;
        }
    }

    // The user's engagement: the timer that ends it, and when it was last counted.
    public static final class Engagement {
        public final Timer timer = new Timer();
        public long lastTime;
        public boolean foreground;

        public void record(boolean foreground, boolean logged, long elapsedRealtime) {
            this.foreground = foreground;
            lastTime = elapsedRealtime;
        }
    }
}
