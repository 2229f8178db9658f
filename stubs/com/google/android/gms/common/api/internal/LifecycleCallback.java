// Stand-in for Google Play services' LifecycleCallback (member names as this code calls them): a helper told its host's lifecycle.
package com.google.android.gms.common.api.internal;

import android.content.Intent;
import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class LifecycleCallback {
    // dump
    public void a(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }

    // onActivityResult
    public void c(int requestCode, int resultCode, Intent data) {
    }

    // onCreate, with the state saved under the callback's key
    public void d(Bundle savedState) {
    }

    // onResume
    public void e() {
    }

    // onSaveInstanceState
    public void f(Bundle outState) {
    }

    // onStart
    public void g() {
    }

    // onStop
    public void h() {
    }
}
