package com.smart.bluelocation.event;

/**
 * Friend requests should be reloaded.
 */
public class ViewMessageEvent {
}
