/*
 * Splash screen contract: moving on to login or the next page, plus the update dialog, download
 * progress and APK install.
 */
package cc.alvavia.app.baselib.mvp.view;

public interface SplashView {

    void installApk(String apkPath);

    void toNextPage(boolean needLogin);

    void showDownAppDialog(String updateLog, int updateDialogType, String downUrl);

    void showDownAppProgressDialog();

    void setDownAppProgress(int progress);

    void dismissDownAppProgressDialog();
}
