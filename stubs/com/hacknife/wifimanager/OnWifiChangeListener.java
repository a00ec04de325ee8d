// Stand-in for com.hacknife:wifimanager, which no registry here serves; see WifiManager.
package com.hacknife.wifimanager;

import java.util.List;

public interface OnWifiChangeListener {
    void onWifiChanged(List<IWifi> wifis);
}
