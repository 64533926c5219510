/*
 * Stores Serializable entities as Java-serialized bytes in a key-value repo and offers a small
 * query API over them. The constructor requires a static final serialVersionUID, a non-empty
 * @TableName and a @PrimaryKey field. It uses "<name>.table" as the repo and each row's primary
 * key value, as a string, as its key. Writes go straight to KeyValueStoreProxy, while reads load
 * and deserialize the whole repo; filtering, sorting and paging run in memory by reflection on
 * field names. A query chain keeps its interim list in a thread-local, starts with selectAll and
 * ends with values, which clears it.
 */
package com.bytedance.ttgame.library.luffy.db

import android.util.Log
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.lang.reflect.Modifier
import kotlin.comparisons.compareValues

/**
 * EntityOperator for migration function & lite ORM
 */
class EntityTable<T: Serializable>(private val entityClass: Class<T>): EntityQuery<T>{
    private var tableName: String = ""
    private var primaryKey: String = ""
    init {
        // Constructing the table throws unless the entity class declares a static final long
        // serialVersionUID.
        val uid = readSerialVersionUid(entityClass)
        if(uid == null) {
            throw RuntimeException("you must add explicit serialVersionUID field, or data migration would be failed~")
        }

        val tableName = entityClass.getAnnotation(TableName::class.java)
        if(tableName == null) {
            throw RuntimeException("entity should add TableName annotation!")
        }
        this.tableName = tableName.value

        // Checked before the suffix is added, since the suffixed name could never be empty.
        if(this.tableName.isEmpty()) {
            throw RuntimeException("table name cannot be empty!")
        }

        this.tableName = tableName.value + ".table"

        var hasPrimaryKey = false
        entityClass.declaredFields.forEach {
            if(it.isAnnotationPresent(PrimaryKey::class.java)) {
                primaryKey = it.name
                hasPrimaryKey = true
            }
        }

        if(!hasPrimaryKey) {
            throw RuntimeException("your entity should has a primary key!")
        }

        if(this.primaryKey.isEmpty()) {
            throw RuntimeException("your primary key filed is empty!")
        }
    }

    /**
     * Interim result of the current thread's query chain; it is null until selectAll runs and
     * again after values().
     */
    private val queryResult: ThreadLocal<List<T>> = ThreadLocal()

    /**
     * A row whose primary key value matches an existing one is written under the same key; if
     * serialization fails, nothing is stored and no error reaches the caller.
     */
    override fun insert(data: T) {
        val bytes = serialize(data)
        if(bytes != null){
            KeyValueStoreProxy.putBytes(tableName, getPrimaryKeyValue(data), bytes)
        }
    }

    override fun insert(data: List<T>){
        data.forEach{
            insert(it)
        }
    }

