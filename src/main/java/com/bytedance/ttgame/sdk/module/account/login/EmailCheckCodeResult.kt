package com.bytedance.ttgame.sdk.module.account.login

import com.bytedance.ttgame.base.GSDKError

/**
 * Pairs an optional ticket, which defaults to null, with a required GSDKError.
 */
data class EmailCheckCodeResult(val ticket: String? = null, val gsdkError: GSDKError)
