// Stand-in for Google Play services' Feature (renamed): a feature an API call needs from the service.
package base;

public final class ApiFeature {
}
