package com.smart.bluelocation.event;

/**
 * The friend list changed; listeners reload it.
 */
public class FriendUpdataEvent {
}
