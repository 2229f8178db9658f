/*
 * Contract for line-by-line text reading, with open, reset and close steps.
 */
package lines;

public interface LineReader {
  void open();

   String readLine() ;

  void reset();

  void close();
}
