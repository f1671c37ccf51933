/*
 * Login payload nesting the user's token, configuration flags, product feature and a free-form
 * string map. Flags are ints where 1 means on, so an absent key reads as 0, meaning off. The whole
 * object is saved and read back as JSON, so renaming a field breaks the reading of copies already
 * saved.
 */
package com.smart.bluelocation.net.res;

import java.util.Map;

/**
 * 登录结果，整体以 JSON 存在本地（logininfo）
 */
public class LoginRes {
    private UserVoBean userVo;

    public UserVoBean getUserVo() {
        return userVo;
    }

    public static class UserVoBean {
        private String token;
        private ConfigBean config;
        private ProductFeatureBean productFeature;
        /**
         * Null when the server omits it; look keys up only after a null check.
         */
        private Map<String, String> map;//isPayPrompt 等

        public String getToken() {
            return token;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public ProductFeatureBean getProductFeature() {
            return productFeature;
        }

        public Map<String, String> getMap() {
            return map;
        }

        public static class ConfigBean {
            private int isCharge;//1 收费
            private int isAlipay;//1 显示支付宝
            private int isWchat;//1 显示微信支付
            private String wxAppid;
            private String kfqq;//客服 QQ

            public int getIsCharge() {
                return isCharge;
            }

            public int getIsAlipay() {
                return isAlipay;
            }

            public int getIsWchat() {
                return isWchat;
            }

            public String getWxAppid() {
                return wxAppid;
            }

            public String getKfqq() {
                return kfqq;
            }
        }

        public static class ProductFeatureBean {
            /**
             * Defaults to 0 when missing, a time long past.
             */
            private long expireTime;//会员到期时间（毫秒）

            public long getExpireTime() {
                return expireTime;
            }
        }
    }
}
