// Stand-in for com.thanosfisherman.wifiutils, which no registry here serves; see WifiUtils.
package com.thanosfisherman.wifiutils.wifiConnect;

public interface ConnectionSuccessListener {
    void success();

    void failed(ConnectionErrorCode errorCode);
}
