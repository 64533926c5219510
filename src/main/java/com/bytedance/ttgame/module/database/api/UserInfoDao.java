/*
 * Room DAO for the account history in user_info, newest login first.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface UserInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUserInfo(UserInfoData userInfoData);

    /**
     * Deletes by the row's user_id and returns how many rows were removed, 0 when no such account
     * exists.
     */
    @Delete
    int deleteAccount(UserInfoData userInfoData);

    /**
     * Both reads share one query: getHistoryAccount updates as LiveData whenever the table
     * changes, while getHistoryAccountByThread returns the list once.
     */
    @Query("select * from user_info order by login_time desc")
    LiveData<List<UserInfoData>> getHistoryAccount();

    @Query("select * from user_info order by login_time desc")
    List<UserInfoData> getHistoryAccountByThread();
}
