/*
 * Implements the protocol service, wrapping each public method between moduleApiMonitor.onApiEnter
 * and onApiExit with identical module, interface, class and method descriptions. A protocol-update
 * flag lives in shared preferences under one key: checkProtocolVersion reads it, and
 * setUserHasAgreedProtocolsUpdate writes false, both through the app context from
 * IMainInternalService. protocolAddress reads the addresses straight from the cloud service when
 * its request has succeeded, and otherwise starts a cloud load whose result a CloudInfoCallback
 * delivers. The panel and privacy-panel methods only record enter and exit, and
 * showLicenseUpdateGuide reports true at once.
 */
package com.bytedance.ttgame.module.compliance.impl.protocol

import android.app.Activity
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolPanelCallback
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService
import com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolAddressData
import gsdk.impl.compliance.protocol.ProtocolLogger

class ProtocolService : IProtocolService {

    /**
     * Log tag for ProtocolLogger, with the same text as CloudInfoCallback's tag so both classes
     * log under one name.
     */
    private val TAG = "ProtocolService"

    companion object {
        /**
         * Preference key for the update flag, read by checkProtocolVersion and written by
         * setUserHasAgreedProtocolsUpdate; nothing in this class stores true under it.
         */
        private const val UPDATE_PROTOCOL_TAG = "updateProtocolTag"
    }

    /**
     * Exposed as a plain Java field; protocolAddressCastFailure also reports to it, standing in
     * for protocolAddress's own exit when that method throws.
     */
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    override fun openProtocolPanel(activity: Activity?, callback: IProtocolPanelCallback?) {
        moduleApiMonitor.onApiEnter(
            moduleName = "compliance:impl:protocol",
            interfaceName = "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            clsName = "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            methodName = "openProtocolPanel", paramType = arrayOf("android.app.Activity", "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolPanelCallback"), returnType = "void"
        )
        
        // Nothing runs between enter and exit: the activity is unused and the panel callback is
        // never invoked.
        moduleApiMonitor.onApiExit(
            moduleName = "compliance:impl:protocol",
            interfaceName = "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            clsName = "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            methodName = "openProtocolPanel", paramType = arrayOf("android.app.Activity", "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolPanelCallback"), returnType = "void"
        )
    }

    override fun openProtocolPanel(activity: Activity?) {
        moduleApiMonitor.onApiEnter(
            moduleName = "compliance:impl:protocol",
            interfaceName = "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            clsName = "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            methodName = "openProtocolPanel", paramType = arrayOf("android.app.Activity"), returnType = "void"
        )
        // Delegates with a null panel callback, so the monitor sees a full enter/exit pair for the
        // two-argument overload nested inside this overload's pair.
        openProtocolPanel(activity, null)
        moduleApiMonitor.onApiExit(
            moduleName = "compliance:impl:protocol",
            interfaceName = "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            clsName = "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            methodName = "openProtocolPanel", paramType = arrayOf("android.app.Activity"), returnType = "void"
        )
    }

    override fun checkProtocolVersion(): Boolean {
        moduleApiMonitor.onApiEnter(
            moduleName = "compliance:impl:protocol",
            interfaceName = "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            clsName = "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            methodName = "checkProtocolVersion", paramType = arrayOf(), returnType = "boolean"
        )
        // A missing main internal service throws NullPointerException here, after onApiEnter and
        // with no onApiExit reported.
        val mainInteral = ModuleManager.getService(IMainInternalService::class.java)!!
        // The value stored under UPDATE_PROTOCOL_TAG becomes the return value after it is logged.
        val updated = SpUtil.getSharedPreferences(UPDATE_PROTOCOL_TAG, mainInteral.getAppContext(), false)
        ProtocolLogger.log(TAG, "checkProtocolVersion: $updated")
        moduleApiMonitor.onApiExit(
            moduleName = "compliance:impl:protocol",
            interfaceName = "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            clsName = "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            methodName = "checkProtocolVersion", paramType = arrayOf(), returnType = "boolean"
        )
        return updated
    }

    override fun setOpenPrivacyPanel(openPrivacyPanel: Boolean) {
        moduleApiMonitor.onApiEnter(
            moduleName = "compliance:impl:protocol",
            interfaceName = "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            clsName = "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            methodName = "setOpenPrivacyPanel", paramType = arrayOf("boolean"), returnType = "void"
        )
        
        // The openPrivacyPanel argument is ignored; only enter and exit are recorded.
        moduleApiMonitor.onApiExit(
            moduleName = "compliance:impl:protocol",
            interfaceName = "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            clsName = "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            methodName = "setOpenPrivacyPanel", paramType = arrayOf("boolean"), returnType = "void"
        )
    }

