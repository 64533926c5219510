/*
 * Samples device metrics into four in-memory histories: signal level, CPU usage, traffic and frame
 * counts. The first access to the object runs init, which registers a self-renewing Choreographer
 * frame callback that raises frameCount and a PhoneStateListener that stores the latest mobile
 * signal level. Each sample* call appends one value to its history, and sampleFrameCount also
 * drains the running frame counter. The get*Json methods return only the newest maxSamples or
 * maxFrameSamples entries, trimSamples keeps the lists from growing without bound, and the clear*
 * methods empty them.
 */
package gsdk.impl.geas.DEFAULT

import android.content.Context
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.Choreographer
import com.bytedance.apm.util.s
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.RandomAccessFile
import org.json.JSONArray
import timber.log.Timber

/**
 * 系统指标采样器。
 *
 * <p>单例对象，负责采样信号强度、CPU 使用率、流量和帧率等系统性能数据。
 * <ul>
 *   <li>信号强度通过 {@link PhoneStateListener} 或 {@link WifiSignalHelper} 采集</li>
 *   <li>CPU 使用率通过读取 /proc/stat 或 top 命令获取</li>
 *   <li>流量通过 {@link NetworkTrafficUtil} 统计</li>
 *   <li>帧率通过 {@link Choreographer} 每帧回调统计</li>
 * </ul>
 * 采样结果以 JSONArray 形式提供，并提供按采样窗口裁剪历史数据的能力。
 */
object SystemMetricsSampler {

    /** 最近一次采集到的信号强度等级（来自 {@link PhoneStateListener}） */
    private var signalLevel: Int = 0
    /** 当前采样周期内收集的帧数 */
    private var frameCount: Int = -1

    /**
     * Both registrations happen once, when the object is first touched. The getService result is
     * force-unwrapped, so a missing ICoreInternalService throws during initialization.
     */
    init {
        // 通过 Choreographer 监听每帧绘制回调，以此推算 FPS
        Choreographer.getInstance().postFrameCallback(object : Choreographer.FrameCallback {
            // Each frame raises frameCount by one and re-posts this same callback, so counting
            // runs on every frame. A rate follows only when a caller divides one sampleFrameCount
            // entry by its own sampling period.
            override fun doFrame(frameTimeNanos: Long) {
                // 累加帧计数
                setFrameCount(getFrameCount() + 1)
                // 重新注册回调，实现持续监听
                Choreographer.getInstance().postFrameCallback(this)
            }
        })

        // 通过 TelephonyManager 监听移动网络信号强度变化
        val iCoreInternalService =
            ModuleManager.getService(ICoreInternalService::class.java)!! as ICoreInternalService
        val telephonyManager =
            iCoreInternalService.appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        telephonyManager.listen(object : PhoneStateListener() {
            override fun onSignalStrengthsChanged(signalStrength: SignalStrength?) {
                try {
                    // The level stays -1 when signalStrength is null or when the pre-M GSM value
                    // is Int.MAX_VALUE, so an unknown level is stored.
                    var mobileSignalLevel = -1

                    if (signalStrength != null) {
                        // API 23+ 可直接获取信号等级（0-4）
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mobileSignalLevel = signalStrength.getLevel()
                        } else {
                            // API 23 以下通过 GSM RSSI 换算信号等级
                            var gsmSignalStrength = signalStrength.getGsmSignalStrength()
                            if (gsmSignalStrength != Int.MAX_VALUE) {
                                // The raw GSM value goes through WifiSignalHelper.levelToRssi and
                                // then rssiToLevel before it is stored.
                                gsmSignalStrength = WifiSignalHelper.levelToRssi(gsmSignalStrength)
                                mobileSignalLevel = WifiSignalHelper.rssiToLevel(gsmSignalStrength)
                            }
                        }
                    }
                    // An exception thrown above skips this store and leaves the previous level in
                    // place. The super call below still runs.
                    setSignalLevel(mobileSignalLevel)
                } catch (ignored: java.lang.Exception) {
                    // 信号采集失败时静默忽略，不影响主流程
                }
                super.onSignalStrengthsChanged(signalStrength)
            }
        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
    }

    /**
     * 设置当前采样周期的帧计数。
     *
     * @param count 帧数
     */
    fun setFrameCount(count: Int) {
        frameCount = count
    }

    /**
     * 设置当前信号强度等级。
     *
     * @param level 信号等级，未知时为 -1
     */
    fun setSignalLevel(level: Int) {
        signalLevel = level
    }

    /**
     * 获取当前采样周期内的帧计数。
     *
     * @return 帧数
     */
    fun getFrameCount(): Int = frameCount

    /**
     * Each history gains one entry per matching sample* call. It shrinks only through trimSamples,
     * which replaces the list, or through the clear* methods.
     */
    private var signalLevels: MutableList<Int> = mutableListOf()
    private var cpuUsages: MutableList<Float> = mutableListOf()
    private var trafficBytes: MutableList<Long> = mutableListOf()
    private var frameCounts: MutableList<Int> = mutableListOf()
    /**
     * maxSamples caps the JSON output for signal, CPU and traffic and sets their trim threshold at
     * five times its value. maxFrameSamples does the same for frame counts.
     */
    private var maxSamples: Int = 12
    private var maxFrameSamples: Int = 60

    /**
     * 采样一次信号强度。
     *
     * <p>WiFi 环境下通过 {@link WifiSignalHelper} 获取信号等级，
     * 移动网络环境下复用 {@link PhoneStateListener} 回调的最新信号等级。
     */
    fun sampleSignalLevel() {
        val iCoreInternalService =
            ModuleManager.getService(ICoreInternalService::class.java)!! as ICoreInternalService
        // When s.isWifi returns true for the app context, the Wi-Fi level from WifiSignalHelper is
        // appended. Otherwise the listener's latest level is used, which is 0 before the first
        // callback and -1 after a callback that could not resolve a level.
        if (s.isWifi(iCoreInternalService.appContext)) {
            signalLevels.add(WifiSignalHelper.getWifiSignalLevel())
        } else {
            signalLevels.add(signalLevel)
        }
    }

    /**
     * 采样一次 CPU 使用率。
     *
     * <p>Android 8.0（API 26）以下读取 /proc/stat 计算当前进程 CPU 占比；
     * Android 8.0 及以上执行 top 命令获取当前进程 CPU 占比。
     */
    fun sampleCpuUsage() {
        // Either reader returns 0 when it cannot produce a value, so failures appear in the
        // history as zero entries rather than gaps.
        val cpuUsage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            readTopCpuUsage()
        } else {
            readProcStatCpuUsage()
        }
        cpuUsages.add(cpuUsage)
    }

