/*
 * Plain response holder for a location-sharing query, carrying one integer isShare flag.
 */
package com.smart.bluelocation.net.res;

public class QueryShareLocationRes {
    private int isShare;

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }
}
