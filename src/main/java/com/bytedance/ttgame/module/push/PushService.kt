/*
 * Implements the push module's service: it turns the "push" section of the SDK config into a
 * PushConfig, hands it to the PushHelper singleton, and schedules, re-arms and cancels local
 * notifications through AlarmManager and LocalPushScheduler. The host must call initOnApplication
 * before initPush, because initPush does nothing until mPushConfig is built and mEnable is set;
 * startPush is gated by mEnable alone. The local-push methods share one lazily fetched
 * AlarmManager in mAlarmMgr and a cap in mLocalPushLimit, which fetchSettings loads from cached
 * settings just before restartLocalPush re-arms stored pushes. Each IPushService override wraps
 * its work in matching onApiEnter and onApiExit calls on moduleApiMonitor.
 */
package com.bytedance.ttgame.module.push

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat

import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.util.PermissionMediator
import com.bytedance.ttgame.framework.module.util.PermissionUtil
import com.bytedance.ttgame.framework.module.util.isI18nFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService
import com.bytedance.ttgame.main.internal.log.IGLogService
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.push.api.ILocalPushCallback
import com.bytedance.ttgame.module.push.api.IPushCallback
import com.bytedance.ttgame.module.push.api.IPushService
import com.bytedance.ttgame.module.push.api.PushConfig
import com.bytedance.ttgame.module.push.api.PushInfo
import com.bytedance.ttgame.sdk.module.utils.NumberUtils
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils
import com.google.gson.Gson
import com.ss.android.newmedia.redbadge.b

import gsdk.impl.push.DEFAULT.LocalPushScheduler
import gsdk.impl.push.DEFAULT.PhoneUtils
import gsdk.impl.push.DEFAULT.PushErrors
import gsdk.impl.push.DEFAULT.PushHelper

import java.io.Serializable
import java.util.Calendar
import java.util.Objects
import java.util.UUID

import kotlin.random.Random

import org.json.JSONObject

/**
 * Each instance holds its own push config, enable flag, local-push cap and cached AlarmManager,
 * while the companion keeps the constants and the two loggers shared by all instances.
 */
class PushService : IPushService {

    companion object {
        const val PUSH_SP_NAME = "tt_game_push"

        /**
         * Type codes stored with each scheduled push. The two count-down types go through
         * scheduleElapsed on the elapsed-realtime clock, and the others go through schedule with a
         * Calendar. addRepeatMonthLocalNotification compares its repeatType argument against
         * REPEAT_MONTH_BY_DAY_PUSH (1), and any other value is stored as REPEAT_MONTH_BY_WEEK_PUSH
         * (2).
         */
        const val REPEAT_MONTH_BY_DAY_PUSH = 1
        const val REPEAT_MONTH_BY_WEEK_PUSH = 2
        const val REPEAT_WEEK_PUSH = 3
        const val REPEAT_DAY_PUSH = 4
        const val REPEAT_COUNT_DOWN_PUSH = 5
        const val TIMED_PUSH = 6
        const val COUNT_DOWN_PUSH = 7

        /**
         * Keys shared by the per-push data map from LocalPushScheduler.getLocalPush and the
         * AlarmReceiver intent extras. restartLocalPush reads KEY_REQUEST_CODE and
         * KEY_TRIGGER_AT_MILLIS from the map and writes KEY_ID and KEY_TRIGGER_AT_MILLIS into the
         * new intent.
         */
        const val KEY_TRIGGER_AT_MILLIS = "trigger_at_millis"
        const val KEY_REQUEST_CODE = "request_code"
        const val KEY_TYPE = "type"
        const val KEY_TITLE = "title"
        const val KEY_BODY = "text"
        const val KEY_ID = "id"
        const val KEY_TIME_INTERVAL = "time_interval"
        const val KEY_CALENDAR = "calendar"
        const val KEY_EXTRA_STR = "extra_str"
        const val KEY_OPEN_URL = "open_url"

        /**
         * Serves as the tag for gLog lines and as the module name given to trackUtil's logger.
         */
        const val TAG = "gsdk_push_service"

        //settings
        const val SETTINGS_ID = "GSDKPushSDK"

        //track
        const val EVENT_GSDK_PUSH_PROGRESS = "gsdk_push_status"
        /**
         * Default cap on pending local pushes. fetchSettings replaces it with localPushMaxCount
         * from the cached settings, passing this 50 as the default and falling back to it when the
         * service or settings object is missing.
         */
        const val LOCAL_PUSH_LIMIT = 50

        /**
         * Publicly readable but settable only inside PushService. fetchSettings is its only writer
         * here, so it stays null until fetchSettings has run in the main process.
         */
        var pushSmallIconColor : String? = null
            private set

        /**
         * Resolved on first use, so ISdkMonitorLogService only has to be registered before the
         * first log call; the !! throws if it is not.
         */
        val trackUtil: IModuleLogger by lazy {
            ModuleManager.getService(ISdkMonitorLogService::class.java)!!.newModuleLogger(TAG)
        }

        /**
         * Unlike trackUtil, this is looked up eagerly when the companion is initialised, so
         * IGLogService must already be registered the first time PushService is touched, or the !!
         * throws.
         */
        val gLog: IGLogService = ModuleManager.getService(IGLogService::class.java)!!
    }

    /**
     * Built by initOnApplication. initPush checks isInitialized before using it, so calling
     * initPush first silently does nothing.
     */
    private lateinit var mPushConfig: PushConfig
    /**
     * Copied from the enable flag of the push config section. It stays false until
     * initOnApplication runs, which keeps initPush and startPush inert.
     */
    private var mEnable = false

    @JvmField
    val moduleApiMonitor: ModuleApiMonitor = ModuleApiMonitor()

    /**
     * Cap checked by localPushNumberLimit and also used by restartLocalPush to bound how many
     * stored pushes are re-armed. It starts at LOCAL_PUSH_LIMIT until fetchSettings overrides it.
     */
    private var mLocalPushLimit = LOCAL_PUSH_LIMIT

    /**
     * Fetched lazily from the app context by whichever local-push method or restartLocalPush runs
     * first, then reused.
     */
    private var mAlarmMgr: AlarmManager? = null

