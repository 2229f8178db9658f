/*
 * Callback contract receiving each text message and a separate close notification.
 */
package events;

public interface Listener {

  void onMessage(String message) ;

  void onClose() ;
}
