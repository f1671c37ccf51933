/*
 * Provides one process-wide Room database holding the cached track points, built lazily on the
 * first request.
 */
package com.smart.bluelocation.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.smart.bluelocation.data.dao.LatlngPointDao;
import com.smart.bluelocation.data.entity.LatlngPoint;

@Database(entities = LatlngPoint.class, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    /**
     * volatile so that a thread seeing a non-null instance also sees it fully built.
     */
    private static volatile AppDatabase instance;

    public abstract LatlngPointDao latlngPointDao();

    public static AppDatabase getDatabase(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Uses the application context so the singleton does not keep an activity
                    // alive.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, "bluelocation.db").build();
                }
            }
        }
        return instance;
    }
}
