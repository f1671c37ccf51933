/*
 * Paged payload of incoming friend requests; only the list inside pageInfo is read. Each entry
 * gives the request id as text and the sender's username, and pageInfo or list is null if absent.
 */
package com.smart.bluelocation.net.res;

import java.util.List;

/**
 * 好友申请列表
 */
public class QueryFriendRequestRes {
    private PageInfoBean pageInfo;

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public static class PageInfoBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;//申请编号（数字）
            private String fromUsername;//申请人

            public String getId() {
                return id;
            }

            public String getFromUsername() {
                return fromUsername;
            }
        }
    }
}
