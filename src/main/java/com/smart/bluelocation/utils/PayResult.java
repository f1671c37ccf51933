/*
 * Copies three entries out of a payment result map into fields. A key absent from the map leaves
 * its field null, and the map itself must not be null.
 */
package com.smart.bluelocation.utils;

import java.util.Map;

/**
 * Alipay's payV2 result map.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
