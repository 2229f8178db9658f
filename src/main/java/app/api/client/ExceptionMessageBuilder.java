package app.api.client;

import java.util.Objects;

/** The key of an API connection: the API and its options. */
public final class ExceptionMessageBuilder<O> {
  public final com.google.android.gms.common.api.a_2<O> api;
  public final O options;

  public ExceptionMessageBuilder(com.google.android.gms.common.api.a_2<O> api, O options) {
    this.api = api;
    this.options = options;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof ExceptionMessageBuilder)) {
      return false;
    }
    ExceptionMessageBuilder<?> other = (ExceptionMessageBuilder<?>) o;
    return api == other.api && Objects.equals(options, other.options);
  }

  @Override
  public final int hashCode() {
    return Objects.hash(api, options);
  }
}