    override fun setUserHasAgreedProtocolsUpdate() {
        moduleApiMonitor.onApiEnter(
            moduleName = "compliance:impl:protocol",
            interfaceName = "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            clsName = "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            methodName = "setUserHasAgreedProtocolsUpdate", paramType = arrayOf(), returnType = "void"
        )
        val mainInteral = ModuleManager.getService(IMainInternalService::class.java)!!
        // Writes false under the key checkProtocolVersion reads, so later checks see false.
        SpUtil.setSharedPreferences(UPDATE_PROTOCOL_TAG, false, mainInteral.getAppContext())
        moduleApiMonitor.onApiExit(
            moduleName = "compliance:impl:protocol",
            interfaceName = "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            clsName = "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            methodName = "setUserHasAgreedProtocolsUpdate", paramType = arrayOf(), returnType = "void"
        )
    }

    override fun showLicenseUpdateGuide(activity: Activity?, iCallback: ICallback<Boolean>) {
        moduleApiMonitor.onApiEnter(
            moduleName = "compliance:impl:protocol",
            interfaceName = "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            clsName = "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            methodName = "showLicenseUpdateGuide", paramType = arrayOf("android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"), returnType = "void"
        )
        // Reports true synchronously on the calling thread, without touching the activity and
        // before the exit is recorded.
        iCallback.onSuccess(true)
        moduleApiMonitor.onApiExit(
            moduleName = "compliance:impl:protocol",
            interfaceName = "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            clsName = "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            methodName = "showLicenseUpdateGuide", paramType = arrayOf("android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"), returnType = "void"
        )
    }

    override fun protocolAddress(activity: Activity?, callback: ICallback<ProtocolAddressData>?) {
        moduleApiMonitor.onApiEnter(
            moduleName = "compliance:impl:protocol",
            interfaceName = "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            clsName = "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            methodName = "protocolAddress", paramType = arrayOf("android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"), returnType = "void"
        )
        
        // A missing cloud service throws NullPointerException here, with no exit reported.
        val cloudService = ModuleManager.getService(ICloudService::class.java)!!
        // When the cloud request has already succeeded, the values are read synchronously.
        // Otherwise a load starts, and CloudInfoCallback delivers the result after this method has
        // already reported its exit.
        if (cloudService.isRequestSuccess()) {
            val address = ProtocolAddressData().apply {
                // If fetchValue("protocol_url") returns null, protocolAddressCastFailure records
                // the exit and returns an NPE, which the elvis throws, skipping the exit below so
                // it is reported once. A non-String value throws ClassCastException with no exit
                // reported. policy_url is read only if this succeeds.
                this.userAgreementUrl = (cloudService.fetchValue("protocol_url") ?: throw protocolAddressCastFailure()) as String
                this.privacyPolicy = (cloudService.fetchValue("policy_url") ?: throw protocolAddressCastFailure()) as String
            }
            ProtocolLogger.log(TAG, "protocolAddress: $address")
            // The callback runs on the UI thread; a null activity throws here on the caller's
            // thread, and a null callback throws later inside the posted block.
            activity!!.runOnUiThread { callback!!.onSuccess(address) }
        } else {
            // The activity and callback are passed on unchecked; they are dereferenced only when
            // the cloud service calls back.
            cloudService.loadCloudInfo(CloudInfoCallback(activity, callback))
        }
        
        // Reached on both branches, and on the load branch before the asynchronous result arrives.
        moduleApiMonitor.onApiExit(
            moduleName = "compliance:impl:protocol",
            interfaceName = "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            clsName = "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            methodName = "protocolAddress", paramType = arrayOf("android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"), returnType = "void"
        )
    }

    // Reports the API exit before a missing cloud value aborts protocolAddress
    private fun protocolAddressCastFailure(): NullPointerException {
        // The message matches the one Kotlin itself uses when null is cast to String, so callers
        // see the same exception type and text as a plain failed cast.
        val e = NullPointerException("null cannot be cast to non-null type kotlin.String")
        // The exit is reported here because the throw in protocolAddress bypasses that method's
        // own onApiExit call.
        moduleApiMonitor.onApiExit(
            moduleName = "compliance:impl:protocol",
            interfaceName = "com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService",
            clsName = "com.bytedance.ttgame.module.compliance.impl.protocol.ProtocolService",
            methodName = "protocolAddress", paramType = arrayOf("android.app.Activity", "com.bytedance.ttgame.framework.module.callback.ICallback"), returnType = "void"
        )
        // Returned rather than thrown, so protocolAddress's throw expression decides where the
        // exception is raised.
        return e
    }
}
