/*
 * Supplies TTNetUtil with AppLog data through its AppLogInfoContext interface. Custom headers and
 * the AppsFlyer and Adjust identifiers come straight from ApplogUtils. Common-parameter URL
 * decoration is passed to the TeaAgent held by BaseAppLogContextHolder.
 */
package gsdk.impl.main.DEFAULT

import android.content.Context
import android.os.Bundle

import com.bytedance.ttgame.core.applog.ApplogUtils
import com.bytedance.ttgame.core.applog.BaseAppLogContextHolder
import com.bytedance.ttgame.core.net.TTNetUtil

class AppLogInfoContextImpl : TTNetUtil.AppLogInfoContext {
    override fun getCustomHeaders(): Bundle {
        return ApplogUtils.getCustomHeaders()
    }

    override fun getAppsFlyerUID(context: Context): String {
        return ApplogUtils.getAppsFlyerUID(context)
    }

    override fun getAdjustDid(): String {
        return ApplogUtils.getAdjustDid()
    }

    override fun addCommonParams(url: String?, isApi: Boolean): String {
        // Needs BaseAppLogContextHolder to be initialised first; InitManager.initServices does
        // that just before it registers this object.
        return BaseAppLogContextHolder.getInstance().fetchTeaAgent().addCommonParams(url, isApi)
    }
}
