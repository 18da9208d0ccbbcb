package cc.alvavia.app.baselib.utils;

import android.app.Activity;
import android.os.Handler;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.constant.CommonConstants;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

/**
 * 引导页相关工具类
 */
public class GuideLoadUtil {

    /**
     * 是否需要展示引导页
     */
    public static boolean isNeedGuideShow(){
        // The key includes the version code, so the guide shows again after every upgrade. It
        // defaults to true when nothing is stored.
        String firstLoadKey = "cc.alvavia.erp.solidwaste.IS_FIRST_LOAD_" + AppUtils.getAppVersionCode();
        return  SPUtils.getInstance().getBoolean(firstLoadKey,true);
    }

    /**
     * 设置强制引导已经展示
     */
    public static void setGuideIsShowed(){
        // The key must be built exactly as in isNeedGuideShow, or the flag is never read back.
        String firstLoadKey = "cc.alvavia.erp.solidwaste.IS_FIRST_LOAD_" + AppUtils.getAppVersionCode();
        SPUtils.getInstance().put(firstLoadKey,false);
    }

    /**
     * splash页面展示n秒后 正常跳转页面
     * @param activity
     */
    public static void splashToNextPage(Activity activity){
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        // Nothing opens once the splash has been left (Back) before the delay ends.
        new Handler().postDelayed(() -> {
            if (!activity.isFinishing())
                toNextPage(activity);
        }, CommonConstants.SPLASH_PAGE_STAY_MILLIS);
    }

    /**
     * 引导页点击后场景跳转
     * @param activity
     */
    public static void guideToNextPage(Activity activity){
        setGuideIsShowed();
        toNextPage(activity);
    }

    private static void toNextPage(Activity activity){

        if(StringUtils.isEmpty(BaseApp.getInstance().getToken())){
            //没有登录  -> 去登录页
            ARouter.getInstance().build("/base/LoginActivity").navigation();
        }else{
            //已经登录  -> 去首页
            ARouterUtils.toMainActivity();
        }

        // Finished after navigating, so Back does not return here.
        activity.finish();
    }
}
