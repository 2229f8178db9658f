// Stand-in for ExoPlayer's Consumer (renamed mediautil).
package mediautil;

public interface Consumer<T> {
    void accept(T t);
}
