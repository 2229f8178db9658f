// Stand-in for Google datatransport's Encoding (renamed transport): the name of a payload format.
package transport;

import java.util.Objects;

public final class Encoding {
    public final String name;

    private Encoding(String name) {
        this.name = name;
    }

    public static Encoding of(String name) {
        return new Encoding(Objects.requireNonNull(name, "Null name"));
    }
}
