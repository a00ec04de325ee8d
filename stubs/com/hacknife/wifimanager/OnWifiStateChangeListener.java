// Stand-in for com.hacknife:wifimanager, which no registry here serves; see WifiManager.
package com.hacknife.wifimanager;

public interface OnWifiStateChangeListener {
    void onStateChanged(State wifiState);
}
