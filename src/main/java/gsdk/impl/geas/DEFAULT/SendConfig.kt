package gsdk.impl.geas.DEFAULT

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

import org.json.JSONArray
import org.json.JSONObject

/**
 * One probe round against one speed server: each packet carries "<cmd> <seq>", the server echoes it,
 * and the round trip of each sequence is the time from its send to its echo (ms, -1 for no echo). endSend reports the
 * round (sent, answered, loss, round trips) with the system metrics as the event "gsdk_udp_report".
 * Sends and the socket's reads run on the round's own threads, never on the caller's.
 */
class SendConfig(
    private val strategy: Strategy,
    private val speedSvr: SpeedSvr,
    tag: String,
    private val address: String,
    startTime: Long,
    private val map: Map<String, Any>?
) {
    /** "common" for the automatic probe, else the game's tag. */
    private val scene: String = tag.ifEmpty { "common" }

    val tag: String = scene + "@" + speedSvr.host + ":" + speedSvr.port

    private val startTime: Long = if (startTime != 0L) startTime else System.currentTimeMillis()
    private val socket = DatagramSocket()
    private val sender = Executors.newSingleThreadExecutor()
    private val sendTimes = ConcurrentHashMap<Int, Long>()
    private val roundTrips = ConcurrentHashMap<Int, Double>()

    fun startReceive() {
        Thread({
            val buffer = ByteArray(1024)
            while (!socket.isClosed) {
                try {
                    val packet = DatagramPacket(buffer, buffer.size)
                    socket.receive(packet)
                    val now = System.nanoTime()
                    val seq = String(packet.data, 0, packet.length, Charsets.UTF_8).substringAfterLast(' ').toIntOrNull()
                    val sent = seq?.let { sendTimes[it] } ?: continue
                    roundTrips.putIfAbsent(seq, (now - sent) / 1000 / 1000.0)
                } catch (e: Exception) {
                    if (!socket.isClosed) {
                        UdpLog.record("{gsdk_udp}:$tag receive " + e.localizedMessage)
                    }
                }
            }
        }, "geas-receive-$tag").apply { isDaemon = true }.start()
    }

    fun send(host: String, port: Int, cmd: String, seq: Int) {
        sender.execute {
            try {
                val bytes = "$cmd $seq".toByteArray(Charsets.UTF_8)
                sendTimes[seq] = System.nanoTime()
                socket.send(DatagramPacket(bytes, bytes.size, InetAddress.getByName(host), port))
            } catch (e: Exception) {
                UdpLog.record("{gsdk_udp}:$tag send " + e.localizedMessage)
            }
        }
    }

    fun endSend() {
        sender.execute { socket.close() }
        sender.shutdown()
        val sent = sendTimes.size
        val rtt = JSONArray()
        for (seq in 0 until strategy.sendCount) {
            rtt.put(roundTrips[seq] ?: -1.0)
        }
        val answered = roundTrips.values
        val report = JSONObject()
        report.put("scene", scene)
        report.put("address", address)
        report.put("host", speedSvr.host)
        report.put("port", speedSvr.port)
        report.put("strategy_id", strategy.id)
        report.put("start_time", startTime)
        report.put("send_count", sent)
        report.put("receive_count", answered.size)
        report.put("loss_rate", if (sent == 0) 0.0 else (sent - answered.size).toDouble() / sent)
        report.put("rtt", rtt)
        report.put("avg_rtt", if (answered.isEmpty()) -1.0 else answered.average())
        report.put("min_rtt", answered.minOrNull() ?: -1.0)
        report.put("max_rtt", answered.maxOrNull() ?: -1.0)
        report.put("signal_levels", SystemMetricsSampler.getSignalLevelsJson())
        report.put("cpu_usages", SystemMetricsSampler.getCpuUsagesJson())
        report.put("net_packets", SystemMetricsSampler.getTrafficJson())
        report.put("fps", SystemMetricsSampler.getFrameCountsJson())
        report.put("gpu_mode", if (GpuModeHelper.enabled) 1 else 0)
        map?.forEach { (key, value) -> report.put(key, value) }
        SystemMetricsSampler.trimSamples()
        GeasLogger.log("$tag report: $report")
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog("gsdk_udp_report", report)
    }
}
