/*
 * Payload with one flag; an absent key leaves isFree at 0, which reads as paid.
 */
package com.smart.bluelocation.net.res;

/**
 * 城市是否免费：1 免费，0 收费
 */
public class IsCityFreeRes {
    private int isFree;

    public int getIsFree() {
        return isFree;
    }
}
