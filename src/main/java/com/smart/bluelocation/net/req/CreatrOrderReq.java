/*
 * Request body for createOrder. Gson writes the private fields below under their own names,
 * including rice, plus the public fields inherited from BaseReq.
 */
package com.smart.bluelocation.net.req;

import com.smart.bluelocation.net.BaseReq;

/**
 * 生成订单请求
 */

public class CreatrOrderReq extends BaseReq {
    private int payType;//交易方式
    private String productId; //产品编号
    private String productName;//产品名
    /**
     * A double, so the amount is sent as a JSON number such as 9.9, not as a string.
     */
    private double rice;//价格
    private String phone;//手机号
    private String payDesc;//支付信息

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getRice() {
        return rice;
    }

    public void setRice(double rice) {
        this.rice = rice;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    /**
     * This is the only constructor, so every order request is built with all six values. The app
     * and device fields come from BaseReq's initializers, which run before this body.
     */
    public CreatrOrderReq(int payType, String productId, String productName, double rice, String phone, String payDesc) {
        this.payType = payType;
        this.productId = productId;
        this.productName = productName;
        this.rice = rice;
        this.phone = phone;
        this.payDesc = payDesc;
    }
}
