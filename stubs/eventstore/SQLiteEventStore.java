// Stand-in for Google datatransport's SQLiteEventStore (renamed eventstore): its payload encoding and row callbacks.
package eventstore;

import transport.Encoding;

public final class SQLiteEventStore {
    public static final Encoding PROTOBUF_ENCODING = Encoding.of("proto");

    private SQLiteEventStore() {}

    public interface Function<T, U> {
        U apply(T input);
    }
}