    /**
     * 采样一次流量数据。
     *
     * @param interval 统计区间长度（毫秒），区间截止于当前时间
     */
    fun sampleTraffic(interval: Int) {
        // With interval 5000 and now = T, the window is T-5000 to T, and the value stored is
        // whatever NetworkTrafficUtil.getTotalPackets returns for it.
        val nowTimeMillis = System.currentTimeMillis()
        val iCoreInternalService =
            ModuleManager.getService(ICoreInternalService::class.java)!! as ICoreInternalService
        trafficBytes.add(
            NetworkTrafficUtil.getTotalPackets(
                iCoreInternalService.appContext,
                nowTimeMillis - interval,
                nowTimeMillis
            )
        )
    }

    /**
     * 采样一次帧率数据。
     *
     * <p>每个采样周期将当前帧计数写入历史列表并重置为 0。
     */
    fun sampleFrameCount() {
        // -1 means no frame callback has run yet. The first doFrame raises the count to 0, and
        // calls made before that append nothing. Resetting to 0 makes the next entry count only
        // frames after this call.
        if (frameCount != -1) {
            frameCounts.add(frameCount)
            frameCount = 0
        }
    }

    // 缓存文件对象，避免每次采样都重新 open
    private var lastTotalJiffies: Long? = null
    /**
     * Both stay null until the first successful read. The next call computes usage from the
     * difference against these values.
     */
    private var lastAppJiffies: Long? = null
    private var procStatFile: RandomAccessFile? = null
    private var appStatFile: RandomAccessFile? = null

