/*
 * Lazily creates one shared PlatformLoginManager using double-checked locking. The volatile field
 * makes the fully built instance visible to other threads.
 */
package gsdk.impl.account.toutiao;

public class LoginServiceHolder {

  private static volatile PlatformLoginService instance = null;

  public static PlatformLoginService getInstance() {
    if (instance == null) {
      synchronized (LoginServiceHolder.class) {
        if (instance == null) {
          instance = new PlatformLoginManager();
        }
      }
    }
    return instance;
  }
}
