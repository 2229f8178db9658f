// Stand-in for Firebase components' Provider (renamed components).
package components;

public interface Provider<T> {
    T get();
}
