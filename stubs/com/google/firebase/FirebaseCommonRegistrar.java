// Stand-in for Firebase common's FirebaseCommonRegistrar: its value cleaner for the user-agent.
package com.google.firebase;

public final class FirebaseCommonRegistrar {
    private FirebaseCommonRegistrar() {}

    // Spaces and slashes would break a user-agent entry.
    public static String safeValue(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
