package com.bytedance.ttgame.module.translate.api

import com.bytedance.ttgame.framework.module.spi.IModuleApi

/**
 * Every method returns Unit, so results are only available through the callback's onSuccess or
 * onFail. translateWithMimeType also carries the MIME type of the texts.
 */
interface ITranslateService : IModuleApi {
    /**
     * 翻译原始文本List
     * @param originTexts  原始文本List
     * @param callback     翻译成功或失败的回调
     */
    fun translate(originTexts: List<String>, callback: TranslateCallback)

    /**
     * 带 MIME 类型的文本翻译接口
     * @param originTexts  原始文本List
     * @param mimeType     文本类型
     * @param callback     翻译成功或失败的回调
     */
    fun translateWithMimeType(originTexts: List<String>, mimeType: String, callback: TranslateCallback)

    /**
     * 检测文本是否需要翻译
     * @param originTexts  原始文本List
     * @param callback     判断是否需要翻译的结果 Boolean 类型
     */
    fun needTranslate(originTexts: List<String>, callback: DetectTranslateCallback)

}
