/*
 * Payload wrapping an order whose status is an int. 0 means the key was missing and matches none
 * of the listed states.
 */
package com.smart.bluelocation.net.res;

/**
 * 订单状态：1 处理中，2 已支付，3 已退款，4 已关闭
 */
public class OrderStatus {
    private OrderBean order;

    public OrderBean getOrder() {
        return order;
    }

    public static class OrderBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
