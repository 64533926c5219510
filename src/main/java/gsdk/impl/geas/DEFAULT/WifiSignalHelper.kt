/*
 * Converts Wi-Fi signal strength between RSSI values in dBm and small level numbers.
 */
package gsdk.impl.geas.DEFAULT

import android.content.Context
import android.net.wifi.WifiManager

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService

internal object WifiSignalHelper {

    /**
     * Reads the current connection's RSSI through the app context from ICoreInternalService, then
     * buckets it into 0..4. The !! throws if that service is absent.
     */
    fun getWifiSignalLevel(): Int {
        val context = ModuleManager.getService(ICoreInternalService::class.java)!!.appContext
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        val rssi = wifiInfo.rssi
        return WifiManager.calculateSignalLevel(rssi, 5)
    }

    /**
     * Int.MAX_VALUE gives -1. Otherwise, for example, -80 falls in the -85 band and gives 3, and
     * -101 gives 0.
     */
    fun rssiToLevel(rssi: Int) = when {
        rssi == Int.MAX_VALUE -> -1
        rssi >= -75 -> 4
        rssi >= -85 -> 3
        rssi >= -95 -> 2
        rssi >= -100 -> 1
        else -> 0
    }

    /**
     * Maps 0..31 in 2 dB steps, so 0 gives -113 and 31 gives -51. Any other level gives
     * Int.MAX_VALUE, which rssiToLevel turns into -1.
     */
    fun levelToRssi(level: Int) = if (level in 0..31) 2 * level - 113 else Int.MAX_VALUE
}
