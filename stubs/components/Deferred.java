// Stand-in for Firebase components' Deferred (renamed components): a component that may arrive later.
package components;

public interface Deferred<T> {
    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }
}
