package gsdk.impl.pay.DEFAULT

import com.bytedance.ttgame.base.GSDKError

/**
 * The answer of a pay server request.
 */
interface ResultCallback<T> {
    fun onSuccess(result: T)

    fun onError(error: GSDKError)
}
