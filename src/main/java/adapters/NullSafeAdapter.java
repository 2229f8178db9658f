package adapters;

import javax.annotation.Nullable;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;

/**
 * Wraps another adapter so that a JSON null is consumed and returned as {@code null} instead of
 * being passed to the delegate.
 */
public final class NullSafeAdapter<T> extends JsonAdapter<T> {
  public final JsonAdapter<T> delegate;

  public NullSafeAdapter(JsonAdapter<T> delegate) {
    this.delegate = delegate;
  }

  @Nullable @Override public T fromJson(JsonReader reader) {
    // peek does not consume the token, so a null is read explicitly with nextNull; returning
    // without it would leave the null for the next read.
    if (reader.peek() == JsonReader.Token.NULL) {
      reader.nextNull();
      return null;
    }
    return delegate.fromJson(reader);
  }

  @Override public String toString() {
    return delegate + ".nullSafe()";
  }
}
