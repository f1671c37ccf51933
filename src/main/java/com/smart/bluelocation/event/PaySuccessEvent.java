package com.smart.bluelocation.event;

/**
 * WeChat reported a successful payment.
 */
public class PaySuccessEvent {
}
