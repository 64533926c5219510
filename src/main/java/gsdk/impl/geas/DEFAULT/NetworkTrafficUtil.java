/*
 * Counts the packets this app sent and received over Wi-Fi and mobile networks in a time window,
 * using Android's NetworkStatsManager. getTotalPackets adds the two per-network results from
 * getPacketCount. getPacketCount queries a summary for one network type and sums only the buckets
 * whose uid equals the app's uid. getAppUid looks that uid up once and keeps it in a static field
 * shared by all calls. Every count is 0 on API level 22 and below, or when the stats service is
 * absent.
 */
package gsdk.impl.geas.DEFAULT;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;

public class NetworkTrafficUtil {
    /**
     * -1 means the uid has not been resolved yet; it stays -1 while the package lookup fails, so
     * the next call tries again.
     */
    private static volatile int cachedUid = -1;

    public static boolean isNetworkStatsSupported() {
        // Only API level 23 and above pass, since LOLLIPOP_MR1 is level 22.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static long getTotalPackets(Context context, long startMillis, long endMillis) {
        long wifi = getPacketCount(context, startMillis, endMillis, ConnectivityManager.TYPE_WIFI);
        long mobile = getPacketCount(context, startMillis, endMillis, ConnectivityManager.TYPE_MOBILE);
        // Example: 120 Wi-Fi packets plus 30 mobile packets gives 150.
        return wifi + mobile;
    }

    public static long getPacketCount(Context context, long startMillis, long endMillis,
                                      int networkType) {
        if (!isNetworkStatsSupported()) {
            return 0;
        }
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getApplicationContext()
                .getSystemService(Context.NETWORK_STATS_SERVICE);
        if (networkStatsManager == null) {
            return 0;
        }
        NetworkStats networkStats = null;
        // One Bucket object is reused and refilled by each getNextBucket call.
        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
        long receivedPackets = 0;
        long sentPackets = 0;
        try {
            // A query failure is swallowed and leaves networkStats null, so the loop is skipped
            // and the method returns 0.
            networkStats = networkStatsManager.querySummary(networkType, null,
                    startMillis, endMillis);
        } catch (Exception e) {
        }

        while (networkStats != null && networkStats.hasNextBucket()) {
            networkStats.getNextBucket(bucket);
            int uid = bucket.getUid();
            // getAppUid runs once per bucket, but after the first successful lookup it only reads
            // the cached field.
            if (getAppUid(context) == uid) {
                receivedPackets += bucket.getRxPackets();
                sentPackets += bucket.getTxPackets();
            }
        }

        if (networkStats != null) {
            // Closing only happens after the whole summary has been read, and is skipped when the
            // query failed.
            networkStats.close();
        }
        return receivedPackets + sentPackets;
    }

    private static int getAppUid(Context context) {
        if (cachedUid == -1) {
            final PackageManager pm = context.getApplicationContext().getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(context.getApplicationContext().getPackageName(),
                        PackageManager.GET_META_DATA);
                if (packageInfo != null) {
                    cachedUid = packageInfo.applicationInfo.uid;
                }
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        }
        return cachedUid;
    }
}
