/*
 * Routes calls on a dynamic proxy of ICallback to a typed ICallback<PayResult>, matching only by
 * method name and casting the first argument to PayResult. Any other method returns null. Any
 * throwable, including a failed cast or one thrown by the wrapped callback, is printed and
 * swallowed, so it never reaches the pay service.
 */
package com.bytedance.ttgame.channel.adapter

import android.util.Log
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.module.pay.api.PayResult
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

internal class PayCallbackHandler(var callback: ICallback<PayResult>) : InvocationHandler {
    override fun invoke(proxy: Any, method: Method, args: Array<out Any>): Any? {
        try {
            Log.d(TAG, "payCallbackHandler callback, method: $method,args:$args")
            if (method.name == "onSuccess") {
                val result = args[0] as PayResult
                Log.d(TAG, "result success: $result")
                callback.onSuccess(result)
            } else if (method.name == "onFailed") {
                val exception = args[0] as PayResult
                Log.d(TAG, "result fail: $exception")
                callback.onFailed(exception)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return null
    }
}
