// Stand-in for com.hacknife:wifimanager, which no registry here serves; see WifiManager.
package com.hacknife.wifimanager;

public interface IWifiManager {
    void setOnWifiChangeListener(OnWifiChangeListener listener);

    void setOnWifiConnectListener(OnWifiConnectListener listener);

    void setOnWifiStateChangeListener(OnWifiStateChangeListener listener);

    boolean isOpened();

    void scanWifi();

    void destroy();
}
