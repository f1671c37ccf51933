/*
 * Response holder for setting one's own location sharing; getResult returns the stored isShare
 * value.
 */
package com.smart.bluelocation.net.res;

public class SetMyShareLocationRes {
    private int isShare;

    public int getResult() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public SetMyShareLocationRes(int isShare) {
        this.isShare = isShare;
    }

}
