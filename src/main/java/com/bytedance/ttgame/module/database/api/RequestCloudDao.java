/*
 * Room DAO for the cloud config kept in request_cloud.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface RequestCloudDao {
    /**
     * Both reads take the row with the highest id. getLast follows it as LiveData, and
     * getLastWithThread returns it directly, or null when the table is empty.
     */
    @Query("SELECT * FROM request_cloud ORDER BY id DESC LIMIT 1")
    LiveData<RequestCloudData> getLast();

    @Query("SELECT * FROM request_cloud ORDER BY id DESC LIMIT 1")
    RequestCloudData getLastWithThread();

    /**
     * An insert with an existing id replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RequestCloudData data);
}
