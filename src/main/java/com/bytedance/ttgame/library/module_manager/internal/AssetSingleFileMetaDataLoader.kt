package com.bytedance.ttgame.library.module_manager.internal

import android.content.Context
import org.json.JSONObject

/**
 * Reads the metadata from one asset file, a JSON object that maps each key to its Properties text.
 * No file means no metadata.
 */
class AssetSingleFileMetaDataLoader(private val context: Context) : MetaDataLoader {
    override fun load(): List<MetaData> {
        val text = try {
            context.assets.open(FILE_NAME).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            return emptyList()
        }
        val json = JSONObject(text)
        return json.keys().asSequence().map { MetaData(it, json.getString(it)) }.toList()
    }

    companion object {
        const val FILE_NAME = "gsdk_module_manifest.json"
    }
}
