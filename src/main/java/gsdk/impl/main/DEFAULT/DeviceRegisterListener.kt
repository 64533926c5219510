/*
 * Handles device-registration callbacks and drives InitManager, which is aliased as
 * TTUserInfoManager. Each path that yields a device id hands it to onDidReady, which runs the
 * post-did initialisation and reports to the engine callback. Every callback then ends with
 * triggerBootIfReady, which fires the boot trigger once both the device id and the install id are
 * known. InitManager.startInit creates this listener and registers it with DeviceRegisterManager.
 */
package gsdk.impl.main.DEFAULT

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bytedance.ttgame.core.coredata.SdkCoreData
import com.bytedance.ttgame.core.init.SdkEngineCallback
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.log.IGLogService
import com.ss.android.common.applog.TeaAgent
import com.ss.android.deviceregister.DeviceRegisterManager

class DeviceRegisterListener(private val callback: ICallback<SdkEngineCallback>, private val context: Context) :
    DeviceRegisterManager.a_2 {
    override fun onDeviceRegistrationInfoChanged(did: String, iid: String) {
        // An empty did is skipped here; only the trigger check below still runs.
        if (!TextUtils.isEmpty(did)) {
            TTUserInfoManager.onDidReady(did, callback)
        }

        TTUserInfoManager.triggerBootIfReady()
    }

    override fun onRemoteConfigUpdate(isSucc: Boolean, isFirst: Boolean) {
        if (isSucc) {
            if (isFirst) {
                //首次设备注册成功，发送广播
                LocalBroadcastManager.getInstance(
                    SdkCoreData.appContext
                ).sendBroadcast(
                    Intent(
                        "GSDK_deviceInfo_update_notification"
                    )
                )
            }

            // On success the did is re-read from TeaAgent rather than passed in. Calls that arrive
            // after initialisation has finished return early inside doDidInit.
            val did = TeaAgent.getServerDeviceId()
            TTUserInfoManager.onDidReady(did, callback)
        } else if (isFirst) {
            //首次设备注册失败
            ModuleManager.getService(IGLogService::class.java)?.e("gsdk_init", "first device register request fail")
            if (ModuleManager.getService(IMainInternalService::class.java)?.isDebug() == true) {
                // Later failed updates (isFirst false) neither log nor show a toast; only the
                // first failure is reported.
                Toast.makeText(context, "首次设备注册请求失败", Toast.LENGTH_SHORT).show()
            }
        }

        TTUserInfoManager.triggerBootIfReady()
    }

    override fun onDidLoadLocally(isFromSP: Boolean) {
        // Only a did restored from shared preferences sets the primary flag; the did is then read
        // back from TeaAgent as in the success path.
        if (isFromSP) {
            //本地初始化成功
            TTUserInfoManager.setPrimaryFlag(true)
            val did = TeaAgent.getServerDeviceId()
            TTUserInfoManager.onDidReady(did, callback)
        }

        TTUserInfoManager.triggerBootIfReady()
    }
}
