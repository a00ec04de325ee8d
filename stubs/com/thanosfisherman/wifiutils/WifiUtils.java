// Stand-in for com.thanosfisherman.wifiutils, which no registry here serves. It keeps only what
// HomeFragment calls: it joins a network by name and password through Android's own WifiManager.
package com.thanosfisherman.wifiutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;

/**
 * Joins the network only through addNetwork and enableNetwork, then waits for a
 * NETWORK_STATE_CHANGED broadcast in which the connected SSID equals the quoted name, or for the
 * timeout. Unlike the library, which scans for the network before it connects, this stub does no
 * scan, so a network that the system refuses fails at once with COULD_NOT_CONNECT.
 */
public class WifiUtils extends BroadcastReceiver {
    private final Context context;
    private final WifiManager wifiManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = () -> finish(ConnectionErrorCode.TIMEOUT_OCCURRED);
    private final WifiConfiguration config = new WifiConfiguration();
    private long timeout;
    private ConnectionSuccessListener listener;

    private WifiUtils(Context context) {
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiUtils withContext(Context context) {
        return new WifiUtils(context);
    }

    public WifiUtils connectWith(String ssid, String password) {
        config.SSID = "\"" + ssid + "\"";
        config.preSharedKey = "\"" + password + "\"";
        return this;
    }

    public WifiUtils setTimeout(long timeoutMillis) {
        timeout = timeoutMillis;
        return this;
    }

    public WifiUtils onConnectionResult(ConnectionSuccessListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * success once the system reports the device connected to the network of that name; failed
     * when the system refuses the network or the timeout passes first.
     */
    public void start() {
        int networkId = wifiManager.addNetwork(config);
        if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
            listener.failed(ConnectionErrorCode.COULD_NOT_CONNECT);
            return;
        }
        context.registerReceiver(this, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        handler.postDelayed(timeoutTask, timeout);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        WifiInfo wifi = wifiManager.getConnectionInfo();
        if (info != null && info.isConnected() && wifi != null && config.SSID.equals(wifi.getSSID())) {
            finish(null);
        }
    }

    private void finish(ConnectionErrorCode errorCode) {
        handler.removeCallbacks(timeoutTask);
        context.unregisterReceiver(this);
        if (errorCode == null) {
            listener.success();
        } else {
            listener.failed(errorCode);
        }
    }
}
