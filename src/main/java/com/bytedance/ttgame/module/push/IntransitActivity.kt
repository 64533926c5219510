package com.bytedance.ttgame.module.push

import android.app.Activity
import android.os.Bundle
import com.bytedance.ttgame.module.push.api.PushInfo
import gsdk.impl.push.DEFAULT.PushHelper

/** A tapped push comes here: its PushInfo goes to the push callbacks, then this screen closes. */
class IntransitActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pushInfo = PushInfo(intent.getStringExtra(PushService.KEY_OPEN_URL))
        PushHelper.Holder.get().getCallbacks().forEach { it.onReceivedPush(pushInfo) }
        finish()
    }
}
