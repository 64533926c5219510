package com.bytedance.ttgame.module.push

/**
 * The "push" section of the SDK config (Gson). A missing field is null, and PushService then
 * falls back to its default.
 */
data class TTPushConfig(
    val enable: Boolean? = null,
    val pushAppName: String? = null,
    val pushChannelId: String? = null,
    val pushChannelName: String? = null,
    val pushBlackList: String? = null,
    val appOverseaHost: String? = null,
    val appDomesticHost: String? = null,
    val redBadgeShow: Boolean? = null,
    val redMaxShowTimes: Int? = null,
    val redShowStrategy: String? = null
)
