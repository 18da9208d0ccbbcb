package cc.alvavia.app.saas;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cc.alvavia.solidwaste.app.saas_issue";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "issue";
  public static final int VERSION_CODE = 124;
  public static final String VERSION_NAME = "1.2.4";
  /**
   * app权限标识
   */
  public static final String APP_TYPE = "ALL";
}
