package com.smart.bluelocation.net.res;

/**
 * 获取验证码结果（没有读取的字段）
 */
public class VerificationRes {
}
