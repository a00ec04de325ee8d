// Stand-in for com.thanosfisherman.wifiutils, which no registry here serves; see WifiUtils.
package com.thanosfisherman.wifiutils.wifiConnect;

public enum ConnectionErrorCode {
    COULD_NOT_CONNECT, TIMEOUT_OCCURRED
}
