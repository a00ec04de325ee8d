// Stand-in for com.hacknife:wifimanager, which no registry here serves. It keeps only what
// HomeFragment and HomeAdapter call, on Android's own WifiManager and its broadcasts.
package com.hacknife.wifimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.ArrayList;
import java.util.List;

import static android.net.wifi.WifiManager.EXTRA_NETWORK_INFO;
import static android.net.wifi.WifiManager.EXTRA_WIFI_STATE;
import static android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION;
import static android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION;
import static android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION;
import static android.net.wifi.WifiManager.WIFI_STATE_UNKNOWN;

public class WifiManager extends BroadcastReceiver implements IWifiManager {
    private final Context context;
    private final android.net.wifi.WifiManager wifiManager;
    private OnWifiChangeListener onWifiChangeListener;
    private OnWifiConnectListener onWifiConnectListener;
    private OnWifiStateChangeListener onWifiStateChangeListener;

    private WifiManager(Context context) {
        this.context = context.getApplicationContext();
        wifiManager = (android.net.wifi.WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter(SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WIFI_STATE_CHANGED_ACTION);
        filter.addAction(NETWORK_STATE_CHANGED_ACTION);
        this.context.registerReceiver(this, filter);
    }

    public static IWifiManager create(Context context) {
        return new WifiManager(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (SCAN_RESULTS_AVAILABLE_ACTION.equals(action) && onWifiChangeListener != null) {
            // The network that the system reports connected is marked by its quoted SSID.
            WifiInfo info = wifiManager.getConnectionInfo();
            String connected = info == null ? null : info.getSSID();
            List<IWifi> wifis = new ArrayList<>();
            for (ScanResult result : wifiManager.getScanResults()) {
                wifis.add(new Wifi(result, ("\"" + result.SSID + "\"").equals(connected)));
            }
            onWifiChangeListener.onWifiChanged(wifis);
        } else if (WIFI_STATE_CHANGED_ACTION.equals(action) && onWifiStateChangeListener != null) {
            onWifiStateChangeListener.onStateChanged(State.values()[intent.getIntExtra(EXTRA_WIFI_STATE, WIFI_STATE_UNKNOWN)]);
        } else if (NETWORK_STATE_CHANGED_ACTION.equals(action) && onWifiConnectListener != null) {
            NetworkInfo info = intent.getParcelableExtra(EXTRA_NETWORK_INFO);
            onWifiConnectListener.onConnectChanged(info != null && info.isConnected());
        }
    }

    @Override
    public void setOnWifiChangeListener(OnWifiChangeListener listener) {
        onWifiChangeListener = listener;
    }

    @Override
    public void setOnWifiConnectListener(OnWifiConnectListener listener) {
        onWifiConnectListener = listener;
    }

    @Override
    public void setOnWifiStateChangeListener(OnWifiStateChangeListener listener) {
        onWifiStateChangeListener = listener;
    }

    @Override
    public boolean isOpened() {
        return wifiManager.isWifiEnabled();
    }

    @Override
    public void scanWifi() {
        wifiManager.startScan();
    }

    @Override
    public void destroy() {
        context.unregisterReceiver(this);
    }

    private static class Wifi implements IWifi {
        private final ScanResult result;
        private final boolean connected;

        Wifi(ScanResult result, boolean connected) {
            this.result = result;
            this.connected = connected;
        }

        @Override
        public String name() {
            return result.SSID;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isEncrypt() {
            return !"无".equals(encryption());
        }

        @Override
        public int level() {
            return result.level;
        }

        @Override
        public String encryption() {
            String caps = result.capabilities == null ? "" : result.capabilities;
            if (caps.contains("WEP")) return "WEP";
            if (caps.contains("SAE")) return "WPA3";
            if (caps.contains("WPA2") || caps.contains("RSN")) return "WPA2";
            if (caps.contains("WPA")) return "WPA";
            return "无";
        }

        @Override
        public String description2() {
            return "BSSID " + result.BSSID + "，信号 " + result.level + "dBm，频率 " + result.frequency + "MHz";
        }
    }
}
