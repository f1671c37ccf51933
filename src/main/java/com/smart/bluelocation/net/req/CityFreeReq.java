/*
 * Request body carrying only the city name to check.
 */
package com.smart.bluelocation.net.req;

import com.smart.bluelocation.net.BaseReq;

/**
 * 查询城市是否免费请求
 */
public class CityFreeReq extends BaseReq {
    private String city;

    public CityFreeReq(String city) {
        this.city = city;
    }
}
