/*
 * Immutable holder that pairs a start time and an end time with a GSDKDeviceInfoUpdateCallback.
 * The constructor takes the start time before the end time. It does not check their order, and the
 * getters return each value unchanged.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.rocketapi.callback.GSDKDeviceInfoUpdateCallback;

public class DeviceInfoUpdateConfig {
    private final long endTime;
    private final long startTime;
    private final GSDKDeviceInfoUpdateCallback callback;

    public DeviceInfoUpdateConfig(long startTime, long endTime, GSDKDeviceInfoUpdateCallback callback) {
        this.endTime = endTime;
        this.startTime = startTime;
        this.callback = callback;
    }

    public GSDKDeviceInfoUpdateCallback getCallback() {
        return callback;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
