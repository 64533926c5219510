package gsdk.impl.webview.DEFAULT;

import android.content.Context;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.webview.api.aidl.Command;
import com.bytedance.ttgame.module.webview.api.aidl.IWebAidlResultCallback;
import com.bytedance.ttgame.module.webview.api.aidl.SyncCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs a web page's action through the command registered for it (CommandManager).
 */
public class CallbackRegistry {
    private static final CallbackRegistry INSTANCE = new CallbackRegistry();

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    /** The command's answer, or null when no command of that level and name exists. */
    public Map<Object, Object> handleSyncAction(Context context, int level, String actionName, Map<String, Object> params) {
        Command command = CommandManager.getInstance().getCommand(level, actionName);
        if (!(command instanceof SyncCommand)) {
            return null;
        }
        return ((SyncCommand) command).execute(context, params == null ? null : new HashMap<Object, Object>(params));
    }

    /** The answer goes to the callback; an unknown action is reported as an error. */
    public void handleAsyncAction(Context context, int level, String actionName, Map<String, Object> params,
                                  IWebAidlResultCallback callback) {
        if (!(CommandManager.getInstance().getCommand(level, actionName) instanceof SyncCommand)) {
            callback.onError(actionName, new GSDKError(-140003, "no command for " + actionName));
            return;
        }
        callback.onResult(actionName, handleSyncAction(context, level, actionName, params));
    }
}
