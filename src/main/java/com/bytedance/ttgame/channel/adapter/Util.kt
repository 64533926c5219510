/*
 * Reaches the pay service without a compile-time dependency on it. Each public function looks up
 * the service interface by name, gets its instance from the module manager, finds the target
 * method by exact parameter types and invokes it. Callbacks are passed as dynamic proxies of
 * ICallback whose handlers forward to typed callbacks. Nothing is cached, so every call repeats
 * the class and instance lookup, and every function catches all throwables so that no failure
 * reaches its caller.
 */
package com.bytedance.ttgame.channel.adapter

import android.content.Context
import android.util.Log
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.module.pay.api.PayConfig
import com.bytedance.ttgame.module.pay.api.PayInfo
import com.bytedance.ttgame.module.pay.api.PayResult
import com.bytedance.ttgame.module.pay.api.ProductList
import googlepay.api.GooglePayResult
import java.lang.reflect.Proxy

/**
 * Shared with both proxy handlers in this package, which log under the same tag.
 */
internal var TAG = "{PayService}"

/**
 * Prefers ITTPayService and tries IPayService only when that lookup fails. Returns null when
 * neither class loads.
 */
private fun getPayServiceClass(): Class<*>? {
    var serviceClass: Class<*>? = null
    try {
        serviceClass = Class.forName("com.bytedance.ttgame.module.pay.api.ITTPayService")
    } catch (e: Exception) {
        Log.w(TAG, "Fail to find TTPayService")
    }
    if (serviceClass == null) {
        try {
            serviceClass = Class.forName("com.bytedance.ttgame.module.pay.api.IPayService")
        } catch (e: Exception) {
            Log.w(TAG, "Fail to find PayService")
        }
    }
    return serviceClass
}

/**
 * Reads the static INSTANCE field, so the object given to the field read is ignored, then calls
 * getService with the interface class. Any reflective failure is logged and gives null.
 * getDeclaredMethod finds only methods declared on ModuleManager itself, not inherited ones.
 */
private fun moduleManagerGetService(classParam: Class<*>?): Any? {
    try {
        val moduleManagerClass = Class.forName("com.bytedance.ttgame.library.module_manager.ModuleManager")
        val moduleManagerInstanceField =
            moduleManagerClass.getDeclaredField("INSTANCE")
        val moduleManagerInstance =
            moduleManagerInstanceField[moduleManagerClass]
        val getServiceMethod = moduleManagerClass.getDeclaredMethod("getService", Class::class.java)
        return getServiceMethod.invoke(moduleManagerInstance, classParam)
    } catch (e: Exception) {
        Log.e(TAG, "Fail to get an object")
        e.printStackTrace()
    }
    return null
}

/**
 * A null class or service makes checkNotNull throw IllegalStateException, which is caught below
 * like any other failure. The wrappers that take a callback then fail it with the store's
 * pay-not-available code; the others only log.
 */
fun queryProductDetails(productIds: List<String>?, callback: ICallback<ProductList>) {
    try {
        val payServiceClass = getPayServiceClass()
        checkNotNull(payServiceClass)
        val payServiceInstanceObj = moduleManagerGetService(payServiceClass)
        checkNotNull(payServiceInstanceObj)

        // The proxy below implements only this interface and is defined in its class loader.
        val iCallbackClass = Class.forName("com.bytedance.ttgame.framework.module.callback.ICallback")

        // MutableList::class.java is java.util.List, so the service must declare
        // queryProductDetails(List, ICallback) with exactly these types.
        val queryProductDetailsMethod = payServiceClass.getDeclaredMethod(
            "queryProductDetails",
            MutableList::class.java,
            iCallbackClass
        )
        // An exception thrown inside the service method arrives wrapped in
        // InvocationTargetException. The catch below handles it and fails the callback.
        queryProductDetailsMethod.invoke(
            payServiceInstanceObj,
            productIds,
            Proxy.newProxyInstance(
                iCallbackClass.classLoader,
                arrayOf<Class<*>>(iCallbackClass),
                QueryCallbackHandler(callback)
            )
        )
        Log.d(TAG, "succ to invoke gsdk queryProductDetails")
    } catch (e: Throwable) {
        e.printStackTrace()
        Log.d(TAG, "fail to invoke gsdk queryProductDetails")
        callback.onFailed(ProductList().apply {
            code = GooglePayResult.QueryResponse.QUERY_RESULT_PAY_NOT_AVALIABLE
            message = e.toString()
        })
    }
}

