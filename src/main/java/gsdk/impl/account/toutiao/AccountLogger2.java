package gsdk.impl.account.toutiao;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.module.account.api.GAccountToast;

import timber.log.Timber;

/**
 * 为调试和错误信息打印提供日志接口
 */
public class AccountLogger2 {

    /**
     * appContext stays null until setAppContext is called. Until then showAppToast does nothing,
     * because showToast skips a null context.
     */
    private static Context appContext;

    private static final String TAG = "account-platform";

    /**
     * 设置应用上下文
     * @param context 应用上下文
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * 记录调试日志
     * @param msg 日志消息
     */
    public static void logDebug(String msg) {
        logDebugWithTag(null, msg);
    }

    /**
     * 带标签的调试日志
     * @param tag 日志标签
     * @param msg 日志消息
     */
    public static void logDebugWithTag(String tag, String msg) {
        // A null tag falls back to "account-platform".
        if (tag == null) {
            tag = TAG;
        }
        Timber.tag(tag).d(msg);
    }

    /**
     * 记录错误日志
     * @param msg 日志消息
     */
    public static void logError(String msg) {
        logErrorWithTag(null, msg);
    }

    /**
     * 带标签的错误日志
     * @param tag 日志标签
     * @param msg 日志消息
     */
    public static void logErrorWithTag(String tag, String msg) {
        if (tag == null) {
            tag = TAG;
        }
        Timber.tag(tag).e(msg);
    }

    /**
     * 构建Toast消息
     * @param context 上下文
     * @param text 消息文本
     */
    public static void showToast(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            GAccountToast.newBuilder(context, text);
        }
    }

    /**
     * 使用应用上下文构建Toast消息
     * @param text 消息文本
     */
    private static void showAppToast(String text) {
        showToast(appContext, text);
    }

    /**
     * 记录授权相关日志
     * @param info 授权信息
     */
    private static void logAuthorize(String info) {
        Timber.tag("AuthorizeFramework").d(info);
    }

    /**
     * 记录Bundle内容
     * @param bd 要记录的Bundle对象
     */
    public static void logBundle(Bundle bd) {
        StringBuilder sb = new StringBuilder();
        // bd must not be null. Each entry ends with a comma, giving for example "a=1,b=2,", and
        // the same text goes to the toast and the log.
        for (String key : bd.keySet()) {
            sb.append(key + "=" + bd.get(key) + ",");
        }

        showAppToast(sb.toString());
        logAuthorize(sb.toString());
    }

    /**
     * 记录失败信息
     * @param msg 失败信息
     */
    public static void logFailure(String msg) {
        // Only the toast text gets the "error " prefix; the log receives msg unchanged.
        showAppToast("error " + msg);
        logAuthorize(msg);
    }
}