    /**
     * 通过读取 /proc/stat 和 /proc/pid/stat 计算当前进程的 CPU 使用率。
     *
     * @return CPU 使用率（百分比），首次调用返回 0
     */
    private fun readProcStatCpuUsage(): Float {
        var cpuUsage = 0f
        try {
            // The files are opened once and rewound with seek(0) on later calls, because /proc
            // entries regenerate their contents when read from the start.
            if (procStatFile == null || appStatFile == null) {
                procStatFile = RandomAccessFile("/proc/stat", "r")
                appStatFile = RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r")
            } else {
                procStatFile!!.seek(0)
                appStatFile!!.seek(0)
            }
            // The first /proc/stat line begins "cpu" followed by two spaces, so index 1 is empty
            // and indices 2 to 8 are user, nice, system, idle, iowait, irq and softirq. In
            // /proc/pid/stat, indices 13 and 14 are utime and stime.
            val processStats = procStatFile!!.readLine().split(" ")
            val appStats = appStatFile!!.readLine().split(" ")
            val currentTotalJiffies =
                processStats[2].toLong() + processStats[3].toLong() + processStats[4].toLong() + processStats[5].toLong() + processStats[6].toLong() + processStats[7].toLong() + processStats[8].toLong()
            val currentAppJiffies = appStats[13].toLong() + appStats[14].toLong()

            // Usage is the process jiffy delta over the total jiffy delta, times 100. For example,
            // 50 app jiffies over 1000 total gives 5.0. The first call only stores the baselines
            // and returns 0.
            if (lastTotalJiffies != null && lastAppJiffies != null) {
                cpuUsage =
                    (currentAppJiffies - lastAppJiffies!!).toFloat() / (currentTotalJiffies - lastTotalJiffies!!) * 100
            }

            lastTotalJiffies = currentTotalJiffies
            lastAppJiffies = currentAppJiffies
        } catch (e: Exception) {
            // The failure is logged to both Timber and UdpLog. cpuUsage is assigned only after all
            // parsing succeeds, so 0 is returned.
            Timber.tag("{gsdk_udp}").w(e.localizedMessage)
            UdpLog.record("{gsdk_udp}:Caught " + e.localizedMessage)
        }
        return cpuUsage
    }

    /**
     * 通过执行 top 命令获取当前进程的 CPU 使用率（适用于 Android 8.0+）。
     *
     * <p>解析 top 输出：先定位 CPU 列索引，再匹配当前进程行读取占用值。
     *
     * @return CPU 使用率（百分比，已按 CPU 核数平均）
     */
    private fun readTopCpuUsage(): Float {
        var cpuUsage = 0f
        var process: Process? = null
        try {
            // top runs for a single iteration, and the finally block destroys the process whether
            // parsing finishes, breaks or throws.
            process = Runtime.getRuntime().exec("top -n 1")
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            var cpuIdx = -1
            var line: String?

            while ((reader.readLine().also { line = it }) != null) {
                var trimmed = line!!.trim(' ')
                if (TextUtils.isEmpty(trimmed)) continue

                // 定位 CPU 列索引
                val cpuTemp = findCpuColumn(trimmed)
                // Any line containing "CPU" is treated as a header: it sets the column index and
                // is skipped. A later header overrides an earlier one.
                if (cpuTemp != -1) {
                    cpuIdx = cpuTemp
                    continue
                }

                // 匹配当前进程行并提取 CPU 占用
                if (trimmed.startsWith(android.os.Process.myPid().toString()) && cpuIdx != -1) {
                    val parts = trimmed.split("\\s+".toRegex())
                    if (parts.size <= cpuIdx) continue
                    var cpuTxt = parts[cpuIdx]
                    if (cpuTxt.endsWith("%")) cpuTxt = cpuTxt.substring(0, cpuTxt.lastIndexOf("%"))
                    // The value is averaged over cores: "25%" on 8 available processors gives
                    // 3.125. Unparseable text breaks out of the loop, leaving 0.
                    cpuUsage = (cpuTxt.toFloatOrNull() ?: break) / Runtime.getRuntime().availableProcessors()
                    break
                }
            }
        } catch (e: IOException) {
            Timber.tag("{gsdk_udp}").w(e.localizedMessage)
            UdpLog.record("{gsdk_udp}:Caught " + e.localizedMessage)
        } finally {
            process?.destroy()
        }
        return cpuUsage
    }

    /**
     * 从 top 命令的表头行中定位 CPU 列的索引。
     *
     * @param line 表头行文本
     * @return CPU 列索引，未找到返回 -1
     */
    private fun findCpuColumn(line: String): Int {
        var cpuTemp = -1
        // The result is the index of the first whitespace-separated token containing "CPU". For a
        // header "PID USER PR NI VIRT RES SHR S %CPU %MEM" it returns 8.
        if (line.contains("CPU")) {
            val parts = line.split("\\s+".toRegex())
            for (i in parts.indices) {
                if (parts[i].contains("CPU")) {
                    cpuTemp = i
                    break
                }
            }
        }
        return cpuTemp
    }

