/*
 * Stand-in for the JPush SDK's NotificationMessage: a notification and its extras as JSON.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
