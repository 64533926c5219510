/*
 * Room DAO for fusion_userinfo: find rows by channel user id, list all rows, and insert.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FusionUserInfoDao {
    /**
     * channel_userId is the primary key, so the list holds at most one row, and is empty for an
     * unknown id.
     */
    @Query("SELECT * FROM fusion_userinfo WHERE channel_userId = :channelUserId")
    List<FusionUserInfoData> getFusionUserInfo(String channelUserId);

    /**
     * Inserting an existing channel_userId replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FusionUserInfoData fusionUserInfoData);

    @Query("SELECT * FROM fusion_userinfo")
    List<FusionUserInfoData> getAllFusionUserInfo();
}
