/*
 * Holds push and badge settings that are fixed once built. A caller creates a Builder with the app
 * name, chains its setter-style methods, then calls build(), whose private constructor copies
 * every builder field into read-only properties. The builder keeps the blacklist as a parsed
 * JSONArray, and the built config stores it as JSON text again. Nullable host and strategy inputs
 * become empty strings before they reach the config, and no other input is checked, so zero or
 * empty values pass through unchanged.
 */
package com.bytedance.ttgame.module.push.api

import android.text.TextUtils
import org.json.JSONArray

/**
 * Only Builder.build() can create an instance because the constructor is private, and every
 * property has a private setter, so the values can only be read after init.
 */
class PushConfig private constructor(builder: Builder) {
    // 游戏渠道号
    var appLogChannel: String = ""
        private set
    // 推送的aid
    var pushAid: Int = 0
        private set
    //推送渠道的id
    var channelId: String? = null
        private set
    //推送渠道名称
    var channelName: String? = null
        private set
    /*
     * 黑名单列表
     */
    var blackList: String = ""
        private set
    /*
    *游戏的名称
     */
    var appName: String = ""
        private set
    /*
    * 国外游戏请求host
    */
    var appOverseaHost: String = ""
        private set
    /*
    * 国内游戏请求host
    */
    var appDomesticHost: String = ""
        private set

    // 标记位，表示 桌面角标是否展示
    var redBadgeShow: Boolean = false
        private set

    // 最多展示时长
    var redMaxShowTime: Int = 0
        private set
    /*
     * 角标消除规则。
     */
    var redStrategy: String = ""
        private set

    /**
     * Each setter-style method stores its argument and returns this, so calls chain in any order,
     * and a later call for the same field overwrites the earlier value.
     */
    class Builder constructor(val pushAppName: String) {

        // 游戏渠道号
        var applogChannel: String = ""
            private set
        // 推送的aid
        var pushAid: Int = 0
            private set
        //推送渠道名称
        var channelName: String? = null
            private set
        //推送渠道的id
        var channelId: String? = null
            private set
        // 黑名单
        var blackList: JSONArray = JSONArray()
            private set
        /**
         * 国外游戏
         */
        var appOverseaHost: String = ""
            private set
        /**
         * 国内游戏
         */
        var appDomesticHost: String = ""
            private set

        // 标记位，表示 桌面角标是否展示
        var redBadgeShow: Boolean = false
            private set

        // 最多展示时长
        var redMaxShowTime: Int = 0
            private set
        /*
         * 角标消除规则。
         */
        var redStrategy: String = ""
            private set

        /**
         *
         * @param channel 游戏渠道号
         */
        fun applogChannel(channel: String): Builder {
            this.applogChannel = channel
            return this
        }

        /**
         *
         * @param aid 推送的aid
         */
        fun pushAid(aid: Int): Builder {
            this.pushAid = aid
            return this
        }

        /**
         *
         * @param channelName 推送的渠道名称
         */
        fun pushChannelName(channelName: String?): Builder {
            this.channelName = channelName
            return this
        }

        /**
         *
         * @param channelId 推送渠道的id
         */
        fun pushChannelId(channelId: String?): Builder {
            this.channelId = channelId
            return this
        }

        /**
         * Parses the string as a JSON array. A null or empty string leaves the previous blacklist
         * in place, and so does one that fails to parse, whose error is only printed. For example,
         * "[\"a\",\"b\"]" yields a two-element array, which build() turns back into ["a","b"].
         */
        fun awakenBlackList(list: String?): Builder {
            try {
                if (TextUtils.isEmpty(list)) {
                    return this
                }
                blackList = JSONArray(list)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return this
        }

        /**
         * @param host 国家地区：海外域
         */
        @JvmName("setAppOverseaHost_2")
        fun setAppOverseaHost(host: String?): Builder {
            // A null host is stored as "", so the built config never holds null here. The JvmName
            // above avoids a JVM signature clash with the private setter generated for the
            // property of the same name.
            appOverseaHost = host ?: ""
            return this
        }

        /**
         * @param host 国家地区：国内域
         */
        @JvmName("setAppDomesticHost_2")
        fun setAppDomesticHost(host: String?): Builder {
            // Same null-to-empty rule and JvmName reason as the overseas host.
            appDomesticHost = host ?: ""
            return this
        }


        // 标记位，表示 桌面角标是否展示
        fun showRedBadge(show: Boolean): Builder {
            this.redBadgeShow = show
            return this
        }

        // 最多展示时长
        fun showRedTime(time: Int): Builder {
            this.redMaxShowTime = time
            return this
        }

        /*
         * 角标消除规则。
         */
        fun setRedBadgeStrategy(strategy: String?): Builder {
            // Null becomes "", so the non-null redStrategy in PushConfig always gets a value.
            this.redStrategy = strategy ?: ""
            return this
        }

        fun build(): PushConfig {
            return PushConfig(this)
        }
    }

    override fun toString(): String {
        return "PushConfig(appLogChannel='$appLogChannel', pushAid=$pushAid, channelId=$channelId, channelName=$channelName," +
                " blackList='$blackList', appName='$appName', appOverseaHost='$appOverseaHost',appDomesticHost='$appDomesticHost', redBadgeShow=$redBadgeShow," +
                " redMaxShowTime=$redMaxShowTime, redStrategy='$redStrategy')"
    }

    /**
     * Runs after the property initializers above, because Kotlin runs initializers and init blocks
     * in declaration order, so these assignments replace every default. channelId and channelName
     * may still end up null.
     */
    init {
        pushAid = builder.pushAid
        appLogChannel = builder.applogChannel
        channelId = builder.channelId
        channelName = builder.channelName
        blackList = builder.blackList.toString()
        appName = builder.pushAppName
        appOverseaHost = builder.appOverseaHost
        appDomesticHost = builder.appDomesticHost
        redBadgeShow = builder.redBadgeShow
        redMaxShowTime = builder.redMaxShowTime
        redStrategy = builder.redStrategy
    }
}
