/*
 * Stand-in for the JPush SDK's CustomMessage: a custom (silent) message and its extras as JSON.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;
}
