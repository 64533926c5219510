package com.bytedance.ttgame.framework.module.util

/** The code is built as the i18n flavor. */
fun isCnFlavor(): Boolean = false

fun isI18nFlavor(): Boolean = true