    /**
     * 获取信号强度历史数据 JSON 数组。
     *
     * <p>仅返回最近 maxSamples 条记录，避免数据量过大。
     *
     * @return 信号强度等级的 JSONArray
     */
    fun getSignalLevelsJson(): JSONArray {
        // Only the tail is returned: with maxSamples 12 and 15 entries, indices 3 to 14 go into
        // the array. The same rule applies to the CPU and traffic getters.
        return if (signalLevels.size > maxSamples) {
            JSONArray(signalLevels.subList(signalLevels.size - maxSamples, signalLevels.size))
        } else {
            JSONArray(signalLevels)
        }
    }

    /**
     * 获取 CPU 使用率历史数据 JSON 数组。
     *
     * <p>仅返回最近 maxSamples 条记录。
     *
     * @return CPU 使用率的 JSONArray
     */
    fun getCpuUsagesJson(): JSONArray {
        return if (cpuUsages.size > maxSamples) {
            JSONArray(cpuUsages.subList(cpuUsages.size - maxSamples, cpuUsages.size))
        } else {
            JSONArray(cpuUsages)
        }
    }

    /**
     * 获取流量历史数据 JSON 数组。
     *
     * <p>仅返回最近 maxSamples 条记录。
     *
     * @return 流量字节数的 JSONArray
     */
    fun getTrafficJson(): JSONArray {
        return if (trafficBytes.size > maxSamples) {
            JSONArray(trafficBytes.subList(trafficBytes.size - maxSamples, trafficBytes.size))
        } else {
            JSONArray(trafficBytes)
        }
    }

    /**
     * 获取帧率历史数据 JSON 数组。
     *
     * <p>仅返回最近 maxFrameSamples 条记录。
     *
     * @return 帧率的 JSONArray
     */
    fun getFrameCountsJson(): JSONArray {
        return if (frameCounts.size > maxFrameSamples) {
            // With maxFrameSamples 60 and 70 entries, indices 10 to 69 are returned.
            JSONArray(frameCounts.subList(frameCounts.size - maxFrameSamples, frameCounts.size))
        } else {
            JSONArray(frameCounts)
        }
    }

    /** 清空信号强度历史数据。 */
    fun clearSignalLevels() {
        // Emptying a history does not reset frameCount, the signal level or the CPU jiffy
        // baselines.
        if (signalLevels.size > 0) signalLevels.clear()
    }

    /** 清空 CPU 使用率历史数据。 */
    fun clearCpuUsages() {
        if (cpuUsages.size > 0) cpuUsages.clear()
    }

    /** 清空流量历史数据。 */
    fun clearTrafficBytes() {
        if (trafficBytes.size > 0) trafficBytes.clear()
    }

    /** 清空帧率历史数据。 */
    fun clearFrameCounts() {
        if (frameCounts.size > 0) frameCounts.clear()
    }

    /**
     * 裁剪采样数据，防止内存占用无限增长。
     *
     * <p>当某项数据点数达到其上限的 5 倍时，仅保留最新的上限条数
     * （信号/CPU/流量上限为 maxSamples，帧率上限为 maxFrameSamples）。
     */
    fun trimSamples() {
        // 保留最新的 `maxSamples` 个样本
        if (signalLevels.size >= maxSamples * 5) {
            // With maxSamples 12, a list is cut back only once it reaches 60 entries, and then
            // keeps its newest 12. Frame counts are cut at 300 down to 60.
            signalLevels = signalLevels.takeLast(maxSamples).toMutableList()
        }
        if (cpuUsages.size >= maxSamples * 5) {
            cpuUsages = cpuUsages.takeLast(maxSamples).toMutableList()
        }
        if (trafficBytes.size >= maxSamples * 5) {
            trafficBytes = trafficBytes.takeLast(maxSamples).toMutableList()
        }
        if (frameCounts.size >= maxFrameSamples * 5) {
            frameCounts = frameCounts.takeLast(maxFrameSamples).toMutableList()
        }
    }

    /**
     * 设置信号/CPU/流量的最大保留样本数。
     *
     * @param samples 最大样本数
     */
    fun setMaxSamples(samples: Int) {
        // The new value changes both the getters' output length and trimSamples' threshold, from
        // the next call onward.
        maxSamples = samples
    }

    /**
     * 设置帧率的最大保留样本数。
     *
     * @param samples 最大样本数
     */
    fun setMaxFrameSamples(samples: Int) {
        // The new value changes both getFrameCountsJson's output length and the frame trim
        // threshold, five times this value.
        maxFrameSamples = samples
    }
}
