// Stand-in for Firebase's LibraryVersionComponent (renamed platforminfo): a library version read from a Context.
package platforminfo;

public final class LibraryVersionComponent {
    private LibraryVersionComponent() {}

    public interface VersionExtractor<T> {
        String extract(T context);
    }
}
