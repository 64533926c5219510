package com.bytedance.ttgame.library.luffy.db

/**
 * primary key
 */
@Target(AnnotationTarget.FIELD)
annotation class PrimaryKey
