/*
 * Declares storage operations on serializable entities, plus filter, sort and paging steps that
 * return the query itself so calls can be chained, with values() giving the resulting list.
 */
package com.bytedance.ttgame.library.luffy.db

import java.io.Serializable

/**
 * orm query
 */
interface EntityQuery<T: Serializable>{
    fun insert(data: T)
    fun insert(data: List<T>)
    fun delete(data: T): Int
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun update(set: HashMap<String, Any>, where: HashMap<String, Any>)
    fun getAll(): List<T>

    fun selectAll(): EntityQuery<T>
    fun where(where: HashMap<String, Any>): EntityQuery<T>
    fun orderBy(key: String, desc: Boolean): EntityQuery<T>
    fun limit(from: Int, to: Int): EntityQuery<T>
    fun values(): List<T>?
}
