/*
 * Callback that receives, for a list of texts, whether each one needs translation.
 */
package com.bytedance.ttgame.module.translate.api

import com.bytedance.ttgame.base.GSDKError

interface DetectTranslateCallback {
    /**
     * 判断是否需要翻译的结果
     */
    fun onSuccess(result: List<Boolean>)

    fun onFail(gsdkError: GSDKError)
}
