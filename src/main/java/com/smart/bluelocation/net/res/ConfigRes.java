/*
 * Payload of string settings by name; resultMap is null if the key is absent.
 */
package com.smart.bluelocation.net.res;

import java.util.Map;

/**
 * 服务器配置，如 "isVerification" -> "0"/"1"
 */
public class ConfigRes {
    private Map<String, String> resultMap;

    public Map<String, String> getResultMap() {
        return resultMap;
    }
}