    /**
     * Registers the callback on the shared PushHelper instance rather than on this object, so it
     * outlives this service instance.
     */
    override fun addPushCallback(callback: IPushCallback) {
        moduleApiMonitor.onApiEnter(
            "push:impl:DEFAULT",
            IPushService::class.java.name,
            PushService::class.java.name,
            "addPushCallback",
            arrayOf(IPushCallback::class.java.name),
            "void"
        )
        // The logged size is read before the add, so it excludes this callback; the first
        // registration, for example, logs 0.
        trackUtil.d(
            "addPushCallback",
            "callback: $callback callback size: ${PushHelper.Holder.get().getCallbacks().size}"
        )
        gLog.d(
            TAG,
            "addPushCallback, callback: $callback callback size: ${
                PushHelper.Holder.get().getCallbacks().size
            }"
        )
        // Nothing here checks for duplicates before the callback is appended to PushHelper's list.
        PushHelper.Holder.get().getCallbacks().add(callback)
        moduleApiMonitor.onApiExit(
            "push:impl:DEFAULT",
            IPushService::class.java.name,
            PushService::class.java.name,
            "addPushCallback",
            arrayOf(IPushCallback::class.java.name),
            "void"
        )
    }

    /**
     * First setup step: it parses the push section of sdkConfig.rawConfig, sets mEnable, builds
     * mPushConfig and passes it to PushHelper.init. context is declared nullable, but the final
     * context!! throws when it is null.
     */
    fun initOnApplication(context: Context?, sdkConfig: SdkConfig) {
        gLog.header(Log.INFO, TAG, "push start init.")
        // check push config
        var tTPushConfig: TTPushConfig? = null

        val rawConfigJsonObj = sdkConfig.rawConfig
        // A missing push key is parsed as the empty object "{}" instead of failing, so the ?:
        // fallbacks below take over for absent fields.
        tTPushConfig = Gson().fromJson(rawConfigJsonObj.optString("push", "{}"), TTPushConfig::class.java)

        // Push stays disabled unless the config enables it.
        mEnable = tTPushConfig?.enable ?: false
        val isI18nVersion: Boolean = isI18nFlavor()
        // googleService is only logged. For the i18n flavor it is true when a google_api_key
        // string resource exists and is non-empty, false when the string is empty, and null when
        // the resource id is 0 or context is null. For other flavors it is false.
        val googleService =  if (isI18nVersion) {
            val googleApiKeyId =  context?.resources?.getIdentifier("google_api_key", "string", context?.packageName)
            googleApiKeyId?.takeIf { it != 0 }?.run {
                context?.resources?.getString(googleApiKeyId)?.isNotEmpty()
            }
        } else {
            false
        }

        gLog.i(TAG, "config: ${tTPushConfig} google: ${googleService}")

        trackUtil.i("push_init", "config: ${tTPushConfig} google: ${googleService}")

        // Each value prefers the config section and falls back to SDK data or the module's own
        // string resources. The channel fallbacks are null when context is null.
        val pushAppName: String = tTPushConfig?.pushAppName ?: sdkConfig.appName
        val pushChannelId: String? = tTPushConfig?.pushChannelId ?:  context?.resources?.getString(R.string.gsdk_push_channel_id)
        val pushChannelName: String? = tTPushConfig?.pushChannelName ?: context?.resources?.getString(R.string.gsdk_push_channel_name)
        val pushBlackList: String? = tTPushConfig?.pushBlackList
        val appOverseaHost: String? = tTPushConfig?.appOverseaHost
        val appDomesticHost: String? = tTPushConfig?.appDomesticHost
        // When absent, the red-badge settings default to off, zero showings and no strategy.
        val setRedBadgeEnable: Boolean = tTPushConfig?.redBadgeShow ?: false
        val setRedMaxTimes: Int = tTPushConfig?.redMaxShowTimes ?: 0
        val setRedBadgeStrategy: String? = tTPushConfig?.redShowStrategy


        // appId is converted with NumberUtils.getInteger, with 0 passed as the default.
        mPushConfig = PushConfig.Builder(pushAppName)
            .pushAid(NumberUtils.getInteger(sdkConfig.appId, 0))
            .applogChannel(sdkConfig.channel)
            .pushChannelId(pushChannelId)
            .pushChannelName(pushChannelName)
            .awakenBlackList(pushBlackList)
            .setAppOverseaHost(appOverseaHost)
            .setAppDomesticHost(appDomesticHost)
            .showRedBadge(setRedBadgeEnable)
            .showRedTime(setRedMaxTimes)
            .setRedBadgeStrategy(setRedBadgeStrategy)
            .build()

        PushHelper.Holder.get().init(context!!, mPushConfig)
    }

    /**
     * Second setup step: it prepares PushHelper with mPushConfig and, in the main process only,
     * loads settings, re-arms stored local pushes and may report the notification permission
     * state. It does nothing when push is disabled or initOnApplication has not built the config.
     */
    fun initPush(context: Context?) {
        if (mEnable && this::mPushConfig.isInitialized) {
            PushHelper.Holder.get().prepare(context!!, mPushConfig)
            // prepare runs in every process, but settings, re-arming and the first-run report
            // happen only in the main process.
            if (ProcessUtils.isInMainProcess(context)) {
                // fetchSettings must come first because it sets mLocalPushLimit, which
                // restartLocalPush uses to bound how many stored pushes it re-arms.
                fetchSettings(context)

                restartLocalPush()

                // FirstRun defaults to true when absent and is only read here, never written, so
                // the report is sent on each main-process initPush while the flag stays true. A
                // missing cache service yields null and skips the report.
                val extra_str = ModuleManager.getService(ICacheService::class.java)?.getBoolean("tt_game", "FirstRun",true);
                if (extra_str == true) {
                    var isstring = "No";
                    if(NotificationManagerCompat.from(context).areNotificationsEnabled()){ //判断通知有没有被打开
                        isstring = "Yes";
                    }
                    // The event get_pushauthority_result carries result Yes or No, taken from
                    // areNotificationsEnabled, and a fixed times value of 1.
                    var param = JSONObject();
                    param.put("result", isstring);
                    param.put("times", 1);
                    ModuleManager.getService(ICoreInternalService::class.java)?.sendLog("get_pushauthority_result",param);
                }
            }
        }
    }

    /**
     * Gated only by mEnable, which initOnApplication sets. context!! throws on null.
     */
    fun startPush(context: Context?) {
        if(mEnable) {
            PushHelper.Holder.get().start(context!!);
            gLog.i(TAG, "start push")
        }
    }

    /**
     * Forwards resume to b.inst(activity) only when PushHelper reports red badges as enabled and
     * PhoneUtils.isPixelPhone returns false; otherwise it only logs.
     */
    fun onActivityResume(activity: Activity) {
        if (PushHelper.Holder.get().isRedBadgeEnabled() && !PhoneUtils.isPixelPhone()) {
            b.inst(activity).onResume()
            gLog.d(TAG, "onActivityResume-RedBadge")
        } else {
            gLog.d(TAG, "onActivityResume-isPixelPhone-Cannot Use it.")
        }
    }

    /**
     * Uses the same gate as onActivityResume but forwards onPause instead.
     */
    fun onActivityPause(activity: Activity) {
        if (PushHelper.Holder.get().isRedBadgeEnabled() && !PhoneUtils.isPixelPhone()) {
            b.inst(activity).onPause()
            gLog.d(TAG, "onActivityPause-RedBadge")
        } else {
            gLog.d(TAG, "onActivityPause-isPixelPhone-Cannot Use it.")
        }

    }

    /**
     * 新增一个本地推送
     *
     * @param title          推送的标题。
     * @param body           推送的内容。
     * @param time           从现在开始延迟推送的时间，单位：秒。
     * @param identifier     当前推送的标识符，可以为 null。
     * @param callback       本地推送回调。
     */
    override fun addLocalNotification(
        title: String,
        body: String,
        time: Long,
        identifier: String?,
        pushInfo: PushInfo?,
        callback: ILocalPushCallback
    ) {
        // The enter record comes first. Each explicit exit below, including the limit rejection
        // and the throw for a missing AlarmManager, writes the matching onApiExit with the same
        // signature strings before leaving.
        moduleApiMonitor.onApiEnter(
            "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
            "addLocalNotification", arrayOf(
                String::class.java.name,
                String::class.java.name,
                Long::class.javaPrimitiveType!!.name,
                String::class.java.name,
                PushInfo::class.java.name,
                ILocalPushCallback::class.java.name
            ), "void"
        )

        // 推送个数校验
        if (localPushNumberLimit(callback)) {
            moduleApiMonitor.onApiExit(
                "push:impl:DEFAULT",
                IPushService::class.java.name,
                PushService::class.java.name,
                "addLocalNotification",
                arrayOf(
                    String::class.java.name,
                    String::class.java.name,
                    Long::class.javaPrimitiveType!!.name,
                    String::class.java.name,
                    PushInfo::class.java.name,
                    ILocalPushCallback::class.java.name
                ),
                "void"
            )
            // localPushNumberLimit has already sent -1004 to callback.onFail, so the caller hears
            // of the rejection and onSuccess is never called.
            return
        }

        trackUtil.i(
            "addLocalNotification",
            "Local push ($title) will be start after $time s body: $body identifier: $identifier pushInfo: $pushInfo"
        )

        gLog.i(
            TAG,
            "Local push ($title) will be start after $time s body: $body identifier: $identifier pushInfo: $pushInfo"
        )
        // Caches the AlarmManager lazily. The same block appears in each scheduling method, so
        // whichever runs first fills mAlarmMgr for the rest.
        if (mAlarmMgr == null) {
            val systemService =
                ModuleManager.getService(ICoreInternalService::class.java)!!.appContext.getSystemService(
                    Context.ALARM_SERVICE
                )
            if (systemService == null) {
                moduleApiMonitor.onApiExit(
                    "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
                    "addLocalNotification", arrayOf(
                        String::class.java.name,
                        String::class.java.name,
                        Long::class.javaPrimitiveType!!.name,
                        String::class.java.name,
                        PushInfo::class.java.name,
                        ILocalPushCallback::class.java.name
                    ), "void"
                )
                // The exit is recorded before throwing, so the monitor's enter/exit records stay
                // paired even on this failure.
                throw NullPointerException("null cannot be cast to non-null type android.app.AlarmManager")
            }
            mAlarmMgr = systemService as AlarmManager
        }

        // A null or empty identifier is replaced by a random UUID. callback.onSuccess reports the
        // chosen id, so callers that pass none learn the id that removeLocalNotification needs.
        val id = if (identifier.isNullOrEmpty()) {
            UUID.randomUUID().toString()
        } else {
            identifier
        }

        // The trigger uses the elapsed-realtime clock and time is in seconds, so time = 60 gives
        // elapsedRealtime() + 60,000 ms. The seventh argument is 0 here, in the position where
        // addRepeatLocalNotification passes its repeat interval in milliseconds.
        LocalPushScheduler.scheduleElapsed(
            mAlarmMgr,
            SystemClock.elapsedRealtime() + time * 1000,
            COUNT_DOWN_PUSH,
            id,
            title,
            body,
            0,
            pushInfo,
            0
        )

        // onSuccess is reached only after scheduleElapsed returns normally.
        callback.onSuccess(id)

        moduleApiMonitor.onApiExit(
            "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
            "addLocalNotification", arrayOf(
                String::class.java.name,
                String::class.java.name,
                Long::class.javaPrimitiveType!!.name,
                String::class.java.name,
                PushInfo::class.java.name,
                ILocalPushCallback::class.java.name
            ), "void"
        )
    }

    /**
     * 新增一个本地推送
     *
     * @param title          推送的标题。
     * @param body           推送的内容。
     * @param calendar       推送通知的启动时间。
     * @param identifier     当前推送的标识符，可以为 null。
     * @param callback       本地推送回调。
     */
    override fun addLocalNotification(
        title: String, body: String, calendar: Calendar, identifier: String?,
        pushInfo: PushInfo?, callback: ILocalPushCallback
    ) {
        moduleApiMonitor.onApiEnter(
            "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
            "addLocalNotification", arrayOf(
                String::class.java.name,
                String::class.java.name,
                Calendar::class.java.name,
                String::class.java.name,
                PushInfo::class.java.name,
                ILocalPushCallback::class.java.name
            ), "void"
        )

        // 推送个数校验
        if (localPushNumberLimit(callback)) {
            moduleApiMonitor.onApiExit(
                "push:impl:DEFAULT",
                IPushService::class.java.name,
                PushService::class.java.name,
                "addLocalNotification",
                arrayOf(
                    String::class.java.name,
                    String::class.java.name,
                    Calendar::class.java.name,
                    String::class.java.name,
                    PushInfo::class.java.name,
                    ILocalPushCallback::class.java.name
                ),
                "void"
            )
            return
        }

        // The calendar passes through LocalPushScheduler.normalizeCalendar, and the result, not
        // the caller's calendar, supplies both the trigger time and the Calendar stored with the
        // push.
        val correct = LocalPushScheduler.normalizeCalendar(calendar)

        trackUtil.i(
            "addLocalNotification",
            "Local push ($title) will be start $correct s body: $body identifier: $identifier pushInfo: $pushInfo"
        )

        gLog.i(
            TAG,
            "Local push ($title) will be start $correct s body: $body identifier: $identifier pushInfo: $pushInfo"
        )

        // Uses the same lazy AlarmManager fetch as the count-down variant, with its own signature
        // strings in the exit record.
        if (mAlarmMgr == null) {
            val systemService =
                ModuleManager.getService(ICoreInternalService::class.java)!!.appContext.getSystemService(
                    Context.ALARM_SERVICE
                )
            if (systemService == null) {
                moduleApiMonitor.onApiExit(
                    "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
                    "addLocalNotification", arrayOf(
                        String::class.java.name,
                        String::class.java.name,
                        Calendar::class.java.name,
                        String::class.java.name,
                        PushInfo::class.java.name,
                        ILocalPushCallback::class.java.name
                    ), "void"
                )
                throw NullPointerException("null cannot be cast to non-null type android.app.AlarmManager")
            }
            mAlarmMgr = systemService as AlarmManager
        }

        val id = if (identifier.isNullOrEmpty()) {
            UUID.randomUUID().toString()
        } else {
            identifier
        }

        // Schedules on wall-clock milliseconds from the normalized calendar with type TIMED_PUSH.
        // Unlike the daily and weekly variants, no adjustment is made here for a time already
        // past.
        LocalPushScheduler.schedule(
            mAlarmMgr,
            correct.timeInMillis,
            TIMED_PUSH,
            id,
            title,
            body,
            0,
            correct,
            pushInfo,
            0
        )

        callback.onSuccess(id)

        moduleApiMonitor.onApiExit(
            "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
            "addLocalNotification", arrayOf(
                String::class.java.name,
                String::class.java.name,
                Calendar::class.java.name,
                String::class.java.name,
                PushInfo::class.java.name,
                ILocalPushCallback::class.java.name
            ), "void"
        )
    }

    /**
     * 新增一个周期性的推送
     *
     * @param title          推送的标题。
     * @param body           推送的内容。
     * @param timeInterval   推送的周期。单位：秒。
     * @param identifier     当前推送的标识符，可以为 null。
     * @param callback       本地推送回调。
     */
    override fun addRepeatLocalNotification(
        title: String, body: String, timeInterval: Long, identifier: String?,
        pushInfo: PushInfo?, callback: ILocalPushCallback
    ) {
        moduleApiMonitor.onApiEnter(
            "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
            "addRepeatLocalNotification", arrayOf(
                String::class.java.name,
                String::class.java.name,
                Long::class.javaPrimitiveType!!.name,
                String::class.java.name,
                PushInfo::class.java.name,
                ILocalPushCallback::class.java.name
            ), "void"
        )

        // 推送个数校验
        if (localPushNumberLimit(callback)) {
            moduleApiMonitor.onApiExit(
                "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
                "addRepeatLocalNotification", arrayOf(
                    String::class.java.name,
                    String::class.java.name,
                    Long::class.javaPrimitiveType!!.name,
                    String::class.java.name,
                    PushInfo::class.java.name,
                    ILocalPushCallback::class.java.name
                ), "void"
            )
            return
        }

        trackUtil.i(
            "addRepeatLocalNotification",
            "Local push ($title) will be start after $timeInterval s body: $body identifier: $identifier pushInfo: $pushInfo"
        )

        gLog.i(
            TAG,
            "Local push ($title) will be start after $timeInterval s body: $body identifier: $identifier pushInfo: $pushInfo"
        )

        if (mAlarmMgr == null) {
            val systemService =
                ModuleManager.getService(ICoreInternalService::class.java)!!.appContext.getSystemService(
                    Context.ALARM_SERVICE
                )
            if (systemService == null) {
                moduleApiMonitor.onApiExit(
                    "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
                    "addRepeatLocalNotification", arrayOf(
                        String::class.java.name,
                        String::class.java.name,
                        Long::class.javaPrimitiveType!!.name,
                        String::class.java.name,
                        PushInfo::class.java.name,
                        ILocalPushCallback::class.java.name
                    ), "void"
                )
                throw NullPointerException("null cannot be cast to non-null type android.app.AlarmManager")
            }
            mAlarmMgr = systemService as AlarmManager
        }

        val id = if (identifier.isNullOrEmpty()) {
            UUID.randomUUID().toString()
        } else {
            identifier
        }
        // The first firing and the repeat interval both come from timeInterval. With timeInterval
        // = 3600, the first trigger is elapsedRealtime() + 3,600,000 ms, and 3,600,000 is also
        // passed as the interval for REPEAT_COUNT_DOWN_PUSH.
        LocalPushScheduler.scheduleElapsed(
            mAlarmMgr,
            SystemClock.elapsedRealtime() + timeInterval * 1000,
            REPEAT_COUNT_DOWN_PUSH,
            id,
            title,
            body,
            timeInterval * 1000,
            pushInfo,
            0
        )

        callback.onSuccess(id)

        moduleApiMonitor.onApiExit(
            "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
            "addRepeatLocalNotification", arrayOf(
                String::class.java.name,
                String::class.java.name,
                Long::class.javaPrimitiveType!!.name,
                String::class.java.name,
                PushInfo::class.java.name,
                ILocalPushCallback::class.java.name
            ), "void"
        )
    }

    /**
     * 新增一个每天的重复性的推送
     *
     * @param title          推送的标题。
     * @param body           推送的内容。
     * @param calendar       推送的时间点。
     * @param identifier     当前推送的标识符，可以为 null。
     * @param callback       本地推送回调。
     */
    override fun addRepeatDayLocalNotification(
        title: String, body: String, calendar: Calendar, identifier: String?,
        pushInfo: PushInfo?, callback: ILocalPushCallback
    ) {
        moduleApiMonitor.onApiEnter(
            "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
            "addRepeatDayLocalNotification", arrayOf(
                String::class.java.name,
                String::class.java.name,
                Calendar::class.java.name,
                String::class.java.name,
                PushInfo::class.java.name,
                ILocalPushCallback::class.java.name
            ), "void"
        )

        // 推送个数校验
        if (localPushNumberLimit(callback)) {
            moduleApiMonitor.onApiExit(
                "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
                "addRepeatDayLocalNotification", arrayOf(
                    String::class.java.name,
                    String::class.java.name,
                    Calendar::class.java.name,
                    String::class.java.name,
                    PushInfo::class.java.name,
                    ILocalPushCallback::class.java.name
                ), "void"
            )
            return
        }

        // As in the timed variant, the normalized calendar drives both the past-time check below
        // and the Calendar stored with the push.
        val correct = LocalPushScheduler.normalizeCalendar(calendar)

        trackUtil.i(
            "addRepeatDayLocalNotification",
            "Local push ($title) will be start $correct body: $body identifier: $identifier pushInfo: $pushInfo"
        )

        gLog.i(
            TAG,
            "addRepeatDayLocalNotification, Local push ($title) will be start $correct body: $body identifier: $identifier pushInfo: $pushInfo"
        )

        if (mAlarmMgr == null) {
            val systemService =
                ModuleManager.getService(ICoreInternalService::class.java)!!.appContext.getSystemService(
                    Context.ALARM_SERVICE
                )
            if (systemService == null) {
                moduleApiMonitor.onApiExit(
                    "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
                    "addRepeatDayLocalNotification", arrayOf(
                        String::class.java.name,
                        String::class.java.name,
                        Calendar::class.java.name,
                        String::class.java.name,
                        PushInfo::class.java.name,
                        ILocalPushCallback::class.java.name
                    ), "void"
                )
                throw NullPointerException("null cannot be cast to non-null type android.app.AlarmManager")
            }
            mAlarmMgr = systemService as AlarmManager
        }

        val id = if (identifier.isNullOrEmpty()) {
            UUID.randomUUID().toString()
        } else {
            identifier
        }

        // 获取当前时间, 如果当前时间小于设置的时间则设定 ms 后执行，否则推迟一天执行
        val triTime = if (correct.after(Calendar.getInstance())) {
            // A time still ahead of now is used as is; otherwise one day (86,400,000 ms) is added.
            // At 10:00, for example, a calendar of 09:00 today first fires tomorrow at 09:00.
            correct.timeInMillis
        } else {
            correct.timeInMillis + 24L * 3600 * 1000 //1 day
        }

        // Stores the normalized calendar with a 24-hour repeat interval under REPEAT_DAY_PUSH.
        LocalPushScheduler.schedule(
            mAlarmMgr,
            triTime,
            REPEAT_DAY_PUSH,
            id,
            title,
            body,
            24L * 3600 * 1000,
            correct,
            pushInfo,
            0
        )

        callback.onSuccess(id)

        moduleApiMonitor.onApiExit(
            "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
            "addRepeatDayLocalNotification", arrayOf(
                String::class.java.name,
                String::class.java.name,
                Calendar::class.java.name,
                String::class.java.name,
                PushInfo::class.java.name,
                ILocalPushCallback::class.java.name
            ), "void"
        )
    }

    /**
     * 新增一个周的重复性的推送
     *
     * @param title          推送的标题。
     * @param body           推送的内容。
     * @param calendar       推送的时间。
     * @param identifier     当前推送的标识符，可以为 null。
     * @param callback       本地推送回调。
     */
    override fun addRepeatWeekLocalNotification(
        title: String, body: String, calendar: Calendar, identifier: String?,
        pushInfo: PushInfo?, callback: ILocalPushCallback
    ) {
        moduleApiMonitor.onApiEnter(
            "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
            "addRepeatWeekLocalNotification", arrayOf(
                String::class.java.name,
                String::class.java.name,
                Calendar::class.java.name,
                String::class.java.name,
                PushInfo::class.java.name,
                ILocalPushCallback::class.java.name
            ), "void"
        )

        // 推送个数校验
        if (localPushNumberLimit(callback)) {
            moduleApiMonitor.onApiExit(
                "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
                "addRepeatWeekLocalNotification", arrayOf(
                    String::class.java.name,
                    String::class.java.name,
                    Calendar::class.java.name,
                    String::class.java.name,
                    PushInfo::class.java.name,
                    ILocalPushCallback::class.java.name
                ), "void"
            )
            return
        }

        // Unlike the daily variant, this method never calls normalizeCalendar and uses the
        // caller's calendar for logging, the past-time check and scheduling.
        trackUtil.i(
            "addRepeatWeekLocalNotification",
            "Local push ($title) calendar ${calendar.time} body: $body identifier: $identifier pushInfo: $pushInfo"
        )

        gLog.i(
            TAG,
            "addRepeatWeekLocalNotification, Local push ($title) calendar ${calendar.time} body: $body identifier: $identifier pushInfo: $pushInfo"
        )

        if (mAlarmMgr == null) {
            val systemService =
                ModuleManager.getService(ICoreInternalService::class.java)!!.appContext.getSystemService(
                    Context.ALARM_SERVICE
                )
            if (systemService == null) {
                moduleApiMonitor.onApiExit(
                    "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
                    "addRepeatWeekLocalNotification", arrayOf(
                        String::class.java.name,
                        String::class.java.name,
                        Calendar::class.java.name,
                        String::class.java.name,
                        PushInfo::class.java.name,
                        ILocalPushCallback::class.java.name
                    ), "void"
                )
                throw NullPointerException("null cannot be cast to non-null type android.app.AlarmManager")
            }
            mAlarmMgr = systemService as AlarmManager
        }

        val id = if (identifier.isNullOrEmpty()) {
            UUID.randomUUID().toString()
        } else {
            identifier
        }

        // 获取当前时间, 如果当前时间小于设置的时间则设定 ms 后执行，否则推迟一周执行
        val triTime = if (calendar.after(Calendar.getInstance())) {
            // A future calendar is used as is, and a past one is moved forward by 604,800,000 ms
            // (7 days). A Monday 09:00 that has already passed, for example, becomes the following
            // Monday 09:00.
            calendar.timeInMillis
        } else {
            calendar.timeInMillis + 7L * 24 * 3600 * 1000 //1 week
        }

        // Stores the weekly interval together with the caller's calendar under type
        // REPEAT_WEEK_PUSH.
        LocalPushScheduler.schedule(
            mAlarmMgr,
            triTime,
            REPEAT_WEEK_PUSH,
            id,
            title,
            body,
            7L * 24 * 3600 * 1000,
            calendar,
            pushInfo,
            0
        )

        callback.onSuccess(id)

        moduleApiMonitor.onApiExit(
            "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
            "addRepeatWeekLocalNotification", arrayOf(
                String::class.java.name,
                String::class.java.name,
                Calendar::class.java.name,
                String::class.java.name,
                PushInfo::class.java.name,
                ILocalPushCallback::class.java.name
            ), "void"
        )
    }

    /**
     * 新增一个月的重复性的推送
     *
     * @param repeatType        月重复性的周期。
     * @param title             推送的标题。
     * @param body              推送的内容。
     * @param calendar          推送通知的启动时间。
     * @param identifier        当前推送的标识符，可以为 null。
     * @param callback          本地推送回调。
     */
    override fun addRepeatMonthLocalNotification(
        repeatType: Int, title: String, body: String, calendar: Calendar,
        identifier: String?, pushInfo: PushInfo?, callback: ILocalPushCallback
    ) {
        moduleApiMonitor.onApiEnter(
            "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
            "addRepeatMonthLocalNotification", arrayOf(
                Int::class.javaPrimitiveType!!.name,
                String::class.java.name,
                String::class.java.name,
                Calendar::class.java.name,
                String::class.java.name,
                PushInfo::class.java.name,
                ILocalPushCallback::class.java.name
            ), "void"
        )

        // 推送个数校验
        if (localPushNumberLimit(callback)) {
            moduleApiMonitor.onApiExit(
                "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
                "addRepeatMonthLocalNotification", arrayOf(
                    Int::class.javaPrimitiveType!!.name,
                    String::class.java.name,
                    String::class.java.name,
                    Calendar::class.java.name,
                    String::class.java.name,
                    PushInfo::class.java.name,
                    ILocalPushCallback::class.java.name
                ), "void"
            )
            return
        }

        trackUtil.i(
            "addRepeatMonthLocalNotification",
            "Local push ($title) calendar ${calendar.time} body: $body identifier: $identifier pushInfo: $pushInfo"
        )

        gLog.i(
            TAG,
            "addRepeatMonthLocalNotification, Local push ($title) calendar ${calendar.time} body: $body identifier: $identifier pushInfo: $pushInfo"
        )

        if (mAlarmMgr == null) {
            val systemService =
                ModuleManager.getService(ICoreInternalService::class.java)!!.appContext.getSystemService(
                    Context.ALARM_SERVICE
                )
            if (systemService == null) {
                moduleApiMonitor.onApiExit(
                    "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
                    "addRepeatMonthLocalNotification", arrayOf(
                        Int::class.javaPrimitiveType!!.name,
                        String::class.java.name,
                        String::class.java.name,
                        Calendar::class.java.name,
                        String::class.java.name,
                        PushInfo::class.java.name,
                        ILocalPushCallback::class.java.name
                    ), "void"
                )
                throw NullPointerException("null cannot be cast to non-null type android.app.AlarmManager")
            }
            mAlarmMgr = systemService as AlarmManager
        }

        val id = if (identifier.isNullOrEmpty()) {
            UUID.randomUUID().toString()
        } else {
            identifier
        }

        // An IllegalArgumentException raised anywhere in this block becomes a -1002 failure
        // through the callback instead of propagating. Other exception types still propagate.
        try {
            // Only the value 1 selects the 30-day path, and every other repeatType takes the
            // 31-day branch.
            if (repeatType == REPEAT_MONTH_BY_DAY_PUSH) {
                val correct = LocalPushScheduler.thirtyDayCalendar(calendar)
                // Thirty days is 2,592,000,000 ms, passed as the repeat interval along with the
                // calendar returned by thirtyDayCalendar, which also gives the first trigger.
                LocalPushScheduler.schedule(
                    mAlarmMgr,
                    correct.timeInMillis,
                    REPEAT_MONTH_BY_DAY_PUSH,
                    id,
                    title,
                    body,
                    30L * 24 * 3600 * 1000,
                    correct,
                    pushInfo,
                    0
                )
            } else {
                val correct = LocalPushScheduler.thirtyOneDayCalendar(calendar)
                // Thirty-one days is 2,678,400,000 ms. The push is stored as
                // REPEAT_MONTH_BY_WEEK_PUSH whatever repeatType value led here.
                LocalPushScheduler.schedule(
                    mAlarmMgr,
                    correct.timeInMillis,
                    REPEAT_MONTH_BY_WEEK_PUSH,
                    id,
                    title,
                    body,
                    31L * 24 * 3600 * 1000,
                    correct,
                    pushInfo,
                    0
                )
            }
        } catch (e: IllegalArgumentException) {
            val applicationContext = ModuleManager.getService(ICoreInternalService::class.java)!!.appContext
            // The failure text comes from the app's resources. onSuccess is skipped, and the exit
            // record is written before returning.
            callback.onFail(
                PushErrors.buildErrorWithoutDetail(
                    -1002,
                    applicationContext.resources.getString(R.string.gsdk_local_push_param_error)
                )
            )

            moduleApiMonitor.onApiExit(
                "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
                "addRepeatMonthLocalNotification", arrayOf(
                    Int::class.javaPrimitiveType!!.name,
                    String::class.java.name,
                    String::class.java.name,
                    Calendar::class.java.name,
                    String::class.java.name,
                    PushInfo::class.java.name,
                    ILocalPushCallback::class.java.name
                ), "void"
            )
            return
        }

        callback.onSuccess(id)

        moduleApiMonitor.onApiExit(
            "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
            "addRepeatMonthLocalNotification", arrayOf(
                Int::class.javaPrimitiveType!!.name,
                String::class.java.name,
                String::class.java.name,
                Calendar::class.java.name,
                String::class.java.name,
                PushInfo::class.java.name,
                ILocalPushCallback::class.java.name
            ), "void"
        )
    }

    /**
     * Returns true when LocalPushScheduler already holds at least mLocalPushLimit pending pushes,
     * after logging and sending error -1004 to the callback; callers must return at once on true.
     * With the default limit of 50, the add attempted while 50 are pending is refused, while one
     * attempted with 49 pending goes through.
     */
    private fun localPushNumberLimit(localPushCallback: ILocalPushCallback): Boolean {
        val localNum: Int = LocalPushScheduler.getPendingCount()
        if (localNum >= mLocalPushLimit) {
            trackUtil.w(
                "localPushNumberLimit",
                ModuleManager.getService(ICoreInternalService::class.java)!!.appContext.resources.getString(
                    R.string.gsdk_local_push_limit_error
                ) + " limit: " + mLocalPushLimit + " localNum: " + localNum
            )

            gLog.w(
                TAG,
                "localPushNumberLimit, " + ModuleManager.getService(ICoreInternalService::class.java)!!.appContext.resources.getString(
                    R.string.gsdk_local_push_limit_error
                ) + ", limit: " + mLocalPushLimit + " localNum: " + localNum
            )
            localPushCallback.onFail(
                PushErrors.buildErrorWithoutDetail(
                    -1004,
                    ModuleManager.getService(ICoreInternalService::class.java)!!.appContext.resources.getString(
                        R.string.gsdk_local_push_limit_error
                    )
                )
            )
            return true
        }
        return false
    }

    /**
     * 根据推送的标识符移除某个本地推送。
     */
    override fun removeLocalNotification(identifier: String) {
        // Cancels the alarm registered for identifier, if any, and then calls forgetLocalPush for
        // it either way.
        moduleApiMonitor.onApiEnter(
            "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
            "removeLocalNotification", arrayOf(String::class.java.name), "void"
        )
        if (mAlarmMgr == null) {
            val systemService =
                ModuleManager.getService(ICoreInternalService::class.java)!!.appContext.getSystemService(
                    Context.ALARM_SERVICE
                )
            if (systemService == null) {
                moduleApiMonitor.onApiExit(
                    "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
                    "removeLocalNotification", arrayOf(String::class.java.name), "void"
                )
                throw NullPointerException("null cannot be cast to non-null type android.app.AlarmManager")
            }
            mAlarmMgr = systemService as AlarmManager
        }
        // FLAG_NO_CREATE looks up an existing PendingIntent without creating one and yields null
        // when none matches. Matching uses the request code from requestCodeOf(identifier) and an
        // AlarmReceiver intent, because extras take no part in PendingIntent matching.
        // FLAG_IMMUTABLE exists from API 23, hence the version split.
        val pi: PendingIntent? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getBroadcast(
                    ModuleManager.getService(ICoreInternalService::class.java)!!.appContext,
                    LocalPushScheduler.requestCodeOf(identifier),
                    Intent(ModuleManager.getService(ICoreInternalService::class.java)!!.appContext, AlarmReceiver::class.java),
                    PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getBroadcast(
                    ModuleManager.getService(ICoreInternalService::class.java)!!.appContext,
                    LocalPushScheduler.requestCodeOf(identifier),
                    Intent(ModuleManager.getService(ICoreInternalService::class.java)!!.appContext, AlarmReceiver::class.java),
                    PendingIntent.FLAG_NO_CREATE
                )
            }
        // Null means no alarm with that request code is registered, so only the stored record is
        // dropped.
        if (pi != null) {
            mAlarmMgr?.cancel(pi)
        }
        // Runs whether or not an alarm was found.
        LocalPushScheduler.forgetLocalPush(identifier)
        gLog.i(TAG, "removeLocalNotification, identifier is $identifier")
        moduleApiMonitor.onApiExit(
            "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
            "removeLocalNotification", arrayOf(String::class.java.name), "void"
        )
    }

    /**
     * Removes every stored push by handing each key to removeLocalNotification.
     */
    override fun removeAllLocalNotification() {
        moduleApiMonitor.onApiEnter(
            "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
            "removeAllLocalNotification", arrayOf(), "void"
        )

        // Each delegated removal writes its own enter/exit pair on the monitor, nested inside this
        // method's pair. A null map skips the loop entirely.
        LocalPushScheduler.getLocalPushes()?.let {
            it.entries
                .forEach { entry ->
                    removeLocalNotification(entry.key)
                }
        }

        gLog.i(TAG, "removeAllLocalNotification")
        moduleApiMonitor.onApiExit(
            "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
            "removeAllLocalNotification", arrayOf(), "void"
        )
    }

    /**
     * Nothing is cached, so each call reflects the present system setting.
     */
    override fun areNotificationEnabled(): Boolean {
        moduleApiMonitor.onApiEnter(
            "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
            "areNotificationEnabled", arrayOf(), "boolean"
        )
        // Reads the app-level notification switch through NotificationManagerCompat on the
        // application context.
        val notificationEnable = NotificationManagerCompat.from(
            ModuleManager
                .getService(ICoreInternalService::class.java)!!.appContext
        ).areNotificationsEnabled()

        moduleApiMonitor.onApiExit(
            "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
            "areNotificationEnabled", arrayOf(), "boolean"
        )

        return notificationEnable
    }

    /**
     * 打开系统通知设置
     */
    override fun enableNotification(withAlert: Boolean) {
        moduleApiMonitor.onApiEnter(
            "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
            "enableNotification", arrayOf(Boolean::class.java.name), "void"
        )

        // Uses the top activity. When there is none, nothing is shown, but the enter and exit
        // records are still written.
        val activity = ModuleManager.getService(ILifecycleService::class.java)?.topActivity?.get()
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so onApiExit below can be recorded before the dialog or permission request
        // appears.
        activity?.runOnUiThread {
            // On API 33 and above, posting notifications needs the POST_NOTIFICATIONS runtime
            // permission. It is requested only when missing, withAlert is not consulted, and an
            // already granted permission leads to no action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val persArr = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
                if (!PermissionUtil.hasPermissions(
                        activity,
                        persArr
                    )
                ) {
                    PermissionMediator.checkPermission(
                        activity,
                        persArr,
                        object :
                            PermissionMediator.DefaultPermissionRequest() {
                            // Both overrides only defer to the default handling in
                            // DefaultPermissionRequest, so grant results are not acted on in this
                            // class.
                            override fun onPermissionRequest(
                                isGranted: Boolean,
                                permission: String
                            ) {
                                super.onPermissionRequest(isGranted, permission)
                            }

                            override fun onPermissionRequest(
                                isGranted: Boolean,
                                permissions: Array<String>,
                                grantResults: IntArray
                            ) {
                                super.onPermissionRequest(
                                    isGranted,
                                    permissions,
                                    grantResults
                                )
                            }
                        })
                }
            } else {
                // Below API 33 there is no runtime permission to request, so the user is sent to
                // the settings screen, optionally after a confirm dialog.
                if (withAlert) {
                    // The !! cannot fail here, because the block only runs through
                    // activity?.runOnUiThread on a non-null activity.
                    val builder = AlertDialog.Builder(activity!!)
                    val view = LayoutInflater.from(activity)
                        .inflate(R.layout.notification_permission_alert_dialog, null)
                    builder.setView(view)
                    // The dialog layout must contain btn_cancel and btn_confirm TextViews, or the
                    // !! throws.
                    val cancelBtn = view.findViewById<TextView>(R.id.btn_cancel)!!
                    val confirmBtn = view.findViewById<TextView>(R.id.btn_confirm)!!
                    // The back key and outside taps cannot dismiss the dialog, so only its two
                    // buttons close it.
                    builder.setCancelable(false)
                    builder.create()
                    val dialog = builder.show()
                    val window = Objects.requireNonNull(dialog.window)
                    // Clearing the decor background lets the inflated layout's own background show
                    // without the default dialog frame.
                    window?.decorView?.setBackground(null)
                    // Confirm opens the settings page and then dismisses the dialog; cancel only
                    // dismisses it.
                    confirmBtn.setOnClickListener {
                        openNotificationSettingsPage()
                        dialog.dismiss()
                    }
                    cancelBtn.setOnClickListener { dialog.dismiss() }
                } else {
                    openNotificationSettingsPage()
                }
            }
        }
        moduleApiMonitor.onApiExit(
            "push:impl:DEFAULT", IPushService::class.java.name, PushService::class.java.name,
            "enableNotification", arrayOf(Boolean::class.java.name), "void"
        )
    }

    /**
     * Opens the system notification settings for this app from the lifecycle service's main
     * activity, which can differ from the top activity used by enableNotification. A null activity
     * skips both startActivity calls.
     */
    private fun openNotificationSettingsPage() {
        val activity = ModuleManager.getService(ILifecycleService::class.java)?.mainActivity?.get()
        try {
            val i = Intent()
            i.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            // From API 26 the package goes in the android.provider.extra.APP_PACKAGE extra; older
            // builds read the app_package and app_uid extras instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
                i.putExtra("android.provider.extra.APP_PACKAGE", activity?.packageName)
                i.putExtra("android.intent.extra.CHANNEL_ID", activity?.applicationInfo?.uid)
            } else {
                //这种方案适用于 API 26 以下的版本
                i.putExtra("app_package", activity?.packageName)
                i.putExtra("app_uid", activity?.applicationInfo?.uid)
            }
            activity?.startActivity(i)
        } catch (e: Exception) {
            // Any failure, such as no activity handling the action, falls back to the generic app
            // details screen, addressed by a package: URI.
            e.printStackTrace()
            // 出现异常则跳转到应用设置界面
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            val uri = Uri.fromParts("package", activity?.packageName, null)
            intent.data = uri
            // FLAG_ACTIVITY_NEW_TASK is set only on the fallback intent.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity?.startActivity(intent)
        }
    }

    /**
     * Loads mLocalPushLimit and pushSmallIconColor from the settings object cached under
     * SETTINGS_ID. Any throwable is logged and swallowed, and a value not yet assigned when the
     * throw happens keeps its previous state.
     */
    private fun fetchSettings(context: Context?) {
        // A null context returns before anything is read, leaving mLocalPushLimit and
        // pushSmallIconColor unchanged.
        context ?: return
        try {
            var sp = ModuleManager.getService(ICacheService::class.java)
            var localPushLimit = LOCAL_PUSH_LIMIT
            // Falls back to 50 when the cache service or settings object is missing. A stored
            // localPushMaxCount of 20, for example, makes any add attempted while 20 pushes are
            // pending fail with -1004.
            localPushLimit =
                sp?.optJsonObject(SETTINGS_ID)?.optInt("localPushMaxCount", LOCAL_PUSH_LIMIT)
                    ?: LOCAL_PUSH_LIMIT
            mLocalPushLimit = localPushLimit
            gLog.i(TAG, "fetchSettings, localPushLimit: $mLocalPushLimit")
            // The service is looked up again instead of reusing sp, and the result is null when
            // the service or settings object is missing.
            pushSmallIconColor = ModuleManager.getService(ICacheService::class.java)?.optJsonObject(SETTINGS_ID)?.optString("pushSmallIconColor")
            gLog.i(TAG, "fetchSettings, pushSmallIconColor: $pushSmallIconColor")
        } catch (throwable: Throwable) {
            trackUtil.w("fetchSettings", throwable.localizedMessage)
            gLog.w(TAG, "fetchSettings, ${throwable.localizedMessage}")
        }
    }

    /**
     * Re-arms stored local pushes during initPush. Each kept record has its old alarm cancelled
     * and a new one set due at once, which passes the stored trigger time to AlarmReceiver.
     */
    private fun restartLocalPush() {
        // Unlike the add methods, this cast has no null check, so a null system service fails at
        // the cast itself.
        if (mAlarmMgr == null) {
            mAlarmMgr =
                (ModuleManager.getService(ICoreInternalService::class.java)!!.appContext.getSystemService(
                    Context.ALARM_SERVICE
                ) as AlarmManager)
        }
        // Logs 0 when the scheduler has no stored map.
        gLog.d(TAG, "localPushCount: ${LocalPushScheduler.getLocalPushes()?.size ?: 0}")
        // A null map from getLocalPushes means nothing is re-armed.
        LocalPushScheduler.getLocalPushes()?.let {
            trackUtil.i("restartLocalPush", it.toString())
            gLog.i(TAG, "restartLocalPush, $it")
            // Re-arms at most the limit read from settings in fetchSettings.
            it.toList()
                .filterIndexed { index, _ -> index < mLocalPushLimit }
                .forEach { localPushInfo ->
                    val localPushData: Map<String, Serializable> =
                        (LocalPushScheduler.getLocalPush(localPushInfo.first) ?: return@forEach)

                    // Finds the old alarm by the request code stored under KEY_REQUEST_CODE, using
                    // 0 when the code is absent or not an Int, with the same NO_CREATE lookup as
                    // removeLocalNotification.
                    val oldPendingIntent: PendingIntent? =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PendingIntent.getBroadcast(
                                ModuleManager.getService(ICoreInternalService::class.java)!!.appContext,
                                (localPushData[KEY_REQUEST_CODE] as? Int) ?: 0,
                                Intent(ModuleManager.getService(ICoreInternalService::class.java)!!.appContext, AlarmReceiver::class.java),
                                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
                            )
                        } else {
                            PendingIntent.getBroadcast(
                                ModuleManager.getService(ICoreInternalService::class.java)!!.appContext,
                                (localPushData[KEY_REQUEST_CODE] as? Int) ?: 0,
                                Intent(ModuleManager.getService(ICoreInternalService::class.java)!!.appContext, AlarmReceiver::class.java),
                                PendingIntent.FLAG_NO_CREATE
                            )
                        }

                    // Cancelling first keeps the old alarm from staying armed alongside the new
                    // one.
                    if (oldPendingIntent != null) {
                        mAlarmMgr?.cancel(oldPendingIntent)
                        gLog.v(TAG, "restartLocalPush, cancel pendingIntent")
                    }

                    // The new intent carries only the id and the stored trigger time, and a
                    // missing or non-Long trigger time becomes 0.
                    val intent = Intent(
                        ModuleManager.getService(ICoreInternalService::class.java)!!.appContext,
                        AlarmReceiver::class.java
                    )
                    intent.putExtra(KEY_ID, localPushInfo.first)
                    intent.putExtra(
                        KEY_TRIGGER_AT_MILLIS,
                        if (localPushData[KEY_TRIGGER_AT_MILLIS] is Long) {
                            localPushData[KEY_TRIGGER_AT_MILLIS] as Long
                        } else {
                            0L
                        }
                    )

                    // The new PendingIntent takes a random request code from 0 until
                    // Int.MAX_VALUE. FLAG_UPDATE_CURRENT replaces the extras if a PendingIntent
                    // with that code already exists.
                    val pendingIntent: PendingIntent? =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PendingIntent.getBroadcast(
                                ModuleManager.getService(ICoreInternalService::class.java)!!.appContext,
                                Random.nextInt(Int.MAX_VALUE),
                                intent, PendingIntent.FLAG_UPDATE_CURRENT
                                        or PendingIntent.FLAG_IMMUTABLE

                            )
                        } else {
                            PendingIntent.getBroadcast(
                                ModuleManager.getService(ICoreInternalService::class.java)!!.appContext,
                                Random.nextInt(Int.MAX_VALUE),
                                intent, PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        }
                    // ELAPSED_REALTIME_WAKEUP at the current elapsedRealtime makes the alarm due
                    // immediately, waking the device if needed, and AlarmReceiver then gets the id
                    // and the original trigger time. Failures from set, including the !!, are only
                    // logged, so one bad record does not stop the loop.
                    try {
                        mAlarmMgr?.set(
                            AlarmManager.ELAPSED_REALTIME_WAKEUP,
                            SystemClock.elapsedRealtime(),
                            pendingIntent!!
                        )
                    } catch (e: Throwable) {
                        trackUtil.i("restartLocalPush", e.message)
                        gLog.i(TAG, "restartLocalPush, ${e.message}")
                    }
                }
        }
    }
}
