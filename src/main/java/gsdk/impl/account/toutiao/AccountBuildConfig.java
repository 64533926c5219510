/*
 * Compile-time constants describing this module's build: a release build of the i18n flavor with
 * debugging turned off.
 */
package gsdk.impl.account.toutiao;

/**
 * The build config for this gsdk_account
 */
public final class AccountBuildConfig {
  /**
   * Parsing this literal always yields false.
   */
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.bytedance.ttgame.module.account.impl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i18n";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "4.3.85";
}
