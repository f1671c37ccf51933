/*
 * Request body with an address and coordinates, all kept as strings exactly as passed to the
 * constructor.
 */
package com.smart.bluelocation.net.req;

import com.smart.bluelocation.net.BaseReq;

/**
 * 上传位置请求
 */
public class AddLocaitonReq extends BaseReq {
    private String address;
    private String lat;
    private String lon;

    public AddLocaitonReq(String address, String lat, String lon) {
        this.address = address;
        this.lat = lat;
        this.lon = lon;
    }
}
