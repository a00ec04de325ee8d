// Stand-in for com.hacknife:wifimanager, which no registry here serves; see WifiManager.
package com.hacknife.wifimanager;

/**
 * In the order of android.net.wifi.WifiManager's WIFI_STATE_ values, 0 to 4.
 */
public enum State {
    DISABLING, DISABLED, ENABLING, ENABLED, UNKNOWN
}
