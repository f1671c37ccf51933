/*
 * Payload listing purchasable products. Each item's id is a string and its price a double read
 * from the JSON number; list is null if the key is absent.
 */
package com.smart.bluelocation.net.res;

import java.util.List;

/**
 * 产品列表
 */
public class ProductRes {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String productName;
        private double price;
        private String productDesc;

        public String getId() {
            return id;
        }

        public String getProductName() {
            return productName;
        }

        public double getPrice() {
            return price;
        }

        public String getProductDesc() {
            return productDesc;
        }
    }
}
