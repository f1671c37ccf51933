package com.smart.bluelocation.net.res;

/**
 * 城市天气（没有读取的字段）
 */
public class CityTimpRes {
}
