/*
 * Implements an interface whose init hook does no work here and returns true for any context.
 */
package gsdk.impl.account.toutiao;

import android.content.Context;

public class AccountSecurityInitializer implements com.ss.android.account.sec.a_2 {
  public AccountSecurityInitializer() {
  }

  @Override
  public boolean init(Context context) {
    return true;
  }
}
