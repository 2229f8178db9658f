package app.api.client;

import com.google.android.gms.common.api.Api;

import java.util.Objects;

/** The key of an API connection: the API and its options. */
public final class ApiKey<O> {
  public final Api<O> api;
  public final O options;

  public ApiKey(Api<O> api, O options) {
    this.api = api;
    this.options = options;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof ApiKey)) {
      return false;
    }
    ApiKey<?> other = (ApiKey<?>) o;
    return api == other.api && Objects.equals(options, other.options);
  }

  @Override
  public final int hashCode() {
    return Objects.hash(api, options);
  }
}
