/*
 * Groups account helpers: checking whether the stored environment flags differ from the current
 * SdkConfig, copying a user-info result into the peer-network form, flattening a JSON object
 * string into a map, and showing or hiding one shared LoadingView. The dialog lives in a single
 * volatile companion field; showDialog and dissmissDialog each post their work to the activity's
 * UI thread, so they take effect in posting order and never touch the dialog off that thread.
 */
package com.bytedance.ttgame.channel.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.bytedance.ttgame.account.R
import com.bytedance.ttgame.sdk.module.ui.widget.LoadingView
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult
import com.bytedance.ttgame.rocketapi.account.UserInfoResult
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import timber.log.Timber

class AccountUtil {
    companion object {
        @Volatile
        private var mProgressDialog: LoadingView? = null

        fun isEnvironmentChanged(sdkConfig: SdkConfig, context: Context?): Boolean {
            // With a null context both stored flags read as false, so the result is true exactly
            // when mIsBoe or mIsSandBox is set in the config; for example, mIsBoe true with
            // is_boe_last false gives true.
            val isBoeLast = context?.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE)?.getBoolean("is_boe_last", false) ?: false
            val isSandboxLast = context?.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE)
                    ?.getBoolean("is_sandbox_last", false) ?: false
            return sdkConfig.mIsBoe != isBoeLast || sdkConfig.mIsSandBox != isSandboxLast
        }

        fun invertToPeerNetworkInfo(sdkOpenId: String?, userInfoResult: UserInfoResult?): PeerNetworkUserInfoResult? {
            if (userInfoResult == null) {
                return null
            }
            val invertResult = PeerNetworkUserInfoResult()
            invertResult.data = userInfoResult.data
            invertResult.sdkOpenId = sdkOpenId
            invertResult.gsdkError = userInfoResult.gsdkError
            return invertResult
        }

        fun decodeFromJson(jsonStr: String?): HashMap<String, Any>? {
            try {
                // Null or empty input gives null, as does malformed JSON, because JSONObject
                // throws and the catch falls through to the final return; "{}" gives an empty map.
                if (TextUtils.isEmpty(jsonStr)) return null
                val jsonObject = JSONObject(jsonStr)
                val iterator: Iterator<String> = jsonObject.keys()
                val jsonMap = HashMap<String, Any>()
                var key: String
                var value: Any
                while (iterator.hasNext()) {
                    key = iterator.next() as String
                    // Only top-level keys are copied; nested objects and arrays stay as JSONObject
                    // or JSONArray values.
                    value = jsonObject.get(key)
                    jsonMap[key] = value
                }
                return jsonMap
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        @JvmStatic
        fun showDialog(activity: Activity?) {
            if (activity == null || activity.isFinishing) return
            // The shared dialog is only created and touched on the UI thread, so repeated calls for
            // one activity reuse it; a call for another activity drops the old dialog for a new one.
            activity.runOnUiThread {
                val current = mProgressDialog
                if (current != null && current.ownerActivity !== activity) {
                    try {
                        if (current.isShowing) current.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mProgressDialog = null
                }
                if (mProgressDialog == null) {
                    mProgressDialog = LoadingView(activity,
                        R.style.loading_material_dialog_style)
                    mProgressDialog!!.setOwnerActivity(activity)
                    mProgressDialog!!.setCancelable(true)
                }
                // Applied on every call, including when an existing dialog is reused.
                mProgressDialog!!.setCanceledOnTouchOutside(true)
                // Show only if not already visible and the activity is still alive
                if (!mProgressDialog!!.isShowing) {
                    // Checked again because the posted block may run after the activity has begun
                    // finishing.
                    if (!activity.isFinishing) {
                        try {
                            mProgressDialog!!.show()
                        }  catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun dissmissDialog(activity: Activity?) {
            if (activity == null || activity.isFinishing) return
            activity.runOnUiThread {
                try {
                    // The field is cleared only when a showing dialog is dismissed; a dialog that
                    // is no longer showing stays in the field and is reused by the next showDialog
                    // for the same activity.
                    if (!activity.isFinishing && mProgressDialog != null && mProgressDialog!!.isShowing) {
                        mProgressDialog!!.dismiss()
                        mProgressDialog = null
                    }
                } catch (exception: Exception) {
                    Timber.tag("gsdk").e(exception)
                }
            }
        }
    }
}
