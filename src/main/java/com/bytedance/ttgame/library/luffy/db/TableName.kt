package com.bytedance.ttgame.library.luffy.db

/**
 * table name
 */
@Target(AnnotationTarget.CLASS)
annotation class TableName(val value: String)
