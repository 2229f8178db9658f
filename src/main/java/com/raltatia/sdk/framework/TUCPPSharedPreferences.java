/*
 * Stores configuration strings in a private SharedPreferences file named DEFAULTPREFERENCES,
 * writing with commit so each change is on disk before the call returns.
 */
package com.raltatia.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

class TUCPPSharedPreferences implements TUConfigurationPersistenceProvider {

    public static final String DEFAULTPREFERENCES = "TUCPPSharedPreferences";

    private final SharedPreferences sharedPreferences;


    public TUCPPSharedPreferences(final Context context) {

        // A null context fails here at construction rather than on the first read or write.
        if (context == null) {
            throw new RuntimeException("TUCPPSharedPreferences requires valid context to initialize.");
        }
        sharedPreferences = context.getSharedPreferences(DEFAULTPREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Clears the same file without needing an instance.
     */
    public static void clearCPPDSCPreferences(Context context) {
        context.getSharedPreferences(DEFAULTPREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Override
    public String getLatestConfiguration(final String key) {
        // A missing key reads as an empty string.
        return sharedPreferences.getString(key, "");
    }

    @Override
    public void putLatestConfiguration(final String key, final String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    @Override
    public void clearAllConfigurationData() {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }
}
