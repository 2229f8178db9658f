// Stand-in for Firebase's LibraryVersionComponent: a library version read from a Context.
package com.google.firebase.platforminfo;

public final class LibraryVersionComponent {
    private LibraryVersionComponent() {}

    public interface VersionExtractor<T> {
        String extract(T context);
    }
}
