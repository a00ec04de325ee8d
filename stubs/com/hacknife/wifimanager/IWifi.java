// Stand-in for com.hacknife:wifimanager, which no registry here serves; see WifiManager.
package com.hacknife.wifimanager;

public interface IWifi {
    String name();

    boolean isConnected();

    boolean isEncrypt();

    int level();

    String encryption();

    String description2();
}
