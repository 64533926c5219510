package gsdk.impl.pay.toutiao;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Marks named moments: getTime stamps the name with the uptime clock and returns the stamp.
 */
public class PayTimeUtil {
    private static final Map<String, Long> TIMES = new ConcurrentHashMap<>();

    public static long getTime(String name) {
        long now = SystemClock.uptimeMillis();
        TIMES.put(name, now);
        return now;
    }
}
