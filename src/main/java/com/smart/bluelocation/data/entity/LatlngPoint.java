/*
 * Row for one cached point. Leave id at 0 and Room assigns the next value on insert.
 */
package com.smart.bluelocation.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 本地缓存的轨迹点，按用户和日期（yyyy-MM-dd）查询
 */
@Entity
public class LatlngPoint {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String username;
    public String date;
    public double lat;
    public double lng;
}
