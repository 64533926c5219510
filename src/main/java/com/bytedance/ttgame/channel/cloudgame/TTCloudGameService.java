/*
 * Forwards cloud-game runtime checks and logins to an ICloudGameService looked up from
 * ModuleManager, and logs an error under the "gsdk" tag when no such service is registered. Each
 * method brackets its work with onApiEnter and onApiExit on one shared monitor, passing the same
 * module name, interface name, class name, method name, parameter type names and return type to
 * both calls.
 */
package com.bytedance.ttgame.channel.cloudgame;

import android.app.Activity;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.cloudgame.api.ICloudGameService;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

import timber.log.Timber;

public class TTCloudGameService implements ITTCloudGameService {

    /**
     * Shared by all three methods; every call reports one enter and one exit with identical
     * identifiers, including on the path where the service is missing.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    @Override
    public boolean isCloudRuntime() {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService", "com.bytedance.ttgame.channel.cloudgame.TTCloudGameService", "isCloudRuntime", new String[]{}, "boolean");
        // Looked up on every call rather than cached, so whatever implementation is registered at
        // that moment is used; null means no cloud-game service is available.
        ICloudGameService service = ModuleManager.INSTANCE.getService(ICloudGameService.class);
        if (service != null) {
            boolean result = service.isCloudRuntime();
            moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService", "com.bytedance.ttgame.channel.cloudgame.TTCloudGameService", "isCloudRuntime", new String[]{}, "boolean");
            return result;
        }
        // Without a service the method answers false. The exit is still reported before returning
        // so that enter and exit stay paired.
        Timber.tag("gsdk").e("isCloudRuntime -> cloudGame 未引入");
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService", "com.bytedance.ttgame.channel.cloudgame.TTCloudGameService", "isCloudRuntime", new String[]{}, "boolean");
        return false;
    }

    @Override
    public void cloudGameLogin(Activity activity, IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService", "com.bytedance.ttgame.channel.cloudgame.TTCloudGameService", "cloudGameLogin", new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        ICloudGameService service = ModuleManager.INSTANCE.getService(ICloudGameService.class);
        if (service != null) {
            // The callback is passed straight through. On the else path it is never invoked, so
            // the caller receives no result at all.
            service.cloudGameLogin(activity, callback);
        } else {
            Timber.tag("gsdk").e("cloudGameLogin -> cloudGame 未引入");
        }
        // Recorded when the forwarding call returns, which need not be when the callback fires if
        // the service completes the login later.
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService", "com.bytedance.ttgame.channel.cloudgame.TTCloudGameService", "cloudGameLogin", new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    @Override
    public void cloudGameLoginV2(Activity activity, IAccountCallback<UserInfoResult> callback) {
        moduleApiMonitor.onApiEnter("account:impl:toutiao", "com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService", "com.bytedance.ttgame.channel.cloudgame.TTCloudGameService", "cloudGameLoginV2", new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        ICloudGameService service = ModuleManager.INSTANCE.getService(ICloudGameService.class);
        if (service != null) {
            // Behaves like cloudGameLogin, differing only in the service method called and the
            // method name reported to the monitor.
            service.cloudGameLoginV2(activity, callback);
        } else {
            Timber.tag("gsdk").e("cloudGameLoginV2 -> cloudGame 未引入");
        }
        moduleApiMonitor.onApiExit("account:impl:toutiao", "com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGameService", "com.bytedance.ttgame.channel.cloudgame.TTCloudGameService", "cloudGameLoginV2", new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");

    }
}
