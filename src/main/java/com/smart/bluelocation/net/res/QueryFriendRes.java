/*
 * Paged payload of the friend list, nested as pageInfo then list. Entries hold only a friend's
 * username, which, unlike the other fields, can also be set after parsing.
 */
package com.smart.bluelocation.net.res;

import java.util.List;

/**
 * 好友列表
 */
public class QueryFriendRes {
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
            private String friendUsername;

            public String getFriendUsername() {
                return friendUsername;
            }

            public void setFriendUsername(String friendUsername) {
                this.friendUsername = friendUsername;
            }
        }
    }
}
