/*
 * Room database holding user_info, fusion_userinfo and request_cloud, with list columns converted
 * by ConnectListConverter. Room generates the three DAO getters, and exportSchema false means it
 * writes no schema file.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

@Database(entities = {UserInfoData.class, FusionUserInfoData.class, RequestCloudData.class}, version = 24, exportSchema = false)
@TypeConverters(ConnectListConverter.class)
public abstract class SdkDatabase extends RoomDatabase {
    public abstract RequestCloudDao requestCloudDao();

    public abstract UserInfoDao loadUserInfoDao();

    public abstract FusionUserInfoDao loadFusionUserInfoDao();
}
