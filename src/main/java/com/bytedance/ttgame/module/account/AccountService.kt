/*
 * Serves as the account service facade: each IAccountService call is reported to moduleApiMonitor
 * on entry and exit, checked for login or ui flag state where needed, then handed to a
 * LoginDelegate, a channel account adapter loaded by reflection, or another module service found
 * through ModuleManager. init must run first, because it stores the Context, starts the adapter,
 * runs data migration on bsdk channels and builds the delegate. Most login flows first need a
 * device id, from the core service or fetched through Rocket, with a loading view and retry dialog
 * for panel flows and silent callbacks otherwise. Login flows also share a ui flag in
 * IGameSdkConfigService that decides when the login id is regenerated.
 */
package com.bytedance.ttgame.module.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.bytedance.ttgame.account.R
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.channel.LoginDelegate
import com.bytedance.ttgame.channel.account.AccountLoader
import com.bytedance.ttgame.channel.account.LatestLoginInfoManager
import com.bytedance.ttgame.channel.account.SdkUserInfo
import com.bytedance.ttgame.channel.account.api.LoginApi
import com.bytedance.ttgame.channel.event.AppLogEventUtils
import com.bytedance.ttgame.channel.utils.LoginLogger
import com.bytedance.ttgame.channelapi.IChannelAccount
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.account.api.IInitDeviceIdCallbackWithUI
import com.bytedance.ttgame.module.account.api.IInitDeviceIdCallbackWithoutUI
import com.bytedance.ttgame.module.account.toutiao.account.api.IAppLogTransfer
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.module.compliance.api.agegate.IAgeGateResultCallback
import com.bytedance.ttgame.module.compliance.api.agegate.IAgeGateService
import com.bytedance.ttgame.module.compliance.api.cookie.ICookieService
import com.bytedance.ttgame.module.database.api.ConnectInfoData
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.IFusionUserInfoService
import com.bytedance.ttgame.module.database.api.IUserInfoService
import com.bytedance.ttgame.module.database.api.UserInfoData
import com.bytedance.ttgame.module.pay.api.IPayService
import com.bytedance.ttgame.rocketapi.IRocketApi
import com.bytedance.ttgame.rocketapi.Rocket
import com.bytedance.ttgame.rocketapi.account.AccountCodeResult
import com.bytedance.ttgame.rocketapi.account.AccountInfo
import com.bytedance.ttgame.rocketapi.account.AgeGateResult
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext
import com.bytedance.ttgame.rocketapi.account.CookieResult
import com.bytedance.ttgame.rocketapi.account.ExtraBindData
import com.bytedance.ttgame.rocketapi.account.ExtraData
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback
import com.bytedance.ttgame.rocketapi.account.IPanelCallback
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo
import com.bytedance.ttgame.rocketapi.account.LatestUserInfoForCloudGame
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult
import com.bytedance.ttgame.rocketapi.account.ReleaseResult
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult
import com.bytedance.ttgame.rocketapi.account.UserInfoResult
import com.bytedance.ttgame.rocketapi.callback.GSDKDeviceInfoUpdateCallback
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback
import com.bytedance.ttgame.sdk.module.ui.BaseDialogCancelable
import com.bytedance.ttgame.sdk.module.ui.OnClickListener
import com.bytedance.ttgame.sdk.module.ui.widget.LoadingView
import com.bytedance.ttgame.sdk.module.utils.AntiShakeUtil
import com.google.gson.Gson
import gsdk.impl.account.DEFAULT.DataMigrationManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import timber.log.Timber

class AccountService : IAccountService {
    /**
     * Looked up once at construction and may be null when no cloud game service is registered. In
     * that case isCloudRuntime answers false, and cloudGameLogin reaches no one after its device
     * id step, so the caller's callback is never called on that path.
     */
    private val mCloudGameMgr: ITTCloudGameService? = ModuleManager.getService(ITTCloudGameService::class.java)
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()
    /**
     * Set by init before anything else reads it; isBsdkChannel and initRealChannelAccount both
     * read it, so calling either earlier throws UninitializedPropertyAccessException.
     */
    lateinit var app: Context
    /**
     * Computed once, on the first remote device id fetch, through
     * InitTimeoutSupplier.getInitTimeout, and then reused as the timeout argument to
     * Rocket.fetchDeviceInfo by both the panel and the silent fetch paths.
     */
    private val gsdkAccountInitTimeout: Long by lazy(InitTimeoutSupplier::getInitTimeout)
    /**
     * Adapter created reflectively in the init block. It is null when that class cannot be loaded
     * or built, and then every realChannelAccount?. call in this class does nothing,
     * fetchBsdkUserInfoContext returns the empty context and isBsdkAccount reports true.
     */
    var realChannelAccount: IChannelAccount? = null
    /**
     * Built by initAccount during init. Until then it is null and the delegating methods fall
     * back: isLogin gives false, isCanAutoLoginNoUI false, bindUser -1, and the other calls do
     * nothing, leaving their callbacks uncalled.
     */
    var loginDelegate: LoginDelegate? = null
    /**
     * Both lateinit services are filled in init through !!, so an unregistered service throws
     * during init rather than later; neither field is read anywhere else in this class.
     */
    lateinit var dbService: IDatabaseService
    lateinit var cloudService: ICloudService

