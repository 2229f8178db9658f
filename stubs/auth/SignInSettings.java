// Stand-in for Google Play services' SignInOptions (renamed): nothing of it is read here.
package auth;

public final class SignInSettings {
}
