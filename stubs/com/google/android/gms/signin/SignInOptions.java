// Stand-in for Google Play services' SignInOptions: nothing of it is read here.
package com.google.android.gms.signin;

public final class SignInOptions {
}
