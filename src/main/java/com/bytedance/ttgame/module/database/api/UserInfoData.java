/*
 * Room and Gson use the same snake_case names, given twice for each field, so a server reply can
 * be saved as it arrives. connect_infos is kept as JSON text through ConnectListConverter. clone
 * makes a shallow copy, so a copy shares its connect_infos list with the original.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.bytedance.ttgame.library.luffy.db.TableName;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A logged-in account: a user_info row, also the data of the server's user-info answer. */
@Entity(tableName = "user_info")
@TableName("user_info")
public class UserInfoData implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /**
     * user_id is the primary key for Room and luffy. insertUserInfo replaces an account with the
     * same id, so each user has one history entry.
     */
    @androidx.room.PrimaryKey
    @com.bytedance.ttgame.library.luffy.db.PrimaryKey
    @ColumnInfo(name = "user_id")
    @SerializedName("user_id")
    public long userId;
    @ColumnInfo(name = "nickname")
    @SerializedName("nickname")
    public String nickname;
    @ColumnInfo(name = "avatar_url")
    @SerializedName("avatar_url")
    public String avatarUrl;
    @ColumnInfo(name = "token")
    @SerializedName("token")
    public String token;
    @ColumnInfo(name = "is_verified")
    @SerializedName("is_verified")
    public boolean isVerified;
    @ColumnInfo(name = "user_type")
    @SerializedName("user_type")
    public int userType;
    @ColumnInfo(name = "is_pay")
    @SerializedName("is_pay")
    public boolean isPay;
    @ColumnInfo(name = "is_bound")
    @SerializedName("is_bound")
    public boolean isBound;
    /**
     * loginTime orders the history in both UserInfoDao reads, largest first; an account with 0
     * sorts last.
     */
    @ColumnInfo(name = "login_time")
    @SerializedName("login_time")
    public long loginTime;
    @ColumnInfo(name = "has_pwd")
    @SerializedName("has_pwd")
    public boolean hasPwd;
    @ColumnInfo(name = "mobile")
    @SerializedName("mobile")
    public String mobile;
    @ColumnInfo(name = "sdk_open_id")
    @SerializedName("sdk_open_id")
    public String sdkOpenId;
    /**
     * A separate long from userId; when the key is missing from the JSON it parses to 0.
     */
    @ColumnInfo(name = "tt_user_id")
    @SerializedName("tt_user_id")
    public long ttUserId;
    @ColumnInfo(name = "email")
    @SerializedName("email")
    public String email;
    @ColumnInfo(name = "aweme_name")
    @SerializedName("aweme_name")
    public String awemeName;
    @ColumnInfo(name = "toutiao_name")
    @SerializedName("toutiao_name")
    public String toutiaoName;
    @ColumnInfo(name = "can_bind_visitor")
    @SerializedName("can_bind_visitor")
    public boolean canBindVisitor;
    @ColumnInfo(name = "login_way")
    @SerializedName("login_way")
    public int loginWay;
    /**
     * The field keeps the snake_case name here, unlike the others; a null list stays null in the
     * column.
     */
    @ColumnInfo(name = "connect_infos")
    @SerializedName("connect_infos")
    public List<ConnectInfoData> connect_infos;
    @ColumnInfo(name = "aweme_sec_platform_uid")
    @SerializedName("aweme_sec_platform_uid")
    public String awemeSecPlatformUid;
    @ColumnInfo(name = "uuid")
    @SerializedName("uuid")
    public String uuid;
    @ColumnInfo(name = "multi_bind_status")
    @SerializedName("multi_bind_status")
    public boolean multiBindStatus;
    @ColumnInfo(name = "conflict_user_id")
    @SerializedName("conflict_user_id")
    public long conflictUserId;
    /**
     * This field and isCloudGameLogin are ints, not booleans, so whatever number the server sends
     * is kept as sent.
     */
    @ColumnInfo(name = "is_sc_login")
    @SerializedName("is_sc_login")
    public int isScLogin;
    @ColumnInfo(name = "is_cloud_game_login")
    @SerializedName("is_cloud_game_login")
    public int isCloudGameLogin;
    @ColumnInfo(name = "account_code")
    @SerializedName("account_code")
    public String accountCode;
    /**
     * Only stored and read here; no field in this class changes with it.
     */
    @ColumnInfo(name = "encrypted")
    @SerializedName("encrypted")
    public boolean encrypted;
    @ColumnInfo(name = "huoshan_name")
    @SerializedName("huoshan_name")
    public String huoshanName;
    @ColumnInfo(name = "xigua_name")
    @SerializedName("xigua_name")
    public String xiguaName;
    @ColumnInfo(name = "taptap_name")
    @SerializedName("taptap_name")
    public String taptapName;
    @ColumnInfo(name = "cancel_logoff")
    @SerializedName("cancel_logoff")
    public boolean cancelLogoff;
    /**
     * The field names isAwemeNew and isToutiaoNew differ from their column and key names,
     * aweme_is_new and toutiao_is_new.
     */
    @ColumnInfo(name = "aweme_is_new")
    @SerializedName("aweme_is_new")
    public boolean isAwemeNew;
    @ColumnInfo(name = "toutiao_is_new")
    @SerializedName("toutiao_is_new")
    public boolean isToutiaoNew;
    @ColumnInfo(name = "need_parent_verify")
    @SerializedName("need_parent_verify")
    public boolean needParentVerify;

    /**
     * super.clone copies each field by reference, so a copy shares its strings and its
     * connect_infos list with the original, and changing that list through the copy shows in the
     * original.
     */
    @Override
    public UserInfoData clone() {
        try {
            return (UserInfoData) super.clone();
        } catch (CloneNotSupportedException e) {
            // This can't be reached because the class implements Cloneable; AssertionError reports
            // it as a broken invariant instead of forcing callers to handle a checked exception.
            throw new AssertionError(e);
        }
    }
}
