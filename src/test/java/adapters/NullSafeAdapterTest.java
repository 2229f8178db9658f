package adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import java.io.StringReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NullSafeAdapterTest {
  private final NullSafeAdapter<JsonReader.Token> adapter = new NullSafeAdapter<>(new JsonAdapter<JsonReader.Token>() {
    @Override public JsonReader.Token fromJson(JsonReader reader) {
      return reader.peek();
    }
  });

  @Test
  public void consumesAJsonNullAndHandsAValueToTheDelegate() {
    JsonReader nullReader = new JsonReader(new StringReader("null"));
    assertNull(adapter.fromJson(nullReader));
    assertEquals(JsonReader.Token.END_DOCUMENT, nullReader.peek());
    assertEquals(JsonReader.Token.STRING, adapter.fromJson(new JsonReader(new StringReader("\"x\""))));
  }
}
