/*
 * Handles push-library callbacks. Custom messages and arriving notifications both pass their JSON
 * extras to setBadge, which sets the launcher badge from a "badge" key. Tapping a notification
 * opens an activity chosen from that notification's extras. Both paths read the extras as a flat
 * JSON object of string keys and values.
 */
package cc.alvavia.app.baselib.jPush;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class MyReceiver extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        // Custom messages carry their extras in the extra field, while notifications use
        // notificationExtras; both go through the same badge parsing.
        setBadge(context, customMessage.extra);
    }


    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        // The badge is updated before the message is handed to the superclass.
        setBadge(context, message.notificationExtras);
        super.onNotifyMessageArrived(context, message);
    }

    /**
     * 解析推送附加字段中的角标数
     */
    private void setBadge(Context context, String extra) {
        try {
            // "".endsWith(extra) is true only when extra is the empty string, so null and empty
            // extras both leave the badge unchanged.
            if (extra == null || "".endsWith(extra)) {
                return;
            }
            // Malformed JSON, or a badge value that Integer.parseInt rejects such as "3a", throws
            // and is caught below, leaving the badge as it was; {"badge":"5"} sets the badge to 5.
            Map<String, String> map = new Gson().fromJson(extra, new TypeToken<Map<String, String>>() {
            }.getType());
            if (map == null || map.size() <= 0) {
                return;
            }
            String count = map.get("badge");
            if (count != null) {
                JPushInterface.setBadgeNumber(context, Integer.parseInt(count));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        // The route is chosen in this order: a messageId key opens message detail, otherwise type
        // CHANGE_NOTIFICATION opens the exception page, and any other non-empty extras open the
        // splash page. Empty extras leave className null, so nothing is started.
        String extrasObj = message.notificationExtras;
        String className = null;
        Intent intent = new Intent();
        if (!StringUtils.isEmpty(extrasObj)) {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> extras = GsonUtils.fromJson(extrasObj, type);
            if (extras.containsKey("messageId")) {
                //不为空是消息推送 跳转消息详情
                intent.putExtra("messageId", extras.get("messageId"));
                className = "cc.alvavia.app.saas.module.msg.ui.activity.MsgDetailActivity";
            } else if ("CHANGE_NOTIFICATION".equals(extras.get("type"))) {
                className = "cc.alvavia.app.saas.main.ui.activity.selfCheck.ExceptionActivity";
            } else {
                className = "cc.alvavia.app.baselib.ui.activity.SplashActivity";
            }
        }

        if (!StringUtils.isEmpty(className)) {
            try {
                // The activity class is looked up by name at run time; if the app does not contain
                // it, the ClassNotFoundException is printed and nothing opens.
                intent.setClass(context, Class.forName(className));
                // FLAG_ACTIVITY_NEW_TASK is required because the context here is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

}
