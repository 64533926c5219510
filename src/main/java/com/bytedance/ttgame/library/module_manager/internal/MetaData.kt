package com.bytedance.ttgame.library.module_manager.internal

/** One metadata entry: a key such as "__gsdk_manifest_library__foo" and its Properties text. */
data class MetaData(val key: String, val value: String)
