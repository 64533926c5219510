/*
 * Hosts a web fragment in an activity, shown either as a floating window at an intent-given size
 * and position or full screen with an optional forced orientation. onCreate registers the activity
 * with WebViewManager, sets up the system bars, reads cached flags and adds a ByteWebFragment
 * built from the intent extras. onDestroy unregisters it, and when none remain it fires the exit
 * callback and may end a webview process. When useUnityPlayer is set, the host activity's
 * mUnityPlayer is resumed and paused by reflection alongside this activity.
 */
package gsdk.impl.webview.DEFAULT

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.spi.IModuleApi
import com.bytedance.ttgame.framework.module.util.PermissionMediator
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService
import com.bytedance.ttgame.module.bridge.base.BridgeService
import com.bytedance.ttgame.module.webview.ByteWebFragment
import com.bytedance.ttgame.module.webview.CustomByteWebActivity
import com.bytedance.ttgame.module.webview.CustomMainByteWebActivity
import com.bytedance.ttgame.module.webview.R
import com.bytedance.ttgame.module.webview.WebViewService
import com.bytedance.ttgame.module.webview.api.IWebViewService
import com.bytedance.ttgame.module.webview.api.aidl.IWebAidlResultCallback
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils
import timber.log.Timber
import java.lang.reflect.Method

open class WebViewActivity: AppCompatActivity() {
    /**
     * Set in onCreate from the cached flag gsdk_webview_unityplayer and read in onResume and
     * onPause.
     */
    var useUnityPlayer = false
    val firstMode = 1
    val secondMode = 2
    //通知关闭webviewactivity的重要数字
    val finishResultCode = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored bundle contents are unparcelled with this activity's class loader.
        savedInstanceState?.classLoader = classLoader
        super.onCreate(savedInstanceState)
        // Paired with removeActivity in onDestroy, whose count decides whether this was the last
        // web activity.
        WebViewManager.instance.pushActivity(this)
        // Null when there are no extras, so only an explicit 1 selects the floating window.
        val mode = intent.extras?.getInt("customsize_screen", 0)
        if (mode == 1) {
            val width = intent.extras?.getInt("width", -1) ?: -1
            val height = intent.extras?.getInt("height", -1) ?: -1
            val x = intent.extras?.getInt("x", 0) ?: 0
            val y = intent.extras?.getInt("y", 0) ?: 0
            // A width or height of -1 (the default) equals MATCH_PARENT. flags is overwritten
            // rather than ORed, and reassigning attributes applies the changes.
            window.attributes.run {
                window.setGravity(Gravity.START or Gravity.TOP)
                this.x = x
                this.y = y
                this.width = width
                this.height = height
                type = WindowManager.LayoutParams.TYPE_PHONE
                flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                window.attributes = this
            }
        } else if (this !is CustomByteWebActivity && this !is CustomMainByteWebActivity){
            val orientation = intent.extras?.getInt("orientation", 0)
            if (orientation == 1){
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else if(orientation == 2) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        // Window and system UI flags are set before the content view is inflated.
        setupStatusBar()
        applyImmersiveMode(this, true)
        setContentView(R.layout.gsdk_webview_activity_main)
        // is_detached_process is refreshed from the cache only when this preference is true.
        // Otherwise it keeps whatever value it already held.
        WebViewService.data_directory_suffix_changed = SpUtil.getSharedPreferences("WebViewDataDirectorySuffix", ModuleManager.appContext, false)
        if (WebViewService.data_directory_suffix_changed) {
            val cacheService = (ModuleManager.getService(ICacheService::class.java) as? ICacheService)
            WebViewService.is_detached_process = cacheService?.optBoolean("gsdk_webview_detached_process", false) ?: false
        }
        val cacheService = (ModuleManager.getService(ICacheService::class.java) as? ICacheService)
        useUnityPlayer = cacheService?.optBoolean("gsdk_webview_unityplayer", false) ?: false
        WebViewService.logUtil?.d("gsdk_webview_service", "is detached process " + WebViewService.is_detached_process.toString())

        val bundle = intent.extras
        // 根据传递的参数显示页面
        val webFragment = ByteWebFragment.create(bundle)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.web_main_container, webFragment)
        transaction.commit()
        // Requests the bridge whitelist again when none is held yet.
        if (!BridgeService.hasWhiteList()) {
            Timber.tag("gsdk_webview_service").d("has no whitelist, request again")
            BridgeService.getWhiteList(false)
        }
        WebViewInitializer.preloadWebview(this)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Resumes the host activity's mUnityPlayer and tells it that the window has focus again.
        if (useUnityPlayer) {
            val lifecycleService = (ModuleManager.getService(ILifecycleService::class.java) as? ILifecycleService)
            val mainActivity = lifecycleService?.getMainActivity()?.get()
            if (mainActivity != null) {
                try {
                    // getDeclaredField sees only fields declared on the runtime class itself. The
                    // catch below retries on its direct superclass.
                    val f = mainActivity.javaClass.getDeclaredField("mUnityPlayer")
                    f.isAccessible = true
                    // Loads the field's declared type by name. getDeclaredMethod then finds only
                    // methods declared on that type, not inherited ones.
                    val UnityPlayer =  Class.forName(f.type.name)
                    val m = UnityPlayer.getDeclaredMethod("resume")
                    m.isAccessible = true
                    m.invoke(f.get(mainActivity))

                    val m1 = UnityPlayer.getDeclaredMethod("windowFocusChanged", java.lang.Boolean.TYPE)
                    m1.isAccessible = true
                    m1.invoke(f.get(mainActivity), true)
                } catch (e: java.lang.Exception) {
                    WebViewService.gWebViewLog?.run {
                        d("WebViewService", e.toString())
                    }
                    try {
                        //当activity继承之前
                        val f = mainActivity.javaClass.getSuperclass()?.getDeclaredField("mUnityPlayer")
                        f?.isAccessible = true
                        val UnityPlayer =  Class.forName(f?.type?.name)
                        val m = UnityPlayer.getDeclaredMethod("resume")
                        m.isAccessible = true
                        m.invoke(f?.get(mainActivity))

                        val m1 = UnityPlayer.getDeclaredMethod("windowFocusChanged", java.lang.Boolean.TYPE)
                        m1.isAccessible = true
                        m1.invoke(f?.get(mainActivity), true)
                    } catch (ex: Exception) {
                        WebViewService.gWebViewLog?.run {
                            d("WebViewService", ex.toString())
                        }
                    }
                }

            }
        }

    }

