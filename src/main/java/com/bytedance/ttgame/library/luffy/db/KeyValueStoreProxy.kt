/*
 * Forwards every KeyValueStore call to one delegate installed through set. Each call uses !!, so
 * any call before set throws NullPointerException.
 */
package com.bytedance.ttgame.library.luffy.db

/**
 * key value db store
 */
object KeyValueStoreProxy: KeyValueStore{
    private var delegate: KeyValueStore? = null

    override fun putBytes(repo: String, key: String, value: ByteArray) {
        delegate!!.putBytes(repo, key, value)
    }

    override fun getBytes(repo: String, key: String, defValue: ByteArray): ByteArray? {
        return delegate!!.getBytes(repo, key, defValue)
    }

    override fun contains(repo: String, key: String): Boolean {
        return delegate!!.contains(repo, key)
    }

    override fun remove(repo: String, key: String) {
        delegate!!.remove(repo, key)
    }

    override fun getAll(repo: String): Map<String, Any?> {
        return delegate!!.getAll(repo)
    }

    /**
     * A later call replaces the earlier delegate for all following operations.
     */
    fun set(impl: KeyValueStore) {
        delegate = impl
    }
}
