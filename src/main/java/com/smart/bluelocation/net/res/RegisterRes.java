package com.smart.bluelocation.net.res;

/**
 * 注册结果（没有读取的字段）
 */
public class RegisterRes {
}
