/*
 * Supplies metadata entries from one source, each as a key and its text.
 */
package com.bytedance.ttgame.library.module_manager.internal

interface MetaDataLoader {
    fun load(): List<MetaData>
}
