/*
 * Finds and caches the current process's name and compares it with the package name to spot the
 * main process. It can also kill the current process.
 */
package com.bytedance.ttgame.sdk.module.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class ProcessUtils {
    /**
     * Cached only after a successful lookup; a failed lookup returns "" and is retried on the next
     * call.
     */
    private static String processName;

    /** The current process's name, "" when it cannot be found. */
    public static String getProcessName(Context context) {
        if (processName == null) {
            // On API 28+ the name comes from Application; earlier, or when that gives null, it
            // falls back to ActivityManager's running processes.
            String name = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
            if (name == null && context != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null && am.getRunningAppProcesses() != null) {
                    for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                        // Matched by this process's pid; the loop does not stop, so the last match
                        // wins.
                        if (info.pid == Process.myPid()) {
                            name = info.processName;
                        }
                    }
                }
            }
            if (name == null) {
                return "";
            }
            processName = name;
        }
        return processName;
    }

    /** The main process is the one named after the package. */
    public static boolean isInMainProcess(Context context) {
        // E.g. for package com.example.game, only the process of exactly that name matches, not
        // com.example.game:push.
        return context != null && context.getPackageName().equals(getProcessName(context));
    }

    public static void killCurrentProcess() {
        // Ends this process by its own pid.
        Process.killProcess(Process.myPid());
    }
}
