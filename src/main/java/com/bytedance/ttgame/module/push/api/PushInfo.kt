package com.bytedance.ttgame.module.push.api

import java.io.Serializable

/** What a push carries to the game; a tapped push opens openUrl. */
data class PushInfo(val openUrl: String?) : Serializable
