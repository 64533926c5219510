package gsdk.impl.webview.DEFAULT

import android.app.Activity
import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback
import java.util.Stack

/**
 * Process-wide registry of open web activities, reached through instance.
 */
class WebViewManager private constructor() {
    private val activityStack: Stack<Activity> = Stack()

    /**
     * 将 Activity 压入栈中
     */
    fun pushActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * 从栈中移除指定的 Activity
     */
    fun removeActivity(activity: Activity) {
        // A finishing activity is removed, and so is one destroyed for a configuration change;
        // the recreated instance is pushed again when it is created.
        if (activityStack.contains(activity)) {
            if (activity.isFinishing || activity.isChangingConfigurations) {
                // 移除 Activity
                activityStack.remove(activity)
            }
        }
    }

    /**
     * 手动关闭指定的 Activity
     */
    fun finishActivity(activity: Activity) {
        if (!activity.isFinishing) {
            // 确保 Activity 没有正在结束
            activity.finish()
        }
    }

    /**
     * 获取当前栈中的 Activity 数量
     */
    fun getActivityCount() : Int {
        return activityStack.size
    }

    /**
     * 手动关闭所有 Activity
     */
    fun finishAll() {
        // Entries are not removed here; each is removed in its own onDestroy through
        // removeActivity.
        activityStack.forEach { activity ->
            activity?.let {
                if (!activity.isFinishing) {
                    // 确保 Activity 没有正在结束
                    it.finish()
                }
            }
        }
    }

    companion object {
        // 静态变量
        private val instanceLazy = lazy { WebViewManager() }

        val instance: WebViewManager
            get() = instanceLazy.value

        /**
         * Shared across activities; cleared after it fires when the last activity is destroyed.
         */
        var exitCallback: IExitWebViewCallback? = null
        var sharedState: WebViewState? = null
    }

}
