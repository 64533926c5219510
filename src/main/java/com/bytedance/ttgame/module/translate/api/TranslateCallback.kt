/*
 * Callback that receives translated text pairs on success, or a GSDKError on failure.
 */
package com.bytedance.ttgame.module.translate.api

import com.bytedance.ttgame.base.GSDKError

interface TranslateCallback {
    /**
     * 翻译成功的结果
     */
    fun onSuccess(result: List<TranslateModel>)

    fun onFail(gsdkError: GSDKError)
}
