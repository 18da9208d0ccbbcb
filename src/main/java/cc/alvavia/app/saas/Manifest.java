/*
 * Holds the custom permission names for the push message and push receive channels as string
 * constants, each prefixed with the application id from BuildConfig.
 */
package cc.alvavia.app.saas;

public final class Manifest {
  public static final class permission {
    /**
     * <b>Permission required:</b> cc.alvavia.solidwaste.app.saas_issue.permission.JPUSH_MESSAGE
     */
    public static final String JPUSH_MESSAGE = "cc.alvavia.solidwaste.app.saas_issue.permission.JPUSH_MESSAGE";
    /**
     * <b>Permission required:</b> cc.alvavia.solidwaste.app.saas_issue.permission.MIPUSH_RECEIVE
     */
    public static final String MIPUSH_RECEIVE = "cc.alvavia.solidwaste.app.saas_issue.permission.MIPUSH_RECEIVE";
  }
}
