/*
 * Immutable pairing of a queued Runnable with the tag the controller uses to detect duplicates and
 * the executor records as the running operation.
 */
package com.raltatia.sdk.framework;

class TUNetworkQueue_Object {

    private final Runnable runnable;
    private final String tag;

    public TUNetworkQueue_Object(Runnable runnable, String tag) {
        this.runnable = runnable;
        this.tag = tag;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public String getTag() {
        return tag;
    }
}
