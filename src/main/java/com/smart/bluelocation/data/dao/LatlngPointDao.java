/*
 * Reads and writes cached track points. The builder does not allow main-thread queries, so Room
 * rejects these calls on the main thread and they must run in the background.
 */
package com.smart.bluelocation.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.smart.bluelocation.data.entity.LatlngPoint;

import java.util.List;

@Dao
public interface LatlngPointDao {

    // 按插入顺序返回，即轨迹顺序
    @Query("SELECT * FROM LatlngPoint WHERE username = :username AND date = :date ORDER BY id")
    List<LatlngPoint> findList(String username, String date);

    @Insert
    void insert(List<LatlngPoint> points);
}
