// Stand-in for Google datatransport's Priority (renamed transport), in the order of its stored values.
package transport;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
