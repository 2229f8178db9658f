// Stand-in for Google Play services' availability helper (renamed): nothing of it is called here.
package base;

public class AvailabilityHelper {
}
