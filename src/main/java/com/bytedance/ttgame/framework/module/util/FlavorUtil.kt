package com.bytedance.ttgame.framework.module.util

// The SDK is built as its i18n flavor.

fun isCnFlavor(): Boolean = false

fun isI18nFlavor(): Boolean = true