    init {
        // Runs at construction, before init. Failure to find the adapter class, its no-argument
        // constructor, or to cast the instance to IChannelAccount is caught as an Exception,
        // printed and turned into null, so construction does not fail on this step.
        realChannelAccount = try {
            Class.forName("com.bytedance.ttgame.channel.adapter.ChannelAdapterAccount").getConstructor().newInstance() as IChannelAccount
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun init(app: Context) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "init", arrayOf(Context::class.java.name), "void")
        // app is stored first because initRealChannelAccount and isBsdkChannel, called right
        // after, both read it.
        this.app = app
        // The null callback means the adapter's init result is only logged; no caller learns
        // whether it returned 0.
        initRealChannelAccount(null)
        // Only on the bsdk channels. The gsdk_data_storage JSON settings come from the cache
        // service, or an empty JSONObject when the service is not registered or returns null. They
        // are handed to the user info store and the fusion user info store before
        // DataMigrationManager starts, so both stores are configured when migration begins.
        if (isBsdkChannel()) {
            val cacheService = ModuleManager.getService(ICacheService::class.java)
            val dataMigrationSettings = cacheService?.optJsonObject("gsdk_data_storage") ?: JSONObject()
            LoginLogger.d("DataMigrationManager", "settings delivery configuration:" + dataMigrationSettings)
            (ModuleManager.getService(IUserInfoService::class.java))?.initDataStorageSettings(app, dataMigrationSettings)
            (ModuleManager.getService(IFusionUserInfoService::class.java) as? IFusionUserInfoService)?.initDataStorageSettings(dataMigrationSettings)
            DataMigrationManager.startMigrateData(app)
        }

        // EventBus throws when the same subscriber is registered twice, so the check lets init run
        // again without failing; registration is what routes SdkUserInfo events to onEvent.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // The !! makes init throw at once when the cloud or database service is not registered.
        cloudService = ModuleManager.getService(ICloudService::class.java)!!
        dbService = ModuleManager.getService(IDatabaseService::class.java)!!
        // The delegate is built last so it wraps whatever realChannelAccount holds after the
        // adapter init above.
        initAccount()
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "init", arrayOf(Context::class.java.name), "void")
    }

    /**
     * Only emits the monitor enter and exit events; both the context and the did argument are
     * ignored.
     */
    override fun initAfterDidReady(app: Context, did: String) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "initAfterDidReady", arrayOf(Context::class.java.name, String::class.java.name), "void")
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "initAfterDidReady", arrayOf(Context::class.java.name, String::class.java.name), "void")
    }

    /**
     * Serialises the main service's channel config with Gson and passes that JSON string to the
     * adapter's init. The result code is logged, then 0 goes to callback.onSuccess and any other
     * value, negative ones included, to onFailed. With a null callback, as init passes, only the
     * log line remains. Throws when IMainInternalService is not registered.
     */
    private fun initRealChannelAccount(callback: IAccountCallback<Int>?) {
        realChannelAccount?.init(app,
                Gson().toJson(ModuleManager.getService(IMainInternalService::class.java)!!.getChannelConfig())) { code, _ ->
            Timber.tag(TAG).d("渠道初始化结果: code: $code")
            when (code) {
                0 -> {
                    callback?.onSuccess(code)
                }
                else -> {
                    callback?.onFailed(code)
                }
            }
        }
    }


    /**
     * Each call replaces the previous LoginDelegate instance with a new one around the current
     * adapter, which may be null.
     */
    private fun initAccount() {
        loginDelegate = LoginDelegate(realChannelAccount)
    }

    /**
     * The Context is ignored; the value is the unique id held by IGameSdkConfigService, and the
     * call throws when that service is not registered.
     */
    override fun getSdkOpenId(app: Context?): String {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getSdkOpenId", arrayOf(Context::class.java.name), String::class.java.name)
        val returnObj: String = ModuleManager.getService(IGameSdkConfigService::class.java)!!.getUniqueId()
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getSdkOpenId", arrayOf(Context::class.java.name), String::class.java.name)
        return returnObj
    }

    override fun login(context: Activity?, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "login", arrayOf(Activity::class.java.name, IAccountCallback::class.java.name), "void")
        // Forwards with a null panel callback, so the monitor records two nested login entries for
        // one call.
        login(context, callback, null)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "login", arrayOf(Activity::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun login(context: Activity?, callback: IAccountCallback<UserInfoResult>?, panelCallback: IPanelCallback?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "login", arrayOf(Activity::class.java.name, IAccountCallback::class.java.name, IPanelCallback::class.java.name), "void")
        // A repeated fast call, as judged by AntiShakeUtil, is dropped: the method returns without
        // calling either callback and without touching the ui flag.
        if (AntiShakeUtil.isFastDoubleClick()) {
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "login", arrayOf(Activity::class.java.name, IAccountCallback::class.java.name, IPanelCallback::class.java.name), "void")
            return
        }

        // The flag is set to 1 before the duplicate check below, so it changes even for a call
        // that is then dropped. Unlike switchLogin and the no-UI flows, this path does not
        // regenerate the login id.
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(1)
        // Only on bsdk channels where auto login is possible: when IGameSdkConfigService reports a
        // login already running, the call is logged as a duplicate and dropped without any
        // callback.
        if (isBsdkChannel() && isCanAutoLoginNoUI()) {
            val iGameSdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)
            if (iGameSdkConfigService!!.isLogining()) {
                LoginLogger.d(TAG, "login -> duplicate login operation")
                moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "login", arrayOf(Activity::class.java.name, IAccountCallback::class.java.name, IPanelCallback::class.java.name), "void")
                return
            }
        }
        // The login call event is sent before the device id step, so it is recorded even when that
        // step is later blocked or fails.
        AppLogEventUtils.sendLoginCall()
        // context!! throws on a null activity. The LoginPanelCallback gets the panel callback,
        // this service, the activity and the result callback, and is dropped silently when a panel
        // device id fetch is already in progress.
        getDeviceIdWithUI(context!!, LoginPanelCallback(panelCallback, this, context, callback))
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "login", arrayOf(Activity::class.java.name, IAccountCallback::class.java.name, IPanelCallback::class.java.name), "void")
    }

    internal fun isBsdkChannel(): Boolean {
        // True only when the channel op from IRocketApi is exactly "bsdk" or "bsdkintl"; the match
        // is case-sensitive, and the lookup reads app, so it needs init to have run.
        return (ModuleManager.getService(IRocketApi::class.java)!!.getChannelOp(app) in listOf("bsdk", "bsdkintl"))
    }

    /**
     * 登出
     * 1、通过AccountLoader登出
     * 2、调用渠道sdk account#afterLogout
     */
    override fun logout(context: Context?, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "logout", arrayOf(Context::class.java.name, IAccountCallback::class.java.name), "void")
        // A logged-out caller gets a UserInfoResult carrying GSDKError -109800 with "please
        // login", and neither the loader nor the adapter is called.
        if (!isLogin()) {
            val userInfoResult = UserInfoResult()
            userInfoResult.gsdkError = GSDKError(-109800, "please login")
            callback?.onFailed(userInfoResult)
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "logout", arrayOf(Context::class.java.name, IAccountCallback::class.java.name), "void")
            return
        }
        val loader = AccountLoader()
        val params = HashMap<String, Any>()
        // channel_id is put into the params only when getSdkConfig returns non-null, holding its
        // channelOp; otherwise the loader receives an empty map.
        if (ModuleManager.getService(IMainInternalService::class.java)!!.getSdkConfig() != null) {
            params["channel_id"] = if (ModuleManager.getService(IMainInternalService::class.java)!!.getSdkConfig() != null) {
                ModuleManager.getService(IMainInternalService::class.java)!!.getSdkConfig().channelOp
            } else {
                "bsdkintl"
            }
        }
        // A fresh AccountLoader is created for each logout; the callback given here is the only
        // one that hears the logout result.
        loader.logout(context, params, callback)
        // afterLogout runs as soon as loader.logout returns, not after its callback fires, and the
        // adapter's own result is discarded by the empty lambda.
        realChannelAccount?.afterLogout(context, { _, _ -> })
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "logout", arrayOf(Context::class.java.name, IAccountCallback::class.java.name), "void")
    }

    /**
     * 用户绑定
     * 1、判断当前是否登录
     * 2、调用LoginDelegate#bindUser
     */
    override fun bindUser(context: Activity?, callback: IAccountCallback<UserInfoResult>?): Int {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "bindUser", arrayOf(Activity::class.java.name, IAccountCallback::class.java.name), Int::class.java.name)
        // Delegates with a null panel callback and returns that code unchanged.
        val bindUser = bindUser(context, callback, null)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "bindUser", arrayOf(Activity::class.java.name, IAccountCallback::class.java.name), Int::class.java.name)
        return bindUser
    }

    override fun bindUser(context: Activity?, callback: IAccountCallback<UserInfoResult>?, panelCallback: IPanelCallback?): Int {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "bindUser", arrayOf(Activity::class.java.name, IAccountCallback::class.java.name, IPanelCallback::class.java.name), Int::class.java.name)
        // The login check applies only when an activity is given: a logged-out caller then gets
        // onFailed with -109800 and the same value as the return code. With a null activity the
        // request goes to the delegate whatever the login state.
        if (!isLogin() && context != null) {
            val userInfoResult = UserInfoResult()
            userInfoResult.gsdkError = GSDKError(-109800, "please login")
            callback?.onFailed(userInfoResult)
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "bindUser", arrayOf(Activity::class.java.name, IAccountCallback::class.java.name, IPanelCallback::class.java.name), Int::class.java.name)
            return -109800
        }
        // The delegate's code is returned as is, or -1 when loginDelegate has not been built yet.
        val returnObj: Int = loginDelegate?.bindUser(context, callback, panelCallback) ?: -1
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "bindUser", arrayOf(Activity::class.java.name, IAccountCallback::class.java.name, IPanelCallback::class.java.name), Int::class.java.name)
        return returnObj
    }

    /**
     * 是否登录
     */
    override fun isLogin(): Boolean {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "isLogin", arrayOf(), Boolean::class.java.name)
        // Answers through the delegate, so it is false before init. Because this is itself an
        // override, every internal isLogin() check in other methods also emits its own nested
        // monitor enter and exit events.
        val returnObj: Boolean = loginDelegate?.isLogin() ?: false
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "isLogin", arrayOf(), Boolean::class.java.name)
        return returnObj
    }

    override fun switchLogin(context: Activity?, callback: ISwitchCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "switchLogin", arrayOf(Activity::class.java.name, ISwitchCallback::class.java.name), "void")
        // Forwards with a null panel callback, giving two nested switchLogin monitor entries.
        switchLogin(context, callback, null)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "switchLogin", arrayOf(Activity::class.java.name, ISwitchCallback::class.java.name), "void")
    }

    override fun switchLogin(context: Activity?, callback: ISwitchCallback<UserInfoResult>?, panelCallback: IPanelCallback?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "switchLogin", arrayOf(Activity::class.java.name, ISwitchCallback::class.java.name, IPanelCallback::class.java.name), "void")
        val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)
        // A ui flag of -1 means no login flow has run yet, so the current login id is kept.
        // Example: the first flow of a session sees -1 and keeps the id, then sets the flag; a
        // later flow sees 0 or 1 and calls setLoginId before overwriting the flag.
        if (sdkConfigService!!.getUiFlag() != -1) {
            // 执行过login，uiflag不是-1，需要重新生成loginId
            sdkConfigService.setLoginId()
        }
        // Panel flows set 1, while the no-UI flows set 0.
        sdkConfigService.setUiFlag(1)
        val sendEventIService = ModuleManager.getService(IAppLogTransfer::class.java)
        // The begin event is sent before the login check, so a rejected switch still records a
        // begin followed by a check result of false.
        sendEventIService!!.sendSwitchLoginBegin()
        // As in bindUser, the check runs only with a non-null context. The toast text is read from
        // the main service's app context and is null when that service or its context is not
        // available.
        if (!isLogin() && context != null) {
            val loginStep = ModuleManager.getService(IMainInternalService::class.java)?.getAppContext()?.resources?.getString(R.string.gsdk_account_switch_login_toast_not_login)
            Toast.makeText(context, loginStep, Toast.LENGTH_SHORT).show()
            val userInfoResult = UserInfoResult()
            userInfoResult.gsdkError = GSDKError(-109800, "please login")
            callback?.onFailed(userInfoResult)
            val sendEventsIService = ModuleManager.getService(IAppLogTransfer::class.java)
            sendEventsIService!!.sendSwitchLoginCheckResult(false)
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "switchLogin", arrayOf(Activity::class.java.name, ISwitchCallback::class.java.name, IPanelCallback::class.java.name), "void")
            return
        }
        val sendEventsIService = ModuleManager.getService(IAppLogTransfer::class.java)
        // A true check result is recorded before the device id step, so it is sent even if that
        // step later fails or is blocked.
        sendEventsIService!!.sendSwitchLoginCheckResult(true)
        // The SwitchLoginPanelCallback carries the panel and switch callbacks through the device
        // id step; context!! throws if a logged-in caller passes null.
        getDeviceIdWithUI(context!!, SwitchLoginPanelCallback(panelCallback, this, context, callback))
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "switchLogin", arrayOf(Activity::class.java.name, ISwitchCallback::class.java.name, IPanelCallback::class.java.name), "void")
    }

    /**
     * 免弹窗登录
     */
    override fun loginNoUI(activity: Activity?, type: Int, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "loginNoUI", arrayOf(Activity::class.java.name, Int::class.java.name, IAccountCallback::class.java.name), "void")
        // Regenerates the login id unless the flag is -1, then sets flag 0 on the calling thread
        // before the device id step.
        val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)
        if (sdkConfigService!!.getUiFlag() != -1) {
            // 执行过login，uiflag不是-1，需要重新生成loginId
            sdkConfigService.setLoginId()
        }
        sdkConfigService.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        // The delegate login with the given type runs only after a device id is available. A
        // device id failure reaches the callback as a UserInfoResult whose gsdkError is the error
        // passed to onFailure; a null callback drops it.
        getDeviceIdWithoutUI(object : IInitDeviceIdCallbackWithoutUI {
            override fun onSuccess() {
                if (isBsdkChannel()) {
                    AppLogEventUtils.sendBsdkLoginCall()
                }
                loginDelegate?.loginWithoutUI(activity, type, callback)
            }

            override fun onFailure(error: GSDKError) {
                callback?.let {
                    val userInfoResult = UserInfoResult()
                    userInfoResult.gsdkError = error
                    it.onFailed(userInfoResult)
                }
            }
        })
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "loginNoUI", arrayOf(Activity::class.java.name, Int::class.java.name, IAccountCallback::class.java.name), "void")
    }

    /**
     * 创建访客
     */
    override fun createVisitor(context: Activity?, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "createVisitor", arrayOf(Activity::class.java.name, IAccountCallback::class.java.name), "void")
        // Same flag handling as loginNoUI, but creating a visitor skips the device id step and
        // calls the delegate directly on the calling thread, after sending the login call event
        // and, on bsdk channels, the bsdk login event.
        val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)
        if (sdkConfigService!!.getUiFlag() != -1) {
            // 执行过login，uiflag不是-1，需要重新生成loginId
            sdkConfigService.setLoginId()
        }
        sdkConfigService.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        if (isBsdkChannel()) {
            AppLogEventUtils.sendBsdkLoginCall()
        }
        loginDelegate?.createVisitor(context, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "createVisitor", arrayOf(Activity::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun getHistoryAccount(callback: IAccountCallback<List<ExtraData>>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getHistoryAccount", arrayOf(IAccountCallback::class.java.name), "void")
        // The delegate lookup runs on the executor from getExecutor(3), so the monitor exit fires
        // right after submission. If loginDelegate is null the task does nothing and the callback
        // is never called.
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit {
            // Both outcomes pass through dataAdapter, so the caller receives an empty list rather
            // than null when the delegate reports null.
            loginDelegate?.getHistoryAccounts(object : ICallback<List<UserInfoData>> {
                private fun dispatchSuccess(result: List<UserInfoData>?) {
                    callback?.onSuccess(dataAdapter(result))
                }

                private fun dispatchFailure(result: List<UserInfoData>?) {
                    callback?.onFailed(dataAdapter(result))
                }

                override fun onFailed(result: List<UserInfoData>?) {
                    dispatchFailure(result)
                }

                override fun onSuccess(result: List<UserInfoData>?) {
                    dispatchSuccess(result)
                }
            })
        }
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getHistoryAccount", arrayOf(IAccountCallback::class.java.name), "void")
    }

    private fun dataAdapter(datas: List<UserInfoData>?): List<ExtraData> {
        // Copies each stored UserInfoData into an ExtraData field by field, keeping order; a null
        // input gives an empty list. Example: two records, the first with three connect infos and
        // the second with none, give two ExtraData, the first holding three ExtraBindData and the
        // second with no bind data set.
        return datas?.let {
            ArrayList<ExtraData>().apply {
                val dataIterator = datas.iterator()
                while (dataIterator.hasNext()) {
                    val userInfoData = dataIterator.next()
                    val data = ExtraData()
                    data.avatarUrl = userInfoData.avatarUrl
                    data.userId = userInfoData.userId
                    data.isBound = userInfoData.isBound
                    data.loginTime = userInfoData.loginTime
                    data.ttUserId = userInfoData.ttUserId
                    data.nickname = userInfoData.nickname
                    data.hasPwd = userInfoData.hasPwd
                    data.token = userInfoData.token
                    data.isVerified = userInfoData.isVerified
                    data.userType = userInfoData.userType

                    // Bind data is set only for a non-null, non-empty connect_infos, so the null
                    // branch of getI18nBindInfos is never taken from here.
                    if (userInfoData.connect_infos != null && !userInfoData.connect_infos.isEmpty()) {
                        data.setI18nBindData(getI18nBindInfos(userInfoData.connect_infos))
                    }
                    add(data)
                }
            }
        } ?: listOf()
    }

    private fun getI18nBindInfos(connectInfos: List<ConnectInfoData>?): List<ExtraBindData>? {
        // Returns null for a null or empty list, otherwise one ExtraBindData per entry in the same
        // order, copying user_type, nickname and avatar_url and putting puid into userId.
        return if (connectInfos == null || connectInfos.isEmpty()) {
            null
        } else {
            ArrayList<ExtraBindData>().apply {
                val size = connectInfos.size
                for (index in 0 until size) {
                    val data = ExtraBindData().apply {
                        user_type = connectInfos[index].user_type
                        userId = connectInfos[index].puid
                        nickname = connectInfos[index].nickname
                        avatar_url = connectInfos[index].avatar_url
                    }
                    add(data)
                }
            }
        }
    }

    /**
     * Subscriber registered in init: a SdkUserInfo with code 0 goes to onSuccess of the delegate's
     * open activate code panel callback, any other code to its onFailed. When that callback or the
     * delegate is null the event is dropped. This method emits no monitor events.
     */
    @Subscribe
    fun onEvent(sdkUserInfo: SdkUserInfo) {
        if (sdkUserInfo.code == 0) {
            loginDelegate?.getOpenActivateCodePanelCallback()?.onSuccess(sdkUserInfo)
        } else {
            loginDelegate?.getOpenActivateCodePanelCallback()?.onFailed(sdkUserInfo)
        }
    }

    override fun deleteHistoryAccount(userId: Long, callback: IAccountCallback<Boolean>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "deleteHistoryAccount", arrayOf(Long::class.java.name, IAccountCallback::class.java.name), "void")
        // Runs on the same executor as getHistoryAccount; the anonymous callback forwards success
        // and failure unchanged, null results included.
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit {
            loginDelegate?.deleteHistoryAccount(userId, object : ICallback<Boolean> {
                override fun onFailed(result: Boolean?) {
                    dispatchFailure(result)
                }

                override fun onSuccess(result: Boolean?) {
                    dispatchSuccess(result)
                }

                private fun dispatchFailure(result: Boolean?) {
                    callback?.onFailed(result)
                }

                private fun dispatchSuccess(result: Boolean?) {
                    callback?.onSuccess(result)
                }
            })
        }
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "deleteHistoryAccount", arrayOf(Long::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun switchAccountNoUI(userId: Long, callback: ISwitchCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "switchAccountNoUI", arrayOf(Long::class.java.name, ISwitchCallback::class.java.name), "void")
        // The ui flag and login id are updated inside the queued task, so they change after this
        // method has returned.
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit {
            val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)
            if (sdkConfigService!!.getUiFlag() != -1) {
                // 执行过login，uiflag不是-1，需要重新生成loginId
                sdkConfigService.setLoginId()
            }
            sdkConfigService.setUiFlag(0)
            // The delegate reports through a plain IAccountCallback, which forwards each outcome
            // into the caller's ISwitchCallback unchanged.
            loginDelegate?.switchAccount(userId, object : IAccountCallback<UserInfoResult> {
                override fun onFailed(result: UserInfoResult?) {
                    dispatchFailure(result)
                }

                override fun onSuccess(result: UserInfoResult?) {
                    dispatchSuccess(result)
                }

                private fun dispatchFailure(result: UserInfoResult?) {
                    callback?.onFailed(result)
                }

                private fun dispatchSuccess(result: UserInfoResult?) {
                    callback?.onSuccess(result)
                }
            })
        }
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "switchAccountNoUI", arrayOf(Long::class.java.name, ISwitchCallback::class.java.name), "void")
    }

    override fun isCanAutoLoginNoUI(): Boolean {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "isCanAutoLoginNoUI", arrayOf(), Boolean::class.java.name)
        // A null delegate or a null answer from it yields false.
        val returnObj: Boolean? = loginDelegate?.isAutoLogin()
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "isCanAutoLoginNoUI", arrayOf(), Boolean::class.java.name)
        return returnObj ?: false
    }

    override fun autoLoginNoUI(callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "autoLoginNoUI", arrayOf(IAccountCallback::class.java.name), "void")
        // All steps, the flag update included, run on the executor. The delegate's
        // autoLoginWithoutUI is reached only once a device id exists; a device id failure reaches
        // the callback as a UserInfoResult holding that error.
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit {
            val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)
            if (sdkConfigService!!.getUiFlag() != -1) {
                // 执行过login，uiflag不是-1，需要重新生成loginId
                sdkConfigService.setLoginId()
            }
            sdkConfigService.setUiFlag(0)
            AppLogEventUtils.sendLoginCall()
            getDeviceIdWithoutUI(object : IInitDeviceIdCallbackWithoutUI {
                override fun onSuccess() {
                    if (isBsdkChannel()) {
                        AppLogEventUtils.sendBsdkLoginCall()
                    }
                    loginDelegate?.autoLoginWithoutUI(callback)
                }

                override fun onFailure(error: GSDKError) {
                    callback?.let {
                        val userInfoResult = UserInfoResult()
                        userInfoResult.gsdkError = error
                        it.onFailed(userInfoResult)
                    }
                }
            })
        }
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "autoLoginNoUI", arrayOf(IAccountCallback::class.java.name), "void")
    }

    override fun autoLoginWithPoorNetwork(activity: Activity?, callback: IAccountCallback<PeerNetworkUserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "autoLoginWithPoorNetwork", arrayOf(Activity::class.java.name, IAccountCallback::class.java.name), "void")
        // Unlike the other no-UI logins, this variant leaves the ui flag and login id untouched,
        // and a device id failure is reported as a PeerNetworkUserInfoResult.
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit {
            AppLogEventUtils.sendLoginCall()
            getDeviceIdWithoutUI(object : IInitDeviceIdCallbackWithoutUI {
                override fun onSuccess() {
                    if (isBsdkChannel()) {
                        AppLogEventUtils.sendBsdkLoginCall()
                    }
                    loginDelegate?.autoLoginWithPoorNetwork(activity, callback)
                }

                override fun onFailure(error: GSDKError) {
                    callback?.let {
                        val userInfoResult = PeerNetworkUserInfoResult()
                        userInfoResult.gsdkError = error
                        it.onFailed(userInfoResult)
                    }
                }
            })
        }
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "autoLoginWithPoorNetwork", arrayOf(Activity::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun authBindNoUI(context: Activity?, type: Int, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "authBindNoUI", arrayOf(Activity::class.java.name, Int::class.java.name, IAccountCallback::class.java.name), "void")
        // Same login check as bindUser, applied only when an activity is given. The bind passes
        // null as its extra JSON, in contrast to bindEmail and phoneBind, which pass one.
        if (!isLogin() && context != null) {
            val userInfoResult = UserInfoResult()
            userInfoResult.gsdkError = GSDKError(-109800, "please login")
            callback?.onFailed(userInfoResult)
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "authBindNoUI", arrayOf(Activity::class.java.name, Int::class.java.name, IAccountCallback::class.java.name), "void")
            return
        }
        loginDelegate?.authBind(context, type, null, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "authBindNoUI", arrayOf(Activity::class.java.name, Int::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun lastAccountLogin(callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "lastAccountLogin", arrayOf(IAccountCallback::class.java.name), "void")
        // Same queued pattern as autoLoginNoUI: flag update, login call event, device id step,
        // then the delegate's lastAccountLogin.
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit {
            val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)
            if (sdkConfigService!!.getUiFlag() != -1) {
                // 执行过login，uiflag不是-1，需要重新生成loginId
                sdkConfigService.setLoginId()
            }
            sdkConfigService.setUiFlag(0)
            AppLogEventUtils.sendLoginCall()
            getDeviceIdWithoutUI(object : IInitDeviceIdCallbackWithoutUI {
                override fun onSuccess() {
                    if (isBsdkChannel()) {
                        AppLogEventUtils.sendBsdkLoginCall()
                    }
                    loginDelegate?.lastAccountLogin(callback)
                }

                override fun onFailure(error: GSDKError) {
                    callback?.let {
                        val userInfoResult = UserInfoResult()
                        userInfoResult.gsdkError = error
                        it.onFailed(userInfoResult)
                    }
                }
            })
        }
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "lastAccountLogin", arrayOf(IAccountCallback::class.java.name), "void")
    }

    override fun connectAccount(activity: Activity?, authType: Int, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "connectAccount", arrayOf(Activity::class.java.name, Int::class.java.name, IAccountCallback::class.java.name), "void")
        // Passed straight through with no login check, ui flag change or device id step.
        loginDelegate?.connectAccount(activity, authType, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "connectAccount", arrayOf(Activity::class.java.name, Int::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun unBindNoUI(context: Activity?, type: Int, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "unBindNoUI", arrayOf(Activity::class.java.name, Int::class.java.name, IAccountCallback::class.java.name), "void")
        // Same activity-dependent login check as bindUser and authBindNoUI.
        if (!isLogin() && context != null) {
            val userInfoResult = UserInfoResult()
            userInfoResult.gsdkError = GSDKError(-109800, "please login")
            callback?.onFailed(userInfoResult)
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "unBindNoUI", arrayOf(Activity::class.java.name, Int::class.java.name, IAccountCallback::class.java.name), "void")
            return
        }
        loginDelegate?.unBind(context, type, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "unBindNoUI", arrayOf(Activity::class.java.name, Int::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun createSuccessionCode(successionCode: String?, callback: IAccountCallback<SuccessionCodeResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "createSuccessionCode", arrayOf(String::class.java.name, IAccountCallback::class.java.name), "void")
        // Only queued and forwarded; no login check, ui flag change or device id step happens
        // here, and the same holds for querySuccessionCode and changeSuccessionCode below.
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit {
            loginDelegate?.createSuccessionCode(successionCode, callback)
        }
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "createSuccessionCode", arrayOf(String::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun loginNoUIWithSuccessionCode(activity: Activity?, successionCodeInfo: SuccessionCodeInfo?, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "loginNoUIWithSuccessionCode", arrayOf(Activity::class.java.name, SuccessionCodeInfo::class.java.name, IAccountCallback::class.java.name), "void")
        // Follows the queued no-UI login pattern; the succession code info is passed to the
        // delegate only after a device id is available.
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit {
            val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)
            if (sdkConfigService!!.getUiFlag() != -1) {
                // 执行过login，uiflag不是-1，需要重新生成loginId
                sdkConfigService.setLoginId()
            }
            sdkConfigService.setUiFlag(0)
            AppLogEventUtils.sendLoginCall()
            getDeviceIdWithoutUI(object : IInitDeviceIdCallbackWithoutUI {
                override fun onSuccess() {
                    if (isBsdkChannel()) {
                        AppLogEventUtils.sendBsdkLoginCall()
                    }
                    loginDelegate?.loginNoUIWithSuccessionCode(activity, successionCodeInfo, callback)
                }

                override fun onFailure(error: GSDKError) {
                    callback?.let {
                        val userInfoResult = UserInfoResult()
                        userInfoResult.gsdkError = error
                        it.onFailed(userInfoResult)
                    }
                }
            })
        }
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "loginNoUIWithSuccessionCode", arrayOf(Activity::class.java.name, SuccessionCodeInfo::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun querySuccessionCode(callback: IAccountCallback<SuccessionCodeResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "querySuccessionCode", arrayOf(IAccountCallback::class.java.name), "void")
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit {
            loginDelegate?.querySuccessionCode(callback)
        }
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "querySuccessionCode", arrayOf(IAccountCallback::class.java.name), "void")
    }

    override fun changeSuccessionCode(activity: Activity?, successionCode: String?, callback: IAccountCallback<SuccessionCodeResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "changeSuccessionCode", arrayOf(Activity::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit {
            loginDelegate?.changeSuccessionCode(activity, successionCode, callback)
        }
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "changeSuccessionCode", arrayOf(Activity::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun forceRebindNoUI(context: Activity?, type: Int, force: Int, password: String?, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "forceRebindNoUI", arrayOf(Activity::class.java.name, Int::class.java.name, Int::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
        // Forwarded on the calling thread without the login check that unBindNoUI and authBindNoUI
        // perform.
        loginDelegate?.forceRebindNoUI(context, type, force, password, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "forceRebindNoUI", arrayOf(Activity::class.java.name, Int::class.java.name, Int::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
    }

    /**
     * Only emits the monitor enter and exit events; the context is ignored.
     */
    override fun initOnHomeActivity(activity: Context?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "initOnHomeActivity", arrayOf(Context::class.java.name), "void")
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "initOnHomeActivity", arrayOf(Context::class.java.name), "void")
    }

    override fun setupFacebookAutoEnabled(autoEnabled: Boolean) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "setupFacebookAutoEnabled", arrayOf(Boolean::class.java.name), "void")
        loginDelegate?.setupFacebookAutoEnabled(autoEnabled)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "setupFacebookAutoEnabled", arrayOf(Boolean::class.java.name), "void")
    }

    override fun verifyActivationCodeWithoutUI(code: String?, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "verifyActivationCodeWithoutUI", arrayOf(String::class.java.name, IAccountCallback::class.java.name), "void")
        // Queued on the executor with no login check, so the callback arrives after this method
        // returns.
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit {
            loginDelegate?.verifyActivationCodeWithoutUI(code, callback)
        }
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "verifyActivationCodeWithoutUI", arrayOf(String::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun querySdkOpenIdWithUserId(userId: Long, callback: QuerySdkOpenIdCallback?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "querySdkOpenIdWithUserId", arrayOf(Long::class.java.name, QuerySdkOpenIdCallback::class.java.name), "void")
        // A logged-out caller gets onFailed with GSDKError -109800 and no request is built.
        if (!isLogin()) {
            callback?.onFailed(GSDKError(-109800, "please login"))
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "querySdkOpenIdWithUserId", arrayOf(Long::class.java.name, QuerySdkOpenIdCallback::class.java.name), "void")
            return
        }
        // Builds LoginApi from the account Retrofit instance and picks the privatization endpoint
        // when IRetrofitService asks for it; both variants send the current access token and the
        // user id. enqueue sends the request asynchronously, so SdkOpenIdQueryCallback receives
        // the reply after this method has reported its monitor exit.
        ModuleManager.getService(IRetrofitService::class.java)!!.createAccountGsdkRetrofit().create(LoginApi::class.java).let {
            if (ModuleManager.getService(IRetrofitService::class.java)!!.useAccountPrivatizationHost()) {
                it.querySdkOpenIdByUserIdPrivatization(true, ModuleManager.getService(IGameSdkConfigService::class.java)!!.getAccessToken(), userId)
            } else {
                it.querySdkOpenIdByUserId(true, ModuleManager.getService(IGameSdkConfigService::class.java)!!.getAccessToken(), userId)
            }
        }.enqueue(SdkOpenIdQueryCallback(callback))
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "querySdkOpenIdWithUserId", arrayOf(Long::class.java.name, QuerySdkOpenIdCallback::class.java.name), "void")
    }

    override fun getLatestUserInfo(activity: Activity?, callback: ILoginInfoCallback?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getLatestUserInfo", arrayOf(Activity::class.java.name, ILoginInfoCallback::class.java.name), "void")
        // The activity is not used; AccountLoader answers the callback.
        AccountLoader.getLatestUserInfo(callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getLatestUserInfo", arrayOf(Activity::class.java.name, ILoginInfoCallback::class.java.name), "void")
    }

    override fun queryAgeGateStatus(): Boolean {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "queryAgeGateStatus", arrayOf(), Boolean::class.java.name)
        // False when no age gate service is registered.
        val returnObj: Boolean = ModuleManager.getService(IAgeGateService::class.java)?.queryAgeGateStatus() ?: false
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "queryAgeGateStatus", arrayOf(), Boolean::class.java.name)
        return returnObj
    }

    override fun getLatestUserInfoForCloudGame(targetDeviceId: String?, callback: IAccountCallback<LatestUserInfoForCloudGame>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getLatestUserInfoForCloudGame", arrayOf(String::class.java.name, IAccountCallback::class.java.name), "void")
        // Logged-out callers get a new LatestUserInfoForCloudGame whose gsdkError is -109800; the
        // target device id is not consulted for this check.
        if (!isLogin()) {
            callback?.apply {
                onFailed(LatestUserInfoForCloudGame().apply {
                    gsdkError = GSDKError(-109800, "please login")
                })
            }
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getLatestUserInfoForCloudGame", arrayOf(String::class.java.name, IAccountCallback::class.java.name), "void")
            return
        }
        loginDelegate?.getLatestUserInfoForCloudGame(targetDeviceId, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getLatestUserInfoForCloudGame", arrayOf(String::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun loginWithToken(activity: Activity?, loginType: Int, token: String?, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "loginWithToken", arrayOf(Activity::class.java.name, Int::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
        val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)
        // The flag update happens on the calling thread, while the device id step and the token
        // login run on the executor. No login call event is sent on this path.
        if (sdkConfigService!!.getUiFlag() != -1) {
            // 执行过login，uiflag不是-1，需要重新生成loginId
            sdkConfigService.setLoginId()
        }
        sdkConfigService.setUiFlag(0) // 免弹窗登陆类型
        ModuleManager.getService(IMainInternalService::class.java)!!.getExecutor(3).submit {
            getDeviceIdWithoutUI(object : IInitDeviceIdCallbackWithoutUI {
                override fun onSuccess() {
                    // The anonymous callback forwards both outcomes unchanged; a null caller
                    // callback makes it a no-op.
                    loginDelegate?.loginWithToken(activity, loginType, token, object : IAccountCallback<UserInfoResult> {
                        override fun onFailed(result: UserInfoResult?) {
                            callback?.onFailed(result)
                        }

                        override fun onSuccess(result: UserInfoResult?) {
                            callback?.onSuccess(result)
                        }
                    })
                }

                override fun onFailure(error: GSDKError) {
                    callback?.let {
                        val userInfoResult = UserInfoResult()
                        userInfoResult.gsdkError = error
                        it.onFailed(userInfoResult)
                    }
                }
            })
        }
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "loginWithToken", arrayOf(Activity::class.java.name, Int::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun isCloudRuntime(): Boolean {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "isCloudRuntime", arrayOf(), Boolean::class.java.name)
        // False when no cloud game service was found at construction.
        val returnObj: Boolean = mCloudGameMgr?.isCloudRuntime() ?: false
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "isCloudRuntime", arrayOf(), Boolean::class.java.name)
        return returnObj
    }

    override fun modifyAgeGateStatus(status: Boolean) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "modifyAgeGateStatus", arrayOf(Boolean::class.java.name), "void")
        // Does nothing when no age gate service is registered.
        ModuleManager.getService(IAgeGateService::class.java)?.modifyAgeGateStatus(status)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "modifyAgeGateStatus", arrayOf(Boolean::class.java.name), "void")
    }

    override fun judgeAgeGate(callback: IAccountCallback<AgeGateResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "judgeAgeGate", arrayOf(IAccountCallback::class.java.name), "void")
        @Suppress("UNCHECKED_CAST")
        ModuleManager.getService(IAgeGateService::class.java)?.judgeAgeGate(AgeGateCallbackAdapter(callback) as IAgeGateResultCallback<com.bytedance.ttgame.module.compliance.api.agegate.AgeGateResult>)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "judgeAgeGate", arrayOf(IAccountCallback::class.java.name), "void")
    }

    override fun ageGate(activity: Activity?, callback: IAgeGateCallback?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "ageGate", arrayOf(Activity::class.java.name, IAgeGateCallback::class.java.name), "void")
        // The anonymous callback passes the adult flag through, and tolerates a null caller
        // callback.
        ModuleManager.getService(IAgeGateService::class.java)?.ageGate(activity, object : com.bytedance.ttgame.module.compliance.api.agegate.IAgeGateCallback {
            override fun onResult(isAdult: Boolean) {
                callback?.onResult(isAdult)
            }
        })
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "ageGate", arrayOf(Activity::class.java.name, IAgeGateCallback::class.java.name), "void")
    }

    override fun fetchBsdkUserInfoContext(): BsdkUserInfoContext {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "fetchBsdkUserInfoContext", arrayOf(), BsdkUserInfoContext::class.java.name)
        // Returns TTUserInfoContext only when the adapter exists and reports a TT SDK account. A
        // null adapter yields EmptyUserInfoContext here, whereas isBsdkAccount treats a null
        // adapter as true.
        if (realChannelAccount?.isTTSdkAccount() == true) {
            val returnObj: BsdkUserInfoContext = TTUserInfoContext()
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "fetchBsdkUserInfoContext", arrayOf(), BsdkUserInfoContext::class.java.name)
            return returnObj
        }
        val returnObj: BsdkUserInfoContext = EmptyUserInfoContext()
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "fetchBsdkUserInfoContext", arrayOf(), BsdkUserInfoContext::class.java.name)
        return returnObj
    }

    override fun getLatestUserInfoSync(): LatestUserInfo {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getLatestUserInfoSync", arrayOf(), LatestUserInfo::class.java.name)
        // Reads LatestLoginInfoManager rather than the delegate: when it reports no login, or
        // holds no latest info, a fresh empty LatestUserInfo is returned, so the result is never
        // null.
        val ret = if (!LatestLoginInfoManager.getGsdkAccountIsLogin()) {
            LatestUserInfo()
        } else {
            LatestLoginInfoManager.latestUserInfo ?: LatestUserInfo()
        }
        // The log line calls isLogin(), which asks the delegate and emits its own nested monitor
        // events.
        LoginLogger.d(TAG, "getLatestUserInfoSync -> isLogin:" + isLogin() + " result: " + ret)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getLatestUserInfoSync", arrayOf(), LatestUserInfo::class.java.name)
        return ret
    }

    override fun releaseGuest(iCallback: ICallback<ReleaseResult?>) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "releaseGuest", arrayOf(ICallback::class.java.name), "void")
        // Forwarded without a login check; the callback is never called when the delegate is null.
        loginDelegate?.releaseGuest(iCallback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "releaseGuest", arrayOf(ICallback::class.java.name), "void")
    }

    override fun queryCookieSwitchStatus(result: ICallback<CookieResult?>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "queryCookieSwitchStatus", arrayOf(ICallback::class.java.name), "void")
        // The interface call is counted through sendItfStatistics with no parameters before the
        // cookie service is asked.
        ModuleManager.getService(IMainInternalService::class.java)!!.sendItfStatistics("queryCookieSwitchStatusInterface", null)
        // The result callback is wrapped in CookieResultCallback; both casts only change generic
        // arguments, which are not checked at runtime. Nothing is reported when ICookieService is
        // not registered.
        ModuleManager.getService(ICookieService::class.java)?.queryCookieSwitchStatus(CookieResultCallback(result as ICallback<CookieResult>?) as ICallback<com.bytedance.ttgame.module.compliance.api.cookie.CookieResult>)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "queryCookieSwitchStatus", arrayOf(ICallback::class.java.name), "void")
    }

    override fun modifyCookieSwitchStatus(status: Boolean, result: ICallback<CookieResult?>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "modifyCookieSwitchStatus", arrayOf(Boolean::class.java.name, ICallback::class.java.name), "void")
        // The statistics for this call carry the requested status under the key "status".
        ModuleManager.getService(IMainInternalService::class.java)!!.sendItfStatistics("modifyCookieSwitchStatusInterface", mapOf("status" to status))
        ModuleManager.getService(ICookieService::class.java)?.modifyCookieSwitchStatus(status, CookieResultCallback(result as ICallback<CookieResult>?) as ICallback<com.bytedance.ttgame.module.compliance.api.cookie.CookieResult>)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "modifyCookieSwitchStatus", arrayOf(Boolean::class.java.name, ICallback::class.java.name), "void")
    }

    override fun createAccountCode(accountPassword: String?, callback: ICallback<AccountCodeResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "createAccountCode", arrayOf(String::class.java.name, ICallback::class.java.name), "void")
        // Forwarded on the calling thread with no login check; queryAccountCode and
        // modifyAccountPassword below follow the same pattern.
        loginDelegate?.createAccountCode(accountPassword, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "createAccountCode", arrayOf(String::class.java.name, ICallback::class.java.name), "void")
    }

    override fun cloudGameLogin(activity: Activity?, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "cloudGameLogin", arrayOf(Activity::class.java.name, IAccountCallback::class.java.name), "void")
        val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)
        // Regenerates the login id unless the flag is -1, then sets flag 0. No login call event is
        // sent, and after a device id is available the cloud game manager handles the login.
        if (sdkConfigService!!.getUiFlag() != -1) {
            // 执行过login，uiflag不是-1，需要重新生成loginId
            sdkConfigService.setLoginId()
        }
        sdkConfigService.setUiFlag(0)
        getDeviceIdWithoutUI(object : IInitDeviceIdCallbackWithoutUI {
            override fun onSuccess() {
                mCloudGameMgr?.cloudGameLogin(activity, callback)
            }

            override fun onFailure(error: GSDKError) {
                callback?.let {
                    val userInfoResult = UserInfoResult()
                    userInfoResult.gsdkError = error
                    it.onFailed(userInfoResult)
                }
            }
        })
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "cloudGameLogin", arrayOf(Activity::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun queryAccountCode(callback: ICallback<AccountCodeResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "queryAccountCode", arrayOf(ICallback::class.java.name), "void")
        loginDelegate?.queryAccountCode(callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "queryAccountCode", arrayOf(ICallback::class.java.name), "void")
    }

    override fun modifyAccountPassword(activity: Activity, oldAccountPassword: String?, newAccountPassword: String?, callback: ICallback<AccountCodeResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "modifyAccountPassword", arrayOf(Activity::class.java.name, String::class.java.name, String::class.java.name, ICallback::class.java.name), "void")
        loginDelegate?.modifyAccountPassword(activity, oldAccountPassword, newAccountPassword, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "modifyAccountPassword", arrayOf(Activity::class.java.name, String::class.java.name, String::class.java.name, ICallback::class.java.name), "void")
    }

    override fun accountCodeLogin(activity: Activity, account: String?, accountPassword: String?, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "accountCodeLogin", arrayOf(Activity::class.java.name, String::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
        val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)
        // Same no-UI login pattern as phoneLogin: flag update, login call event, device id step,
        // bsdk login event, then the delegate's account code login.
        if (sdkConfigService!!.getUiFlag() != -1) {
            // 执行过login，uiflag不是-1，需要重新生成loginId
            sdkConfigService.setLoginId()
        }
        sdkConfigService.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        getDeviceIdWithoutUI(object : IInitDeviceIdCallbackWithoutUI {
            override fun onSuccess() {
                if (isBsdkChannel()) {
                    AppLogEventUtils.sendBsdkLoginCall()
                }
                loginDelegate?.accountCodeLogin(activity, account, accountPassword, callback)
            }

            override fun onFailure(error: GSDKError) {
                callback?.let {
                    val userInfoResult = UserInfoResult()
                    userInfoResult.gsdkError = error
                    it.onFailed(userInfoResult)
                }
            }
        })
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "accountCodeLogin", arrayOf(Activity::class.java.name, String::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun accountLoginWithUserType(activity: Activity?, userType: Int, account: String?, accountPassword: String?, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "accountLoginWithUserType", arrayOf(Activity::class.java.name, Int::class.java.name, String::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
        val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)
        // Same no-UI login pattern as accountCodeLogin, with the user type passed to the delegate.
        if (sdkConfigService!!.getUiFlag() != -1) {
            // 执行过login，uiflag不是-1，需要重新生成loginId
            sdkConfigService.setLoginId()
        }
        sdkConfigService.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        getDeviceIdWithoutUI(object : IInitDeviceIdCallbackWithoutUI {
            override fun onSuccess() {
                if (isBsdkChannel()) {
                    AppLogEventUtils.sendBsdkLoginCall()
                }
                // ForwardingUserInfoCallback wraps the caller's callback and is cast back to
                // IAccountCallback<UserInfoResult>; only the raw type is checked at runtime.
                @Suppress("UNCHECKED_CAST")
                val userTypeLoginCallback = ForwardingUserInfoCallback(callback) as IAccountCallback<UserInfoResult>
                loginDelegate?.accountLoginWithUserType(activity, userType, account, accountPassword, userTypeLoginCallback)
            }

            override fun onFailure(error: GSDKError) {
                callback?.let {
                    val userInfoResult = UserInfoResult()
                    userInfoResult.gsdkError = error
                    it.onFailed(userInfoResult)
                }
            }
        })
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "accountLoginWithUserType", arrayOf(Activity::class.java.name, Int::class.java.name, String::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun getEmailCode(activity: Activity?, email: String?, emailType: Int, iCallback: IAccountCallback<GSDKError>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getEmailCode", arrayOf(Activity::class.java.name, String::class.java.name, Int::class.java.name, IAccountCallback::class.java.name), "void")
        val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)
        // Sets flag 0 without the login id check that the login flows perform.
        sdkConfigService!!.setUiFlag(0)
        // EmailCodeDeviceIdCallback receives this service, the activity, the address and the email
        // type, and continues once the device id is known.
        getDeviceIdWithoutUI(EmailCodeDeviceIdCallback(iCallback, this, activity, email, emailType))
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getEmailCode", arrayOf(Activity::class.java.name, String::class.java.name, Int::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun registerAccountWithUserType(activity: Activity?, userType: Int, account: String?, accountPassword: String?, emailCode: String?, callback: IAccountCallback<GSDKError>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "registerAccountWithUserType", arrayOf(Activity::class.java.name, Int::class.java.name, String::class.java.name, String::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
        val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)
        // Same flag handling as getEmailCode; no login check is made before registering.
        sdkConfigService!!.setUiFlag(0)
        getDeviceIdWithoutUI(object : IInitDeviceIdCallbackWithoutUI {
            override fun onSuccess() {
                loginDelegate?.registerAccountWithUserType(activity, userType, account, accountPassword, emailCode, callback)
            }

            override fun onFailure(error: GSDKError) {
                // The callback's result type is GSDKError, so the device id error is passed as is
                // instead of being wrapped in a UserInfoResult.
                callback?.onFailed(error)
            }
        })
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "registerAccountWithUserType", arrayOf(Activity::class.java.name, Int::class.java.name, String::class.java.name, String::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun generalAction(action: JSONObject?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "generalAction", arrayOf(JSONObject::class.java.name), "void")
        // Passed to the adapter unchanged; without an adapter the action is dropped.
        realChannelAccount?.generalAction(action)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "generalAction", arrayOf(JSONObject::class.java.name), "void")
    }

    override fun registerGeneralCallback(callback: ICallback<JSONObject>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "registerGeneralCallback", arrayOf(ICallback::class.java.name), "void")
        // Each call registers a new lambda with the adapter. Code 0 reaches onSuccess with the
        // JSON data, any other code onFailed with the same data.
        realChannelAccount?.registerGeneralCallback { code, data ->
            if (code == 0) {
                callback?.onSuccess(data)
            } else {
                callback?.onFailed(data)
            }
        }
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "registerGeneralCallback", arrayOf(ICallback::class.java.name), "void")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "onActivityResult", arrayOf(Int::class.java.name, Int::class.java.name, Intent::class.java.name), "void")
        // Forwarded to the adapter unchanged; without an adapter the result is dropped.
        realChannelAccount?.onActivityResult(requestCode, resultCode, data)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "onActivityResult", arrayOf(Int::class.java.name, Int::class.java.name, Intent::class.java.name), "void")
    }

    override fun isBsdkAccount(): Boolean {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "isBsdkAccount", arrayOf(), Boolean::class.java.name)
        // A null adapter is treated as a bsdk account, so this returns true in that case.
        val returnObj: Boolean = realChannelAccount?.isTTSdkAccount() ?: true
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "isBsdkAccount", arrayOf(), Boolean::class.java.name)
        return returnObj
    }

    override fun isBsdkPay(): Boolean {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "isBsdkPay", arrayOf(), Boolean::class.java.name)
        // True when no pay service is registered.
        val returnObj: Boolean = ModuleManager.getService(IPayService::class.java)?.isBsdkPay() ?: true
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "isBsdkPay", arrayOf(), Boolean::class.java.name)
        return returnObj
    }

    override fun bindEmail(activity: Activity?, email: String?, code: String?, password: String?, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "bindEmail", arrayOf(Activity::class.java.name, String::class.java.name, String::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
        // The ui flag is set to 0 even for callers that the login check below then rejects.
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(0)
        if (!isLogin()) {
            val userInfoResult = UserInfoResult()
            userInfoResult.gsdkError = GSDKError(-109800, "please login")
            callback?.onFailed(userInfoResult)
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "bindEmail", arrayOf(Activity::class.java.name, String::class.java.name, String::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
            return
        }
        // The address, code and password go into one JSON string for authBind with bind type 17.
        // org.json's put removes the key for a null value, so a null password, for example, yields
        // a JSON with only email and code.
        val jsonObject = JSONObject()
        jsonObject.put("email", email)
        jsonObject.put("code", code)
        jsonObject.put("email_password", password)
        loginDelegate?.authBind(activity, 17, jsonObject.toString(), callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "bindEmail", arrayOf(Activity::class.java.name, String::class.java.name, String::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun modifyPasswordWithUserType(userType: Int, account: String?, oldPassword: String?, newPassword: String?, callback: IAccountCallback<GSDKError>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "modifyPasswordWithUserType", arrayOf(Int::class.java.name, String::class.java.name, String::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
        // No login check here; the password change waits for a device id, and a device id failure
        // goes to the callback as the bare GSDKError.
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(0)
        getDeviceIdWithoutUI(object : IInitDeviceIdCallbackWithoutUI {
            override fun onSuccess() {
                loginDelegate?.modifyPasswordWithUserType(userType, account, oldPassword, newPassword, callback)
            }

            override fun onFailure(error: GSDKError) {
                callback?.onFailed(error)
            }
        })
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "modifyPasswordWithUserType", arrayOf(Int::class.java.name, String::class.java.name, String::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun unbindEmail(activity: Activity?, email: String?, code: String?, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "unbindEmail", arrayOf(Activity::class.java.name, String::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
        // Sets flag 0, then applies the same unconditional login check as bindEmail before
        // forwarding.
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(0)
        if (!isLogin()) {
            val userInfoResult = UserInfoResult()
            userInfoResult.gsdkError = GSDKError(-109800, "please login")
            callback?.onFailed(userInfoResult)
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "unbindEmail", arrayOf(Activity::class.java.name, String::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
            return
        }
        loginDelegate?.unbindEmail(activity, email, code, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "unbindEmail", arrayOf(Activity::class.java.name, String::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun getAccountInfo(callback: IAccountCallback<AccountInfo>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getAccountInfo", arrayOf(IAccountCallback::class.java.name), "void")
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(0)
        if (!isLogin()) {
            // Logged-out callers get an AccountInfo built from two empty strings, false and the
            // -109800 error.
            callback?.onFailed(AccountInfo("", "", false, GSDKError(-109800, "please login")))
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getAccountInfo", arrayOf(IAccountCallback::class.java.name), "void")
            return
        }
        loginDelegate?.getAccountInfo(callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getAccountInfo", arrayOf(IAccountCallback::class.java.name), "void")
    }

    override fun getSMSCode(activity: Activity?, mobile: String?, type: Int, iCallback: ICallback<GSDKError>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getSMSCode", arrayOf(Activity::class.java.name, String::class.java.name, Int::class.java.name, ICallback::class.java.name), "void")
        // Sets flag 0 without the login id check; SmsCodeDeviceIdCallback receives this service,
        // the activity, the number and the type and continues once the device id is known.
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(0)
        getDeviceIdWithoutUI(SmsCodeDeviceIdCallback(iCallback, this, activity, mobile, type))
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "getSMSCode", arrayOf(Activity::class.java.name, String::class.java.name, Int::class.java.name, ICallback::class.java.name), "void")
    }

    override fun phoneLogin(activity: Activity?, mobile: String?, code: String?, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "phoneLogin", arrayOf(Activity::class.java.name, String::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
        val sdkConfigService = ModuleManager.getService(IGameSdkConfigService::class.java)
        // Same no-UI login pattern as accountCodeLogin, with the mobile number and code passed to
        // the delegate after the device id step.
        if (sdkConfigService!!.getUiFlag() != -1) {
            // 执行过login，uiflag不是-1，需要重新生成loginId
            sdkConfigService.setLoginId()
        }
        sdkConfigService.setUiFlag(0)
        AppLogEventUtils.sendLoginCall()
        getDeviceIdWithoutUI(object : IInitDeviceIdCallbackWithoutUI {
            override fun onSuccess() {
                if (isBsdkChannel()) {
                    AppLogEventUtils.sendBsdkLoginCall()
                }
                loginDelegate?.phoneLogin(activity, mobile, code, callback)
            }

            override fun onFailure(error: GSDKError) {
                callback?.let {
                    val userInfoResult = UserInfoResult()
                    userInfoResult.gsdkError = error
                    it.onFailed(userInfoResult)
                }
            }
        })
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "phoneLogin", arrayOf(Activity::class.java.name, String::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun phoneBind(activity: Activity?, mobile: String?, code: String?, iCallback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "phoneBind", arrayOf(Activity::class.java.name, String::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(0)
        if (!isLogin()) {
            val userInfoResult = UserInfoResult()
            userInfoResult.gsdkError = GSDKError(-109800, "please login")
            iCallback?.onFailed(userInfoResult)
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "phoneBind", arrayOf(Activity::class.java.name, String::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
            return
        }
        // Bind type 2 with a JSON of mobile and code; as in bindEmail, a null value drops its key.
        val jsonObject = JSONObject()
        jsonObject.put("mobile", mobile)
        jsonObject.put("code", code)
        loginDelegate?.authBind(activity, 2, jsonObject.toString(), iCallback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "phoneBind", arrayOf(Activity::class.java.name, String::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
    }

    override fun unbindPhone(activity: Activity?, mobile: String?, code: String?, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "unbindPhone", arrayOf(Activity::class.java.name, String::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
        // Same unconditional login check as unbindEmail before forwarding to the delegate.
        ModuleManager.getService(IGameSdkConfigService::class.java)!!.setUiFlag(0)
        if (!isLogin()) {
            val userInfoResult = UserInfoResult()
            userInfoResult.gsdkError = GSDKError(-109800, "please login")
            callback?.onFailed(userInfoResult)
            moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "unbindPhone", arrayOf(Activity::class.java.name, String::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
            return
        }
        loginDelegate?.unbindPhone(activity, mobile, code, callback)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", IAccountService::class.java.name, AccountService::class.java.name, "unbindPhone", arrayOf(Activity::class.java.name, String::class.java.name, String::class.java.name, IAccountCallback::class.java.name), "void")
    }

    /**
     * Guards the panel device id flow against overlapping calls. It is set in getDeviceIdWithUI
     * and cleared on local success, remote success, and either button of the retry dialog, so it
     * stays true while that dialog is open.
     */
    internal var mDidIsLoading: Boolean = false
    /**
     * 获取did，重复调用会被拦截；获取失败时弹窗提示重试
     */
    private fun getDeviceIdWithUI(activity: Activity, callback: IInitDeviceIdCallbackWithUI) {
        // A call arriving while the flag is true returns without invoking its callback, so the
        // second caller's panel callback is dropped.
        LoginLogger.d(TAG_INIT, "getDeviceIdWithUI start")
        if (mDidIsLoading) {
            LoginLogger.d(TAG_INIT, "getDeviceIdWithUI is duplicate and blocked")
            return
        }
        mDidIsLoading = true
        getDeviceIdWithUIReally(activity, callback)
    }


    /**
     * Checks the local device id first, then fetches remotely behind a loading view. Each outcome
     * sends one init success or failure event with the milliseconds since startTime. Example: a
     * remote fetch finishing 1200 ms after start is reported as
     * sendLoginAccountInitSuccess("remote", 1200), while a local hit reports only the lookup time.
     */
    internal fun getDeviceIdWithUIReally(activity: Activity, callback: IInitDeviceIdCallbackWithUI) {
        AppLogEventUtils.sendLoginAccountInitStart()
        val startTime = System.currentTimeMillis()

        val coreService = ModuleManager.getService(ICoreInternalService::class.java)
        val currentDid: String? = coreService?.getDeviceId()
        // A null or blank id counts as absent, so an id of spaces goes to the remote fetch.
        if (coreService != null && currentDid != null && currentDid.isNotBlank()) {
            val duration = System.currentTimeMillis() - startTime
            AppLogEventUtils.sendLoginAccountInitSuccess("local", duration)
            LoginLogger.d(TAG_INIT, "getDeviceIdWithUI succeed by local")
            // The flag is cleared before the callback, so a callback that starts another panel
            // flow is not blocked by this one.
            mDidIsLoading = false
            callback.onSuccess()
            return
        }
        //显示加载框，失败时弹窗提示重试
        showLoading(activity)
        // Both outcomes dismiss the loading view first; the timeout is the lazily read
        // gsdkAccountInitTimeout.
        Rocket.getInstance().fetchDeviceInfo(gsdkAccountInitTimeout, object : GSDKDeviceInfoUpdateCallback {
            override fun onSuccess(did: String, iid: String) {
                dismissLoading(activity)
                val duration = System.currentTimeMillis() - startTime
                AppLogEventUtils.sendLoginAccountInitSuccess("remote", duration)
                LoginLogger.d(TAG_INIT, "getDeviceIdWithUI succeed by remote")
                mDidIsLoading = false
                callback.onSuccess()
            }

            override fun onFail(errorCode: Int, errorMsg: String) {
                dismissLoading(activity)
                // The failure is mapped through getDeviceIdError, and the dialog shows its message
                // with retry and cancel labels.
                val error: GSDKError = getDeviceIdError(errorCode, errorMsg)
                val duration = System.currentTimeMillis() - startTime
                AppLogEventUtils.sendLoginAccountInitFail(error, duration)
                LoginLogger.d(TAG_INIT, "getDeviceIdWithUI succeed by failed: $error")
                //显示弹窗，提示用户是否重试
                val cancelable = BaseDialogCancelable(activity, true)
                cancelable.show(
                        error.message,
                        ModuleManager.appContext?.getString(R.string.gsdk_account_device_register_retry_dialog_btn_ok),
                        ModuleManager.appContext?.getString(R.string.gsdk_account_device_register_retry_dialog_btn_cancel),
                        //点击重试，重新请求一次初始化did
                        OnClickListener {
                            // Retry clears the flag and re-enters getDeviceIdWithUI, which sets it
                            // again and repeats the whole local-then-remote check.
                            mDidIsLoading = false
                            getDeviceIdWithUI(activity, callback)
                        }, OnClickListener {
                    // Cancel clears the flag and reports only the error message to onFail.
                    mDidIsLoading = false
                    callback.onFail(error.message)
                })
            }
        })
    }

    /**
     * Silent variant: no loading view, no retry dialog and no duplicate guard, so concurrent
     * callers each start their own remote fetch. A local hit calls onSuccess on the caller's
     * thread; remote results go to DeviceIdRemoteCallback with the start time and this service.
     */
    private fun getDeviceIdWithoutUI(callback: IInitDeviceIdCallbackWithoutUI) {
        // show no UI
        AppLogEventUtils.sendLoginAccountInitStart()
        LoginLogger.d(TAG_INIT, "getDeviceIdWithoutUI start")
        val startTime = System.currentTimeMillis()

        val coreService = ModuleManager.getService(ICoreInternalService::class.java)
        val currentDid: String? = coreService?.getDeviceId()
        if (coreService != null && currentDid != null && currentDid.isNotBlank()) {
            val duration = System.currentTimeMillis() - startTime
            AppLogEventUtils.sendLoginAccountInitSuccess("local", duration)
            LoginLogger.d(TAG_INIT, "getDeviceIdWithoutUI succeed by local")
            callback.onSuccess()
            return
        }
        Rocket.getInstance().fetchDeviceInfo(gsdkAccountInitTimeout, DeviceIdRemoteCallback(startTime, callback, this))
    }

    internal fun getDeviceIdError(errorCode: Int, errorMsg: String?): GSDKError {
        // Every result uses code -105026 and keeps the raw code and message as extra fields; only
        // the user-facing text differs: -902004 selects the not-configured string, -902002 the
        // timeout string, any other code the generic failure string. The text is null when
        // ModuleManager.appContext is null.
        return when (errorCode) {
            -902004 -> GSDKError(-105026, ModuleManager.appContext?.getString(R.string.gsdk_account_device_register_not_configured), errorCode, errorMsg)
            -902002 -> GSDKError(-105026, ModuleManager.appContext?.getString(R.string.gsdk_account_device_register_time_out), errorCode, errorMsg)
            else -> GSDKError(-105026, ModuleManager.appContext?.getString(R.string.gsdk_account_device_register_fail), errorCode, errorMsg)
        }
    }

    @Volatile
    private var mProgressDialog: LoadingView? = null
    /**
     * Posts to the UI thread so it can be called from any thread. The LoadingView is built once,
     * cancelable with back but not by touching outside, and shown only when the activity is not
     * finishing and the view is not already showing; any exception is logged, not thrown.
     */
    private fun showLoading(activity: Activity) {
        // 任意线程都能进入
        activity.runOnUiThread {
            try {
                if (mProgressDialog == null) {
                    val progressDialog = LoadingView(activity, R.style.loading_material_dialog_style).apply {
                        setCancelable(true)
                        setCanceledOnTouchOutside(false)
                    }
                    mProgressDialog = progressDialog
                }
                if (!activity.isFinishing
                        && (mProgressDialog?.isShowing != true)) {
                    mProgressDialog?.show()
                }
            } catch (e: Exception) {
                LoginLogger.e(AccountService.TAG, "An exception occurred when running showLoading function: ${e.message}")
            }
        }
    }

    /**
     * Dismisses and clears the view only when it is showing and the activity is not finishing;
     * otherwise the instance is kept and reused by the next showLoading.
     */
    private fun dismissLoading(activity: Activity) {
        // 任意线程都能进入
        activity.runOnUiThread {
            try {
                if (!activity.isFinishing
                        && (mProgressDialog?.isShowing == true)
                            ) {
                    mProgressDialog?.dismiss()
                    mProgressDialog = null
                }
            } catch (e: Exception) {
                LoginLogger.e(AccountService.TAG, "An exception occurred when running dismissLoading function: ${e.message}")
            }
        }
    }

    /**
     * TAG labels general account log lines, and TAG_INIT those of the device id step.
     */
    companion object {
        const val TAG = "gsdk_account_service"
        const val TAG_INIT = "gsdk_account_init"
    }
}
