/*
 * Implements the Google Pay module's HttpClient on top of the SDK's Retrofit service. Each call
 * builds a new Retrofit for the scheme and host of the target URL and passes the full URL again
 * per request. POST form fields are JSON-encoded and encrypted into one encrypt_msg field. For
 * responses from both verbs, an encrypt_ret_msg member, when present, is decrypted and merged back
 * as data before the callback gets the JSON string. HTTP errors, transport failures and decryption
 * failures all go to onFailed with a GooglePayResult.
 */
package gsdk.impl.pay.toutiao

import android.net.Uri
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Url
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.pay.api.IPayService
import googlepay.api.GooglePayResult
import googlepay.api.HttpCallback
import googlepay.api.HttpClient
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class PayHttpClient: HttpClient {

    override fun get(url: String, callback: HttpCallback?) {
        val retrofitService = ModuleManager.getService(IRetrofitService::class.java)
        // Only scheme and host serve as the base URL; the @Url parameter below overrides it with
        // the complete address.
        val retrofit = retrofitService!!.createNewRetrofit(extractOrigin(url))
        val service = retrofit.create(PayHttpApi::class.java)
        service.getPayload(url).enqueue(PayGetCallback(callback))
    }

    override fun post(url: String, forms: Map<String, String>, callback: HttpCallback?) {
        val retrofitService = ModuleManager.getService(IRetrofitService::class.java)
        val retrofit = retrofitService!!.createNewRetrofit(extractOrigin(url))
        val service = retrofit.create(PayHttpApi::class.java)
        val payService = ModuleManager.getService(IPayService::class.java)
        // A missing pay service and a failed encryption both give null here and end in a -1/-1
        // failure without any request being sent.
        val encryptedMessage = payService?.encodeAndEncryptParameters(JSONObject(forms))
        if (encryptedMessage == null) {
            Timber.tag(TAG).e("request encrypted error.")
            callback?.onFailed(GooglePayResult().withErrorCode(-1).withDetailErrorCode(-1).withMessage("request encrypted error."))
        } else {
            service.postEncryptedPayload(url, encryptedMessage)
                .enqueue(PayPostCallback(callback));
        }
    }

    /**
     * Path, query and fragment are dropped; only the scheme, "://" and the host remain.
     */
    private fun extractOrigin(url: String): String {
        val encodeUri = Uri.parse(url)
        return encodeUri.getScheme() + "://" + encodeUri.getHost()
    }

    internal interface PayHttpApi {
        @GET
        fun getPayload(@Url url: String): Call<String>

        @FormUrlEncoded
        @POST
        fun postEncryptedPayload(@Url url: String, @Field("encrypt_msg") encryptedMessage: String): Call<String>
    }

    /**
     * Handles GET responses. Unlike the POST handler, it stores only the decrypted object's data
     * value as a string, and its transport failures carry no gsdk error.
     */
    private class PayGetCallback(private val callback: HttpCallback?): Callback<String> {
        override fun onResponse(call: Call<String>, response: SsResponse<String>) {
            // With no callback the response is dropped.
            callback ?: return
            if (response.isSuccessful() && response.body() != null) {
                val responseStr = response.body()!!
                // A body that is not JSON is passed through unchanged as a success.
                val jsonObject = try {
                    JSONObject(responseStr)
                } catch (e: JSONException) {
                    callback.onResponse(responseStr)
                    return
                }
                val encryptedMessage = jsonObject.optString("encrypt_ret_msg")
                // optString gives an empty string when the key is absent, so plain JSON responses
                // go straight to the callback.
                if (encryptedMessage.isNotEmpty()) {
                    val payService = ModuleManager.getService(IPayService::class.java)
                    val decryptedJson = decryptedJson(payService?.decodeAndDecrypt(encryptedMessage))
                    if (decryptedJson != null) {
                        // Overwrites any existing data member; if the decrypted object has no data
                        // key, data becomes an empty string.
                        jsonObject.put("data", decryptedJson.optString("data"))
                        callback.onResponse(jsonObject.toString())
                    } else {
                        // Decryption failure, or a decrypted payload that is not JSON, reports -1
                        // with the HTTP status as the detail code.
                        val result = GooglePayResult()
                            .withErrorCode(-1)
                            .withDetailErrorCode(response.code())
                            .withMessage("response decrypted error.")
                        callback.onFailed(result)
                    }
                } else {
                    callback.onResponse(response.body())
                }
            }
            else {
                // A non-2xx status or empty body puts the HTTP code in both error fields; for
                // example, 500 gives 500/500.
                val result = GooglePayResult()
                    .withErrorCode(response.code())
                    .withDetailErrorCode(response.code())
                    .withMessage("response fail")
                callback.onFailed(result)
            }
        }

        override fun onFailure(call: Call<String>, t: Throwable) {
            callback ?: return
            val result = GooglePayResult()
                .withErrorCode(-1)
                .withDetailErrorCode(-1)
                .withMessage(t.localizedMessage)
            callback.onFailed(result)
        }
    }

    /**
     * Handles POST responses; the whole decrypted object, not just its data field, is nested under
     * data.
     */
    private class PayPostCallback(private val callback: HttpCallback?): Callback<String> {
        override fun onResponse(call: Call<String>, response: SsResponse<String>) {
            callback ?: return
            if (response.isSuccessful() && response.body() != null) {
                val responseStr = response.body()!!
                val jsonObject = try {
                    JSONObject(responseStr)
                } catch (e: JSONException) {
                    callback.onResponse(responseStr)
                    return
                }
                val encryptedMessage = jsonObject.optString("encrypt_ret_msg")
                if (encryptedMessage.isNotEmpty()) {
                    val payService = ModuleManager.getService(IPayService::class.java)
                    val decryptedJson = decryptedJson(payService?.decodeAndDecrypt(encryptedMessage))
                    if (decryptedJson != null) {
                        jsonObject.put("data", decryptedJson)
                        callback.onResponse(jsonObject.toString())
                    } else {
                        val result = GooglePayResult()
                            .withErrorCode(-1)
                            .withDetailErrorCode(response.code())
                            .withMessage("response decrypted error.")
                        callback.onFailed(result)
                    }
                } else {
                    callback.onResponse(response.body())
                }
            }
            else {
                val result = GooglePayResult()
                    .withErrorCode(response.code())
                    .withDetailErrorCode(response.code())
                    .withMessage("response fail")
                callback.onFailed(result)
            }
        }

        override fun onFailure(call: Call<String>, t: Throwable) {
            callback ?: return
            // The pay service maps the request URL and throwable to an SDK error. A missing URL is
            // passed as an empty string, and without the service the error is null.
            val gsdkError = ModuleManager.getService(IPayService::class.java)
                ?.getNetError(ModuleManager.appContext, call.request()?.url ?: "", t)
            val result = GooglePayResult()
                .withErrorCode(-1)
                .withDetailErrorCode(3001)
                .withMessage(t.localizedMessage)
                .withGsdkError(gsdkError)
            callback.onFailed(result)
        }
    }

    companion object {
        const val TAG = "PayHttpClient"

        /** The decrypted payload as JSON; null when it could not be decrypted or is not JSON. */
        private fun decryptedJson(decodeMessage: ByteArray?): JSONObject? = try {
            decodeMessage?.let { JSONObject(String(it, Charsets.UTF_8)) }
        } catch (e: JSONException) {
            null
        }
    }
}
