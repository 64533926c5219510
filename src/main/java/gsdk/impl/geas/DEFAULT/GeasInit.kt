package gsdk.impl.geas.DEFAULT

/**
 * Start of the probe module, on the thread that calls onInit (the main thread).
 */
object GeasInit {
    fun start() {
        // The sampler's first access registers its frame callback and signal listener, which needs
        // a Looper thread; the monitor later samples it from IO.
        GeasLogger.log("GeasInit start, frame count " + SystemMetricsSampler.getFrameCount())
    }
}
