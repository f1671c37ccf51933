/*
 * Payload listing recorded points. Coordinates arrive as strings and must be parsed before they
 * are used as numbers, and createTime is a text timestamp.
 */
package com.smart.bluelocation.net.res;

import java.util.List;

/**
 * 位置记录
 */
public class LocationRecord {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String createTime;//yyyy-MM-dd HH:mm:ss
        private String lat;
        private String lon;

        public String getCreateTime() {
            return createTime;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }
    }
}
