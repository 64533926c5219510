/*
 * Room reads the ColumnInfo names and Gson the SerializedName names, and each pair matches. Fields
 * without either annotation use their own name, case included, as both column and JSON key.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.bytedance.ttgame.library.luffy.db.TableName;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The cloud config: a request_cloud row, also the data of the server's cloud answer. */
@Entity(tableName = "request_cloud")
@TableName("request_cloud")
public class RequestCloudData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * id is the primary key for Room and luffy. RequestCloudDao reads the highest id, so an insert
     * with a larger id becomes the current config, and one with the same id replaces it. A reply
     * with no id parses to 0, so saving it overwrites row 0.
     */
    @androidx.room.PrimaryKey
    @com.bytedance.ttgame.library.luffy.db.PrimaryKey
    public int id;
    @ColumnInfo(name = "protocol_url")
    @SerializedName("protocol_url")
    public String protocolUrl;
    @ColumnInfo(name = "policy_url")
    @SerializedName("policy_url")
    public String policyUrl;
    @ColumnInfo(name = "protocol_url_version")
    @SerializedName("protocol_url_version")
    public String protocolUrlVersion;
    @ColumnInfo(name = "policy_url_version")
    @SerializedName("policy_url_version")
    public String policyUrlVersion;
    @ColumnInfo(name = "logo_url")
    @SerializedName("logo_url")
    public String logoUrl;
    @ColumnInfo(name = "zb_protocol_url")
    @SerializedName("zb_protocol_url")
    public String zbProtocolUrl;
    /**
     * From here to to_resolve_domains there are no annotations, so SMS_channel_id is both the JSON
     * key and the column name as written.
     */
    public String little_helper;
    public String SMS_channel_id;
    @ColumnInfo(name = "one_key_conf")
    @SerializedName("one_key_conf")
    public String oneKeyConf;
    public String skin;
    public String to_resolve_domains;
    /**
     * Stored as a JSON text column through ConnectListConverter: the list 1, 3 is kept as "[1,3]",
     * and a null list stays null.
     */
    @ColumnInfo(name = "login_list")
    @SerializedName("login_list")
    public List<Integer> loginList;
    /**
     * Room stores these booleans as integer columns holding 1 or 0, and a key missing from the
     * JSON leaves false.
     */
    public boolean display_visitor;
    public boolean unlimited_visitor_status;
    public boolean multi_bind_status;
    public boolean game_net_quality_report;
    public boolean pass_emulator;
    public boolean display_visitor_conf;
    public boolean pass_emulator_payment;
    @ColumnInfo(name = "identity_is_can_skip")
    @SerializedName("identity_is_can_skip")
    public boolean identityIsCanSkip;
    @ColumnInfo(name = "is_can_unbind")
    @SerializedName("is_can_unbind")
    public boolean isCanUnbind;
    @ColumnInfo(name = "protocol_check")
    @SerializedName("protocol_check")
    public boolean protocolCheck;
    /**
     * A missing int key parses to 0, so 0 can't tell an absent setting from a sent zero; the same
     * holds for each int field below.
     */
    @ColumnInfo(name = "gate_type")
    @SerializedName("gate_type")
    public int gateType;
    @ColumnInfo(name = "age_limit")
    @SerializedName("age_limit")
    public int ageLimit;
    @ColumnInfo(name = "gate_cd")
    @SerializedName("gate_cd")
    public int gateCD;
    @ColumnInfo(name = "bind_limit")
    @SerializedName("bind_limit")
    public int bindLimit;
    @ColumnInfo(name = "identity_type")
    @SerializedName("identity_type")
    public int identityType;
    @ColumnInfo(name = "identity_verify_type")
    @SerializedName("identity_verify_type")
    public int identityVerifyType;
}
