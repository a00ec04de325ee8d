package com.jalnotra.analyzy.util;

import android.net.TrafficStats;
import android.os.SystemClock;

/**
 * Upload and download speed in KB/s, from TrafficStats' byte counts since the previous call of the
 * same method. The first call counts from the moment this object was made.
 */
public class NetSpeed {
    private final long[] lastWifi = {wifiTxBytes(), wifiRxBytes(), SystemClock.elapsedRealtime()};
    private final long[] lastMobile = {TrafficStats.getMobileTxBytes(), TrafficStats.getMobileRxBytes(), lastWifi[2]};

    /**
     * Returns {upload, download}; Wi-Fi traffic is the total less the mobile traffic.
     */
    public long[] getWifiNetSpeed() {
        return speed(lastWifi, wifiTxBytes(), wifiRxBytes());
    }

    public long[] getMobileNetSpeed() {
        return speed(lastMobile, TrafficStats.getMobileTxBytes(), TrafficStats.getMobileRxBytes());
    }

    private static long wifiTxBytes() {
        return TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes();
    }

    private static long wifiRxBytes() {
        return TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes();
    }

    private static long[] speed(long[] last, long txBytes, long rxBytes) {
        long now = SystemClock.elapsedRealtime();
        long millis = Math.max(1, now - last[2]);
        long[] speed = {(txBytes - last[0]) * 1000 / 1024 / millis, (rxBytes - last[1]) * 1000 / 1024 / millis};
        last[0] = txBytes;
        last[1] = rxBytes;
        last[2] = now;
        return speed;
    }
}
