/*
 * Reports whether the device has usable connectivity and what kind, as an integer code: 0 for no
 * network, 1 for WiFi, 2 to 5 for a mobile generation, and -1 when the type cannot be placed.
 * getNetworkType picks a path by SDK level. Below Android M it checks the active NetworkInfo and
 * then probes the WiFi and mobile entries. From M on it requires a validated internet capability,
 * or a BlueStacks emulator exception, and then scans every network. Both paths use
 * mapSubtypeToGeneration for mobile subtypes, and the object holds no state beyond its log tag.
 */
package gsdk.impl.main.DEFAULT

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.gameprotect.api.ISecureService
import java.util.Locale
import timber.log.Timber

/**
 * 网络状态管理工具类
 * 用于检测网络连接状态和获取网络类型信息
 */
object NetStateManager {
    /**
     * Exposes the object itself as a static field so Java callers can reach it as a plain field.
     */
    @JvmField val instance = this

    /**
     * 获取当前网络类型
     * @param context 上下文对象
     * @return 网络类型常量值（0 无网络，-1 未知，1 WiFi，2~5 移动网络代数）
     */
    fun getNetworkType(context: Context): Int {
        // The availability check runs first, and the type lookup runs only when it passes, so an
        // unavailable network yields 0 even if some interface exists.
        return when {
            // Android 6.0以下使用传统API检测
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> {
                if (isLegacyNetworkAvailable(context)) {
                    getLegacyNetworkType(context)
                } else {
                    0
                }
            }
            // Android 6.0及以上使用现代API检测
            else -> {
                if (isModernNetworkAvailable(context)) {
                    getAllNetworksType(context)
                } else {
                    0
                }
            }
        }
    }

    /**
     * 传统网络类型检测（兼容Android 6.0以下）
     * @param context 上下文对象
     * @return 网络类型常量值
     */
    private fun getLegacyNetworkType(context: Context): Int {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // 检查WiFi连接状态
        val wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        // A device with no WiFi entry at all returns -1 here, without looking at mobile data.
        if (wifiInfo == null) {
            return -1
        }
        if (wifiInfo.isConnected) {
            return 1
        }

        // 检查移动数据连接
        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.isConnected == true) {
            // The mobile entry is fetched again after the connected test, and a null result from
            // this second lookup falls back to -1.
            val mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            return mobileInfo?.let { mapSubtypeToGeneration(it.subtype) }
                ?: -1
        }

        // If the active network is available but neither WiFi nor mobile is connected, the result
        // is -1 rather than 0.
        return -1
    }

    /**
     * 现代网络类型检测（Android 6.0及以上）
     * 遍历所有网络接口找到有效连接
     * @param context 上下文对象
     * @return 网络类型常量值
     */
    private fun getAllNetworksType(context: Context): Int {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Stays -1 if no entry matches, for example when every network is of some other type.
        var networkType = -1

        // 遍历所有网络接口
        for (network in connectivityManager.allNetworks) {
            // Networks whose info lookup returns null are skipped.
            val networkInfo = connectivityManager.getNetworkInfo(network) ?: continue

            // 检查移动数据连接
            if (networkInfo.isConnected && networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                // A connected mobile network sets the code but the loop continues, so a later WiFi
                // entry can still replace it, and among several mobile entries the last one wins.
                networkType = mapSubtypeToGeneration(networkInfo.subtype)
            }
            // 优先选择WiFi连接
            else if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                // An entry of WiFi type sets 1 and ends the scan, so WiFi outranks mobile
                // regardless of order; for example, a connected LTE entry followed by WiFi first
                // gives 4 and then 1, and 1 is returned.
                networkType = 1
                break
            }
        }

        return networkType
    }

    /**
     * 检查传统网络是否可用（Android 6.0以下）
     * @param context 上下文对象
     * @return 网络是否可用
     */
    private fun isLegacyNetworkAvailable(context: Context): Boolean {
        Timber.tag(TAG).v("isNetworkAvailable23Low")
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo

        Timber.tag(TAG).v("networkInfo: $networkInfo")
        // Only the active network is consulted, and a null NetworkInfo counts as unavailable.
        return networkInfo?.isAvailable == true
    }

    /**
     * 检查现代网络是否可用（Android 6.0及以上）
     * @param context 上下文对象
     * @return 网络是否可用
     */
    private fun isModernNetworkAvailable(context: Context): Boolean {
        Timber.tag(TAG).v("isNetworkAvailable23orHigh")
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // These are the capabilities of the active network, which are null when there is no
            // active network.
            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

            Timber.tag(TAG).v("networkCapabilities: $networkCapabilities")

            // 检查网络是否经过验证
            if (networkCapabilities != null &&
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            ) {
                Timber.tag(TAG).v("hasCapability: NetworkCapabilities.NET_CAPABILITY_VALIDATED")
                // Both INTERNET and VALIDATED are required here. A network with internet that is
                // not validated falls through to the emulator check, which returns false when the
                // capabilities are null.
                return true
            }

            // 特殊处理模拟器环境
            return networkCapabilities?.let { hasEmulatorCapability(it) } ?: false
        }

        // 降级到传统API检测
        return connectivityManager.activeNetworkInfo?.isConnected ?: false
    }

    /**
     * 检查模拟器网络能力（特殊处理）
     * @param networkCapabilities 网络能力对象
     * @return 模拟器网络是否可用
     */
    private fun hasEmulatorCapability(networkCapabilities: NetworkCapabilities): Boolean {
        // The game protect service is looked up through ModuleManager, and if the service or its
        // emulatorType is absent the method returns false.
        val secureService = ModuleManager.getService(ISecureService::class.java)
        if (secureService != null && secureService.emulatorType != null) {
            Timber.tag(TAG).v("emulatorType: ${secureService.emulatorType}")

            // 特别处理 BlueStacks 模拟器环境
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The name is lowercased with Locale.US, so BlueStacks or BLUESTACKS both match
                // regardless of the device locale.
                if ("bluestacks" == secureService.emulatorType.lowercase(Locale.US)) {
                    // On BlueStacks, INTERNET plus NOT_RESTRICTED is accepted in place of
                    // VALIDATED.
                    if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                    ) {
                        Timber.tag(TAG).v("hasCapability: NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED")
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 将网络子类型映射到网络类别
     * @param subtype 网络子类型
     * @return 网络类别常量
     */
    private fun mapSubtypeToGeneration(subtype: Int): Int {
        // Subtypes are grouped by generation. For example, NETWORK_TYPE_HSPAP maps to 3 and
        // NETWORK_TYPE_EDGE to 2, while NETWORK_TYPE_UNKNOWN or any unlisted subtype falls to else
        // and gives -1.
        return when (subtype) {
            TelephonyManager.NETWORK_TYPE_LTE -> 4

            TelephonyManager.NETWORK_TYPE_NR -> // 5G网络
                5

            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 3

            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_GSM,
            TelephonyManager.NETWORK_TYPE_IDEN ->
                2

            else -> -1
        }
    }

    /**
     * This log tag is shared by the Timber verbose traces in the availability checks.
     */
    private val TAG = "NetStateManager"
}
