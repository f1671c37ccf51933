// Stand-in for the JPush SDK custom (pass-through) message.
package cn.jpush.android.api;

/**
 * Only title and message; the JPush SDK class also carries extras and a message id.
 */
public class CustomMessage {
    public String title;
    public String message;
}