    override fun onPause() {
        super.onPause()
        if (useUnityPlayer) {
            // Only pause is called here. Unlike onResume, there is no focus call.
            invokeUnityPlayer("pause")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        WebViewManager.instance.removeActivity(this)
        // Runs only when the last registered activity is gone, not for a configuration change. In
        // a process whose name contains "webview", the main process is notified through AIDL
        // before this process is killed.
        if (!isChangingConfigurations && WebViewManager.instance.getActivityCount() == 0) {
            // Only a process whose name contains "webview" binds the AIDL service, sends
            // shareActivityFinish and then kills itself. The AIDL callbacks just log the outcome.
            val pname = ProcessUtils.getProcessName(this)
            if (pname.contains("webview")) {
                WebviewAidlManager.instance().bindWebviewAidlService(object: IWebAidlResultCallback {
                    override fun onResult(actionName: String?, result: Any?) {
                        Timber.tag("gsdk_webview").d("${actionName}done:${result?.toString()}")
                    }

                    override fun onError(actionName: String?, error: GSDKError?) {
                        Timber.tag("gsdk_webview").d("${actionName}error:${error?.toString()}")
                    }
                })
                val service = ModuleManager.getService(IWebViewService::class.java) as? IWebViewService
                service?.handleWebSyncAction(this, 0, "shareActivityFinish", null)
                ProcessUtils.killCurrentProcess()
            }

            // Cleared after one call, so a later last-activity destroy finds nothing to notify.
            WebViewManager.exitCallback?.onExit()
            WebViewManager.exitCallback = null
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        applyImmersiveMode(this, hasFocus)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 将结果转发给 Fragment
        val fragment = supportFragmentManager.findFragmentById(R.id.web_main_container)
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
        val pname = ProcessUtils.getProcessName(this)
        //webview process notify finish
        if (pname.contains("webview") && resultCode == finishResultCode) {
            finish()
            return
        }

        // 处理分享结果
        handleShareResult(requestCode, resultCode, data)


    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Picks the rationale strings by request shape. A single storage permission gets the file
        // tips, a single CAMERA gets the camera tips, and any other single permission or an empty
        // array gets nulls. Two or more permissions always get the video tips, so [CAMERA,
        // RECORD_AUDIO] yields the video strings.
        val (permissionTip, refusedTip, neverAskTip) = when {
            permissions.size == 1 -> {
                when (permissions[0]) {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE -> Triple(
                        getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_file_refused_once),
                        getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_file_refused),
                        getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_file_refused_permanent)
                    )

                    Manifest.permission.CAMERA -> Triple(
                        getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_camera_refused_once),
                        getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_camera_refused),
                        getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_camera_refused_permanent)
                    )

