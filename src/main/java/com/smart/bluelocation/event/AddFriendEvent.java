/*
 * Immutable carrier that PushMessageReceiver posts on EventBus; subscribers read the title to tell
 * the message kinds apart.
 */
package com.smart.bluelocation.event;

/**
 * A custom push message (title names the kind, message carries its data).
 */
public class AddFriendEvent {
    private final String title;
    private final String message;

    public AddFriendEvent(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
