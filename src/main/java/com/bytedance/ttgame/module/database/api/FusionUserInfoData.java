/*
 * A serializable row class shared by Room and the luffy store, through the matching table-name and
 * primary-key annotations.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.bytedance.ttgame.library.luffy.db.TableName;

import java.io.Serializable;

/** A fusion_userinfo row: the SDK open id and token of a channel user. */
@Entity(tableName = "fusion_userinfo")
@TableName("fusion_userinfo")
public class FusionUserInfoData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * channelUserId is the key in both stores and must not be null; a second insert with the same
     * id replaces the row.
     */
    @androidx.room.PrimaryKey
    @com.bytedance.ttgame.library.luffy.db.PrimaryKey
    @NonNull
    @ColumnInfo(name = "channel_userId")
    public String channelUserId;
    /**
     * The fields from here to accessToken have no ColumnInfo, so their columns take the field
     * names.
     */
    public String sdkOpenId;
    public String accessToken;
    @ColumnInfo(name = "create_time")
    public String createTime;
    public boolean encrypted;
}
