// Stand-in for Moshi's JsonReader, without the served one's checked IOException, reading through android.util.JsonReader.
package com.squareup.moshi;

import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

public final class JsonReader {
  public enum Token {
    BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT
  }

  private final android.util.JsonReader reader;

  public JsonReader(Reader source) {
    this.reader = new android.util.JsonReader(source);
    this.reader.setLenient(true);
  }

  public Token peek() {
    try {
      JsonToken token = reader.peek();
      return Token.valueOf(token.name());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public void nextNull() {
    try {
      reader.nextNull();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
