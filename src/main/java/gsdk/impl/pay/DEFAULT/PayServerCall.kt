package gsdk.impl.pay.DEFAULT

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.base.GSDKError
import org.json.JSONObject

/**
 * Reads a pay server answer {code, message, data}: code 0 gives data to onData, anything else,
 * and a failed request, becomes errorCode with the server's (or the HTTP) code as the detail.
 */
internal class PayServerCall(
    private val errorCode: Int,
    private val callback: ResultCallback<*>,
    private val onData: (JSONObject) -> Unit
) : Callback<String> {
    override fun onResponse(call: Call<String>, response: SsResponse<String>) {
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            callback.onError(GsdkErrors.build(errorCode, response.code(), "http status " + response.code()))
            return
        }
        val json = try {
            JSONObject(body)
        } catch (e: Exception) {
            callback.onError(GsdkErrors.build(errorCode, -2, "bad answer: " + e.message))
            return
        }
        val code = json.optInt("code", -1)
        if (code != 0) {
            callback.onError(GsdkErrors.build(errorCode, code, json.optString("message")))
            return
        }
        onData(json.optJSONObject("data") ?: JSONObject())
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        callback.onError(GSDKError(errorCode, GsdkErrors[errorCode], -1, t.toString()))
    }
}
