/*
 * Reads the current Wi-Fi connection from WifiManager and prints its name, BSSID, IP, gateway,
 * DNS, link speed and signal strength. With no connection, it prints only a notice.
 */
package com.jalnotra.analyzy.activty;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.jalnotra.analyzy.R;
import com.jalnotra.analyzy.base.BaseActivity;

/**
 * The network tool: what the system reports of the current Wi-Fi network.
 */
public class NetUtilActivity extends BaseActivity {

    public static void showNetUtil(Context context, int type) {
        context.startActivity(new Intent(context, NetUtilActivity.class).putExtra("type", type));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_text;
    }

    @Override
    protected void init() {
        initTopBar("网络工具");
        TextView content = findViewById(R.id.content);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // A network id of -1 means the device is not associated with any network.
        if (info == null || info.getNetworkId() == -1) {
            content.setText("当前未连接Wifi");
            return;
        }
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        // getSSID returns a UTF-8 name wrapped in double quotes, so the quotes are stripped for
        // display.
        content.setText("Wifi名称：" + info.getSSID().replace("\"", "")
                + "\nBSSID：" + info.getBSSID()
                + "\nIP地址：" + ip(info.getIpAddress())
                + "\n网关：" + ip(dhcp.gateway)
                + "\nDNS：" + ip(dhcp.dns1)
                + "\n连接速度：" + info.getLinkSpeed() + "Mbps"
                + "\n信号强度：" + info.getRssi() + "dBm");
    }

    /**
     * Android keeps IPv4 addresses as ints with the first byte lowest.
     */
    private static String ip(int address) {
        // Example: 0x0101A8C0 gives the bytes C0=192, A8=168, 01=1 and 01=1, which is 192.168.1.1.
        // The >>> on the top byte keeps it from going negative through sign extension.
        return (address & 0xff) + "." + (address >> 8 & 0xff) + "." + (address >> 16 & 0xff) + "." + (address >>> 24);
    }
}
