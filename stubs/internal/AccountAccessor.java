// Stand-in for Google Play services' IAccountAccessor (renamed): access to the signed-in account.
package internal;

public interface AccountAccessor {
}
