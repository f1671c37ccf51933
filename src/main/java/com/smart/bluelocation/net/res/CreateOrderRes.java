/*
 * Payload wrapping the created order. Both order fields are read-only, and for WeChat the
 * paymentData string is parsed further into WxPayAppOrderResult.
 */
package com.smart.bluelocation.net.res;

/**
 * 生成订单结果
 */
public class CreateOrderRes {
    private OrderVoBean orderVo;

    public OrderVoBean getOrderVo() {
        return orderVo;
    }

    public static class OrderVoBean {
        private String id;//订单号（数字）
        private String paymentData;//微信：支付参数 JSON；支付宝：订单串

        public String getId() {
            return id;
        }

        public String getPaymentData() {
            return paymentData;
        }
    }
}
