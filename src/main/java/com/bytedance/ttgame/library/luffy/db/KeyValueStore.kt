/*
 * Byte storage split into named repos; getAll returns one repo's whole key-to-value map, whose
 * values may be null.
 */
package com.bytedance.ttgame.library.luffy.db

/**
 * key value store
 */
interface KeyValueStore{
    fun putBytes(repo: String, key: String, value: ByteArray)
    fun getBytes(repo: String, key: String, defValue: ByteArray): ByteArray?

    fun contains(repo: String, key: String): Boolean
    fun remove(repo: String, key: String)
    fun getAll(repo: String): Map<String, Any?>
}