                    else -> Triple(null, null, null)
                }
            }

            permissions.size >= 2 -> {
                Triple(
                    getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_video_refused_once),
                    getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_video_refused),
                    getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_video_refused_permanent)
                )
            }

            else -> Triple(null, null, null)
        }
        PermissionMediator.dispatchPermissionResultNew("webview", this, requestCode,permissions, grantResults, permissionTip, refusedTip, neverAskTip)
    }

    /**
     * Reaches the share service interface only by name, so a missing class or method throws and is
     * just logged. Int::class.java is the primitive int type, which the lookup must match.
     */
    private fun handleShareResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val clazz: Class<IModuleApi>
        try {
            clazz = Class.forName("com.bytedance.ttgame.module.share.api.IShareService") as Class<IModuleApi>

            val handleShareResultOnActivityResult: Method = clazz.getDeclaredMethod("handleShareResultOnActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            handleShareResultOnActivityResult.invoke(ModuleManager.getService(clazz), requestCode, resultCode, data)
            val pname = ProcessUtils.getProcessName(this)
            if (pname.contains("webview")) {
                // getMethod, unlike the getDeclaredMethod above, also finds public inherited
                // methods. The bundle is the "result" extra and is null when data or that extra is
                // absent.
                val setWebShareBridgeResult: Method = clazz.getMethod("setWebShareBridgeResult", Int::class.java, Bundle::class.java)
                var bundle = data?.getBundleExtra("result")
                setWebShareBridgeResult.invoke(ModuleManager.getService(clazz), resultCode, bundle)
            }
        } catch (e: Exception) {
            Timber.tag("gsdk_webview").d("can not invoke shareService handleShareResultOnActivityResult")
        }
    }

    private fun setupStatusBar() {
        // On P and later, content may be laid out into the short-edge display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp: WindowManager.LayoutParams = getWindow().getAttributes()
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            window.getDecorView().setSystemUiVisibility(8)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and later, content is laid out behind a transparent status bar with dark icons.
            // The second call ORs in the current flags so the first pair is kept.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.getDecorView().setSystemUiVisibility(window.getDecorView().systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            window.setStatusBarColor(Color.TRANSPARENT)
        } else {
            // Translucent status bar
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE)
            // Between KITKAT and M, a translucent status bar is used instead.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    private fun applyImmersiveMode(activity: Activity, hasFocus: Boolean) {
        // Assigning systemUiVisibility replaces the whole value, including any flags from
        // setupStatusBar. Sticky immersive mode hides the status and navigation bars. When focus
        // is lost, nothing changes.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.window.decorView.apply {
                systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            }
        }
    }

    /**
     * A no-argument form of the reflection in onResume. It looks up methodName on the mUnityPlayer
     * field's type, first on the host class and then on its superclass, and only logs failures.
     */
    private fun invokeUnityPlayer(methodName: String) {
        val lifecycleService = (ModuleManager.getService(ILifecycleService::class.java) as? ILifecycleService)
        val mainActivity = lifecycleService?.getMainActivity()?.get()
        if (mainActivity != null) {
            try {
                val f = mainActivity.javaClass.getDeclaredField("mUnityPlayer")
                f.isAccessible = true
                val UnityPlayer =  Class.forName(f.type.name)
                val m = UnityPlayer.getDeclaredMethod(methodName)
                m.isAccessible = true
                m.invoke(f.get(mainActivity))
            } catch (e: java.lang.Exception) {
                WebViewService.gWebViewLog?.run {
                    d("WebViewService", e.toString())
                }
                try {
                    //当activity继承之前
                    val f = mainActivity.javaClass.getSuperclass()?.getDeclaredField("mUnityPlayer")
                    f?.isAccessible = true
                    val UnityPlayer =  Class.forName(f?.type?.name)
                    val m = UnityPlayer.getDeclaredMethod(methodName)
                    m.isAccessible = true
                    m.invoke(f?.get(mainActivity))
                } catch (ex: Exception) {
                    WebViewService.gWebViewLog?.run {
                        d("WebViewService", ex.toString())
                    }
                }
            }

        }
    }

}
