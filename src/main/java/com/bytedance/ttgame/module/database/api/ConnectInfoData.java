/*
 * One linked account inside a user_info row's connect_infos, kept as JSON by ConnectListConverter.
 */
package com.bytedance.ttgame.module.database.api;

import java.io.Serializable;

public class ConnectInfoData implements Serializable {
    private static final long serialVersionUID = 1L;

    public int user_type;
    public long puid;
    public String nickname;
    public String avatar_url;
}
