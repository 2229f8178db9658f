// Stand-in for Google Play services' sign-in callbacks (renamed): told the sign-in response.
package signin;

public abstract class SignInResponseCallback {
    public SignInResponseCallback() {
    }

    public abstract void onSignInComplete(SignInResponse response);
}
