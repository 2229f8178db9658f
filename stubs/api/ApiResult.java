// Stand-in for Google Play services' Result (renamed): the result of an API call.
package api;

public interface ApiResult {
}
