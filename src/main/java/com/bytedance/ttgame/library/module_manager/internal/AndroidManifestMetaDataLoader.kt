/*
 * Turns each prefixed application meta-data entry into a MetaData whose value is the entry's
 * toString, so numbers and booleans come back as text.
 */
package com.bytedance.ttgame.library.module_manager.internal

import android.content.Context
import android.content.pm.PackageManager

/** Reads the "__gsdk_manifest_*" meta-data entries of the application's manifest. */
class AndroidManifestMetaDataLoader(private val context: Context) : MetaDataLoader {
    override fun load(): List<MetaData> {
        val bundle = try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        } catch (e: Exception) {
            Logger.logError("读取 manifest meta-data 失败: ${e.message}")
            // A lookup failure, or an application with no meta-data, gives an empty list.
            null
        } ?: return emptyList()
        return bundle.keySet().filter { it.startsWith("__gsdk_manifest_") }
            .map { MetaData(it, bundle.get(it).toString()) }
    }
}
