// Stand-in for Moshi's JsonAdapter (renamed json.JsonAdapter): reads one value of T from a JsonReader.
package json;

public abstract class JsonAdapter<T> {
  public abstract T fromJson(JsonReader reader);
}
