/*
 * Contravariant in T; onFailed receives the same type as onSuccess.
 */
package com.bytedance.ttgame.module.cloud.api

interface ICloudServiceCallback<in T> {
    fun onSuccess(data: T?)

    fun onFailed(error: T?)
}
