/*
 * Keeps a static handle to the application, sets up the utility library and the router at
 * start-up, and holds the session token and current user in memory, reading them back from shared
 * preferences when memory is empty. getInstance returns null until onCreate has run. Route tables
 * are registered by reflection before ARouter.init. The HTTPS-error debug flag is not cached; it
 * is read from and written to preferences directly.
 */
package cc.alvavia.app.baselib;

import android.app.Application;

import cc.alvavia.app.baselib.model.entity.UserInfoEntity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;

import java.lang.reflect.Method;

public class BaseApp extends Application {

    /**
     * 路由表：arouter-compiler 生成的类，在 ARouter.init 之前交给 LogisticsCenter（无 dex 可扫描时也能找到路由）
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
    };
    /**
     * Preference keys read by the getters below; any code that stores these values must use the
     * same strings.
     */
    private static final String SP_TOKEN = "cc.alvavia.erp.solidwaste.TOKEN";
    private static final String SP_USER_INFO = "cc.alvavia.erp.solidwaste.SP_USER_INFO";
    private static final String SP_IGNORE_HTTPS_ERROR = "cc.alvavia.erp.solidwaste.IGNORE_HTTPS_ERROR";

    /**
     * Set in onCreate and null before it.
     */
    private static BaseApp instance;
    private String token;
    private UserInfoEntity user;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance already works for everything that runs after this point.
        instance = this;
        Utils.init(this);
        initARouter();
    }

    private void initARouter() {
        try {
            // register is looked up and made accessible by reflection. A failure on any table
            // prints the stack trace, skips the remaining tables and still falls through to
            // ARouter.init.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                register.invoke(null, table);
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        ARouter.init(this);
    }

    public String getToken() {
        // Caches the stored token on the first call; once the field is non-null, preferences are
        // never read again.
        if (token == null) {
            token = SPUtils.getInstance().getString(SP_TOKEN);
        }
        return token;
    }

    public void setToken(String token) {
        // Changes only the in-memory value; nothing is written to preferences here.
        this.token = token;
    }

    public void setUser(UserInfoEntity user) {
        this.user = user;
    }

    /**
     * 当前用户：内存中没有时从本地存储读回（重启后仍有登录用户）
     */
    public UserInfoEntity getUserInfo() {
        // An absent or empty stored JSON leaves user null, so the next call tries the read again.
        if (user == null) {
            String json = SPUtils.getInstance().getString(SP_USER_INFO);
            if (!StringUtils.isEmpty(json)) {
                user = GsonUtils.fromJson(json, UserInfoEntity.class);
            }
        }
        return user;
    }

    /**
     * 调试开关：忽略https证书错误通知
     */
    public boolean isIgnoreHttpsError() {
        // Read from preferences on every call, so a change made through setIgnoreHttpsError takes
        // effect at once.
        return SPUtils.getInstance().getBoolean(SP_IGNORE_HTTPS_ERROR);
    }

    public void setIgnoreHttpsError(boolean ignore) {
        SPUtils.getInstance().put(SP_IGNORE_HTTPS_ERROR, ignore);
    }
}
