package com.bytedance.ttgame.sdk.module.account.login

import com.bytedance.ttgame.base.GSDKError

/**
 * The answer of an SMS code check: the ticket the checked code gives, and the error (code 0 on success).
 */
data class SMSCheckCodeResult(val ticket: String? = null, val gsdkError: GSDKError)
