// Stand-in for Google Play services' OnCanceledListener (renamed): told when a task is canceled.
package tasks;

public interface CancelListener {
    void onCanceled();
}
