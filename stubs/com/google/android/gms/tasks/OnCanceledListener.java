// Stand-in for Google Play services' OnCanceledListener: told when a task is canceled.
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
