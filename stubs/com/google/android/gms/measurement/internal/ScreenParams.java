// Stand-in for Firebase Analytics' screen helper (obfuscated there): puts the current screen into an event's parameters.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public final class ScreenParams {
    private ScreenParams() {
    }

    // Adds the screen's name, class and id; with replace, over values already there, or removes them when there is no screen.
    public static void put(ActivityTracker.Screen screen, Bundle params, boolean replace) {
        if (screen == null) {
            if (replace) {
                params.remove("_sn");
                params.remove("_sc");
                params.remove("_si");
            }
            return;
        }
        if (replace || !params.containsKey("_sc")) {
            params.putString("_sn", screen.name);
            params.putString("_sc", screen.className);
            params.putLong("_si", screen.id);
        }
    }
}
