package com.smart.bluelocation.net.res;

/**
 * 上传位置结果（没有读取的字段）
 */
public class AddLocationRes {
}
