// Stand-in for Firebase encoders' DataEncoder (renamed encoders): an object to its text form.
package encoders;

public interface DataEncoder {
    String encode(Object value);
}
