// Stand-in for Moshi's JsonAdapter, without the served one's checked IOException and toJson: reads one value of T from a JsonReader.
package com.squareup.moshi;

public abstract class JsonAdapter<T> {
  public abstract T fromJson(JsonReader reader);
}
