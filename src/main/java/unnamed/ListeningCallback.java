/*
 * Declares two no-argument, no-result hooks for implementers to supply.
 */
package unnamed;

public interface ListeningCallback {

  void syncAfterBackground();
  
  void isAppInForeground();
}
