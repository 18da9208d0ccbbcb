/*
 * Application entry point that sets up Baidu statistics, runs the base application setup, and then
 * starts JPush only when its app key placeholder is filled in. It also prepares the ZXing scanner
 * display and finally sets the statistics authorized state to false.
 */
package cc.alvavia.app.saas;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.utils.MyStringUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.StringUtils;
import com.alvavia.hardware.scanCode.lib_zxing.core.ZXingLibrary;

public class MyApp extends BaseApp {

    @Override
    public void onCreate() {
        StatService.setDebugOn(BuildConfig.DEBUG);
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        StatService.setStartType(true);
        StatService.autoTrace(this);
        StatService.setDebugOn(BuildConfig.DEBUG);
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        //开启自动捕获启动日志
        StatService.setStartType(true);
        StatService.autoTrace(this);
        // Statistics setup runs before the base class onCreate, while push and scanner setup run
        // after it.
        super.onCreate();
        initJpush();
        ZXingLibrary.initDisplayOpinion(this);
        //这是百度统计的授权模式，如果设置了改为 true ，请打开之前被关闭的隐私授权。
        StatService.setAuthorizedState(this, false);
    }

    /**
     * JPush debug logging follows the build's DEBUG flag even when init is skipped. An empty
     * JPUSH_APPKEY manifest placeholder returns early, so JPushInterface.init is never called and
     * push stays uninitialised in such builds.
     */
    private void initJpush() {
        JPushInterface.setDebugMode(BuildConfig.DEBUG);
        if (StringUtils.isEmpty(MyStringUtils.getManifestPlaceholder("JPUSH_APPKEY"))) {
            return;
        }
        JPushInterface.init(this); //初始化极光推送
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
