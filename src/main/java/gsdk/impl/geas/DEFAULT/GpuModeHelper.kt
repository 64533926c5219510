package gsdk.impl.geas.DEFAULT

/**
 * The "gpu_mode" data switch: once enabled, each probe report carries gpu_mode 1.
 */
object GpuModeHelper {
    @Volatile
    var enabled = false
        private set

    fun enable() {
        enabled = true
    }
}
