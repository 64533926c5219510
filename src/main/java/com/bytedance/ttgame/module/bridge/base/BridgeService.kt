package com.bytedance.ttgame.module.bridge.base

import android.net.Uri

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants

import java.util.concurrent.CopyOnWriteArraySet

/**
 * The web pages' trust list: pages on these domains get the SDK's URL parameters and its
 * protected bridge methods. It holds the SDK server's host and the hosts of the cached setting
 * gsdk_webview.white_list.
 */
object BridgeService {

    private val whiteList = CopyOnWriteArraySet<String>()

    @JvmStatic
    fun init() {
        getWhiteList(false)
    }

    /** Fills the list; with refresh false only while it is empty. */
    @JvmStatic
    fun getWhiteList(refresh: Boolean) {
        if (!refresh && whiteList.isNotEmpty()) return
        Uri.parse(ChannelConstants.GSDK_SERVER_URL).host?.let { whiteList.add(it) }
        val hosts = ModuleManager.getService(ICacheService::class.java)
            ?.optJsonObject("gsdk_webview")?.optJSONArray("white_list") ?: return
        for (i in 0 until hosts.length()) {
            hosts.optString(i).takeIf { it.isNotEmpty() }?.let { whiteList.add(it) }
        }
    }

    @JvmStatic
    fun hasWhiteList(): Boolean = whiteList.isNotEmpty()

    /** True for a URL whose host is a listed domain or lies under one. */
    @JvmStatic
    fun isSafeDomain(url: String?): Boolean {
        val host = Uri.parse(url ?: return false).host ?: return false
        return whiteList.any { host == it || host.endsWith(".$it") }
    }
}
