/*
 * Opens the SDK's web screen in the language LocaleHelper restores, under an empty AppCompat
 * theme; attachBaseContext wraps the restored context so that any later override request carries
 * the restored configuration.
 */
package com.bytedance.ttgame.module.webview

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.view.ContextThemeWrapper
import gsdk.impl.webview.DEFAULT.LocaleHelper
import gsdk.impl.webview.DEFAULT.WebViewActivity

class ByteWebActivity: WebViewActivity() {
    override fun attachBaseContext(newBase: Context?) {
        val context = LocaleHelper.restoreLanguage(newBase)
        val configuration = context.resources.configuration
        super.attachBaseContext(ThemedContext(context, configuration, R.style.Base_Theme_AppCompat_Empty))
    }

    // 主题包装后的上下文沿用恢复语言后的配置
    private class ThemedContext(
        base: Context,
        private val configuration: Configuration,
        themeResId: Int
    ) : ContextThemeWrapper(base, themeResId) {
        override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
            // setTo overwrites the requested values in place, so whatever override arrives becomes
            // a copy of the restored configuration; a null one is passed on as it is.
            overrideConfiguration?.setTo(configuration)
            super.applyOverrideConfiguration(overrideConfiguration)
        }
    }
}