    /**
     * Matches only by primary key value and returns 1 when that key existed, otherwise 0.
     */
    override fun delete(data: T): Int{
        val key = getPrimaryKeyValue(data)
        return if(KeyValueStoreProxy.contains(tableName, key)){
            KeyValueStoreProxy.remove(tableName, getPrimaryKeyValue(data))
            1
        } else 0
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun update(set: HashMap<String, Any>, where: HashMap<String, Any>) {
        // Loads every row, keeps those matching where, sets each field in set by reflection and
        // writes the row back. The write uses the primary key read after the changes, so changing
        // the key field adds a new entry while the entry under the old key stays.
        val raw = getAll()
        val entities = filter(raw, where)

        entities.forEach {
            set.entries.forEach { entry ->
                setFieldValue(it, entry.key, entry.value)
            }
            val bytes = serialize(it)
            if(bytes != null) {
                KeyValueStoreProxy.putBytes(tableName, getPrimaryKeyValue(it), bytes)
            }
        }
    }

    /**
     * filter raw datas by condition
     *
     * @param raw raw datas
     * @param where filter condition
     */
    private fun filter(raw: List<T>, where: HashMap<String, Any>): List<T>{
        val result = mutableListOf<T>()
        raw.forEach {
            var check = true
            where.entries.forEach { entry ->
                if(getFieldValue(it, entry.key) != entry.value) {
                    check = false
                    // Only leaves the lambda for this entry, like continue; the remaining
                    // conditions still run, but check stays false.
                    return@forEach
                }
            }

            if(check) {
                result.add(it)
            }
        }

        return result
    }

    override fun getAll(): List<T>{
        val elements = mutableListOf<T>()
        try {
            // Null values and rows that fail to deserialize are skipped; any throw, such as a
            // non-ByteArray value or an unset delegate, is logged and ends the scan, returning the
            // rows read so far.
            KeyValueStoreProxy.getAll(tableName).entries.forEach entries@ {
                if (it.value == null) {
                    return@entries
                }

                val element = deserialize(it.value as ByteArray)
                element?.let { elem ->
                    elements.add(elem)
                }
            }
        }catch (t: Throwable){
            Log.e("Luffy", "getAll failed $t")
            t.printStackTrace()
        }
        return elements
    }

    override fun selectAll(): EntityQuery<T> {
        // Starts a chain; where and orderBy do nothing on this thread unless selectAll ran first.
        queryResult.set(getAll())
        return this
    }

    override fun where(where: HashMap<String, Any>): EntityQuery<T> {
        val rawData = queryResult.get()
        rawData?.let {
            queryResult.set(filter(rawData, where))
        }
        return this
    }

    override fun orderBy(key: String, desc: Boolean): EntityQuery<T> {
        val rawData = queryResult.get()
        if(!desc) {
            rawData?.let {
                // Compares field values as strings, so numbers sort as text (10 before 9), and a
                // null value sorts first in ascending order.
                val sorted = rawData.sortedWith(Comparator { e1, e2 ->
                    compareValues(getFieldValue(e1, key)?.toString(), getFieldValue(e2, key)?.toString())
                })
                queryResult.set(sorted)
            }
        }else {
            rawData?.let {
                // Swaps the arguments to reverse the order, which puts null values last.
                val sorted = rawData.sortedWith(Comparator { e1, e2 ->
                    compareValues(getFieldValue(e2, key)?.toString(), getFieldValue(e1, key)?.toString())
                })
                queryResult.set(sorted)
            }
        }
        return this
    }

    override fun limit(from: Int, to: Int): EntityQuery<T> {
        try {
            // to is exclusive: with 5 rows, limit(0, 3) keeps the first 3, while limit(0, 10)
            // throws, is logged and leaves all 5. With no prior selectAll, the result becomes an
            // empty list.
            val sub = queryResult.get()?.subList(from, to)
            queryResult.set(sub ?: listOf())
        }catch (an: IndexOutOfBoundsException){
            Log.w("Luffy", "your query result length can not match your need, current length is ${queryResult.get()?.size}")
        }catch (t: Throwable){
            Log.w("Luffy", t)
        }
        return this
    }

    override fun values(): List<T>?{
        // Returns the chain's result and clears it, so a second call returns null, as does a call
        // made without selectAll.
        val result = queryResult.get()
        queryResult.remove()
        return result
    }


    /****************************************************** tool function ****************************************************************/
    /**
     * serialize
     *
     * @param obj obj need to serialize
     * @return byte array
     */
    private fun serialize(obj: T): ByteArray?{
        // Returns null when writing fails; the error is only logged.
        var bytes: ByteArray? = null
        var byteOut: ByteArrayOutputStream? = null
        var out: ObjectOutputStream? = null
        try {
            byteOut = ByteArrayOutputStream()
            out = ObjectOutputStream(byteOut)
            out.writeObject(obj)
            out.flush()

            bytes = byteOut.toByteArray()
        }catch (t: Throwable){
            Log.e("Luffy", "serial error $t")
            t.printStackTrace()
        }finally {
            try {
                out?.close()
            }catch (t: Throwable){
                Log.e("Luffy", "close stream error $t")
                t.printStackTrace()
            }

            try {
                byteOut?.close()
            }catch (t: Throwable){
                Log.e("Luffy", "close stream error $t")
                t.printStackTrace()
            }
        }
        return bytes
    }

    /**
     * de serialize
     *
     * @param data raw byte array
     * @return de serialized obj
     */
    private fun deserialize(data: ByteArray): T?{
        var obj: T? = null
        var byteIn: ByteArrayInputStream? = null
        var objIn: ObjectInputStream? = null
        try {
            byteIn = ByteArrayInputStream(data)
            objIn = ObjectInputStream(byteIn)
            // The cast to T is unchecked; a null read fails at !! and is caught, giving null.
            obj = objIn.readObject()!! as T
        }catch (t: Throwable){
            Log.e("Luffy", "deSerial error $t")
            t.printStackTrace()
        }finally {
            try {
                byteIn?.close()
            }catch (t: Throwable){
                Log.e("Luffy", "close stream error $t")
                t.printStackTrace()
            }

            try {
                objIn?.close()
            }catch (t: Throwable){
                Log.e("Luffy", "close stream error $t")
                t.printStackTrace()
            }
        }
        return obj
    }

    /**
     * read field of "serialVersionUid" from obj
     *
     * @param clz obj need to serial
     * @return serialVersionUid
     */
    private fun readSerialVersionUid(clz: Class<T>): Long?{
        return try {
            val uid = clz.getDeclaredField("serialVersionUID")
            // Both STATIC and FINAL must be set; getLong(null) throws on a non-long field, and
            // that exception is caught and turns into null.
            if((uid.modifiers and (Modifier.STATIC or Modifier.FINAL)) == (Modifier.STATIC or Modifier.FINAL)) {
                uid.isAccessible = true
                val result = uid.getLong(null)
                result
            }else{
                null
            }
        }catch (ignored: Exception){
            null
        }
    }

    /**
     * read @PrimaryKey field value
     *
     * @param obj target obj
     * @return @PrimaryKey field value
     */
    private fun getPrimaryKeyValue(obj: T): String{
        // Looks the field up again on each call; a null key value becomes "", so all such rows
        // share one entry.
        return entityClass.getDeclaredField(primaryKey).apply { isAccessible = true }.get(obj)?.toString() ?: ""
    }

    /**
     * read field value
     *
     * @param obj target obj
     * @param key field name
     * @return field value
     */
    private fun getFieldValue(obj: T, key: String): Any?{
        // getDeclaredField sees only fields declared on entityClass itself, so an inherited or
        // unknown name throws NoSuchFieldException out of where, orderBy or update.
        return entityClass.getDeclaredField(key).apply { isAccessible = true }.get(obj)
    }

    /**
     * set value to field
     *
     * @param obj target obj
     * @param key name of field
     * @param value value to be set
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    private fun setFieldValue(obj: T, key: String, value: Any?) {
        entityClass.getDeclaredField(key).apply { isAccessible = true }.set(obj, value)
    }
    /****************************************************** tool function ****************************************************************/
}