/**
 * Failures are only logged, so when the service is missing the callback is never registered and no
 * result will reach it.
 */
fun setCompensateCallback(callback: ICallback<PayResult>) {
    try {
        val payServiceClass = getPayServiceClass()
        checkNotNull(payServiceClass)
        val payServiceInstanceObj = moduleManagerGetService(payServiceClass)
        checkNotNull(payServiceInstanceObj)

        val iCallbackClass = Class.forName("com.bytedance.ttgame.framework.module.callback.ICallback")

        val setCompensateCallbackMethod = payServiceClass.getDeclaredMethod(
            "setCompensateCallback",
            iCallbackClass
        )
        setCompensateCallbackMethod.invoke(
            payServiceInstanceObj,
            Proxy.newProxyInstance(
                iCallbackClass.classLoader,
                arrayOf<Class<*>>(iCallbackClass),
                PayCallbackHandler(callback)
            )
        )

        Log.d(TAG, "succ to invoke gsdk setExtraPayCallback")
    } catch (e: Throwable) {
        e.printStackTrace()
        Log.d(TAG, "fail to invoke gsdk setExtraPayCallback")
    }
}

/**
 * Called from the adapter's init with a PayConfig parsed from the channel's extra JSON. Any
 * failure is only logged.
 */
fun init(context: Context, payConfig: PayConfig) {
    try {
        val payServiceClass = getPayServiceClass()
        checkNotNull(payServiceClass)
        val payServiceInstanceObj = moduleManagerGetService(payServiceClass)
        checkNotNull(payServiceInstanceObj)

        val initMethod = payServiceClass.getDeclaredMethod("init", Context::class.java, PayConfig::class.java)
        initMethod.invoke(payServiceInstanceObj, context, payConfig)
        Log.d(TAG, "succ to invoke gsdk init")
    } catch (e: Throwable) {
        e.printStackTrace()
        Log.d(TAG, "fail to invoke gsdk init")
    }
}

/**
 * If the reflective call fails, the callback fails with the store's pay-not-available code.
 */
fun pay(context: Context, payInfo: PayInfo, callback: ICallback<PayResult>){
    try {
        val payServiceClass = getPayServiceClass()
        checkNotNull(payServiceClass)
        val payServiceInstanceObj = moduleManagerGetService(payServiceClass)
        checkNotNull(payServiceInstanceObj)

        val iCallbackClass = Class.forName("com.bytedance.ttgame.framework.module.callback.ICallback")

        // The adapter passes an Activity, which matches because the lookup uses the declared
        // Context type and invoke accepts any subclass.
        val payMethod = payServiceClass.getDeclaredMethod(
            "pay",
            Context::class.java,
            PayInfo::class.java,
            iCallbackClass
        )
        payMethod.invoke(
            payServiceInstanceObj,
            context,
            payInfo,
            Proxy.newProxyInstance(
                iCallbackClass.classLoader,
                arrayOf<Class<*>>(iCallbackClass),
                PayCallbackHandler(callback)
            )
        )

        Log.d(TAG, "succ to invoke gsdk pay")
    } catch (e: Throwable) {
        e.printStackTrace()
        Log.d(TAG, "fail to invoke gsdk pay")
        // Delivered synchronously on the caller's thread, into the adapter's onFailed, which then
        // reports status 1.
        callback.onFailed(PayResult(GooglePayResult.PayResponse.PAY_RESULT_PAY_NOT_AVALIABLE, e.toString()))
    }
}

/**
 * Null openId, roleId or serverId values are passed to the service as they are. Nothing is
 * reported back on success or on failure.
 */
fun compensateImpl(openId: String?, roleId: String?, serverId: String?){
    try {
        val payServiceClass = getPayServiceClass()
        checkNotNull(payServiceClass)
        val payServiceInstanceObj = moduleManagerGetService(payServiceClass)
        checkNotNull(payServiceInstanceObj)

        val compensateMethod = payServiceClass.getDeclaredMethod(
            "compensate",
            String::class.java,
            String::class.java,
            String::class.java
        )
        compensateMethod.invoke(payServiceInstanceObj, openId, roleId, serverId)

        Log.d(TAG, "succ to invoke gsdk compensate")
    } catch (e: Throwable) {
        e.printStackTrace()
        Log.d(TAG, "fail to invoke gsdk compensate")
    }
}
