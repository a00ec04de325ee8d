/*
 * Tests three toolbox screens opened from MainActivity: network info, weather and speed test.
 * Network info reads Robolectric's shadowed system WifiManager, which connect fills with a
 * network's name, address, gateway, speed and signal before each look. Weather and speed test talk
 * to a local Python process on port 8765. startServer launches that process and waits for the
 * port, and stopServer ends it after every test. The speed test also stops it midway to provoke
 * the failure tip.
 */
package com.jalnotra.analyzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotra.analyzy.activty.MainActivity;
import com.jalnotra.analyzy.activty.NetUtilActivity;
import com.jalnotra.analyzy.activty.SpeedTestActivity;
import com.jalnotra.analyzy.activty.WeatherActivity;
import com.jalnotra.analyzy.base.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

// Weather and speed test ask the stub server of stubs/ on this machine.
public class ToolboxTest extends AppTest {
    /**
     * Stays null in tests that never call startServer, which is why stopServer checks it.
     */
    private Process server;

    private void startServer() throws Exception {
        // The script path and weather.json are relative, so tests must run from the directory that
        // holds stubs/. Output is discarded so the child never blocks on a full pipe.
        server = new ProcessBuilder("python3", "stubs/server.py", "8765", "stubs/weather.json")
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Polls up to 100 times, 50 ms apart, so about 5 s. A successful connect means the port is
        // listening. If it never is, the loop ends silently and the test fails later at its first
        // request.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("localhost", 8765)) {
                return;
            } catch (Exception e) {
                Thread.sleep(50);
            }
        }
    }

    @After
    public void stopServer() throws InterruptedException {
        if (server != null) server.destroy();
        // waitFor makes sure the process has exited before the next test starts another one on the
        // same port. A second call after the mid-test stop returns at once.
        if (server != null) server.waitFor();
    }

    /**
     * The toolbox tab is pressed first every time, so this works whatever tab main was left on and
     * can be called repeatedly on one MainActivity.
     */
    private static Activity openTool(MainActivity main, int func, Class<? extends Activity> type) {
        click(main, R.id.tab_baoxiang);
        click(main, func);
        return startNext(type);
    }

    /**
     * A null ssid leaves the WifiInfo at its defaults for the not-connected case. The gateway int
     * holds the address low byte first: 0x0101a8c0 is c0 a8 01 01, which reads as 192.168.1.1. The
     * BSSID's last digit and the RSSI both derive from linkSpeed % 10, so 72 gives ...:02 and -42
     * dBm.
     */
    private static void connect(String ssid, String address, int gateway, int linkSpeed) throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setNetworkId(1);
            shadowOf(info).setBSSID("02:00:00:00:00:0" + linkSpeed % 10);
            shadowOf(info).setInetAddress(InetAddress.getByName(address));
            shadowOf(info).setLinkSpeed(linkSpeed);
            shadowOf(info).setRssi(-40 - linkSpeed % 10);
        }
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = gateway;
        dhcp.dns1 = gateway + (1 << 24);
        shadowOf(wifi).setDhcpInfo(dhcp);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Test
    public void netToolShowsTheCurrentNetwork() throws Exception {
        MainActivity main = startApp();
        connect("Home", "192.168.1.23", 0x0101a8c0, 72);
        // The tool is opened twice, once for the title and once for the content. Each open
        // launches a fresh NetUtilActivity, so the content reflects the network set just before.
        assertEquals("网络工具", title(openTool(main, R.id.func2, NetUtilActivity.class)));
        assertEquals("Wifi名称：Home\nBSSID：02:00:00:00:00:02\nIP地址：192.168.1.23\n网关：192.168.1.1\nDNS：192.168.1.2"
                + "\n连接速度：72Mbps\n信号强度：-42dBm", text(openTool(main, R.id.func2, NetUtilActivity.class), R.id.content));

        connect("Office", "10.0.0.9", 0x0100000a, 433);
        assertEquals("Wifi名称：Office\nBSSID：02:00:00:00:00:03\nIP地址：10.0.0.9\n网关：10.0.0.1\nDNS：10.0.0.2"
                + "\n连接速度：433Mbps\n信号强度：-43dBm", text(openTool(main, R.id.func2, NetUtilActivity.class), R.id.content));

        // Gateway 0 and a blank WifiInfo must produce the not-connected text instead of a zero
        // address.
        connect(null, null, 0, 0);
        assertEquals("当前未连接Wifi", text(openTool(main, R.id.func2, NetUtilActivity.class), R.id.content));
    }

    private static void query(Activity weather, String city) throws InterruptedException {
        ((EditText) weather.findViewById(R.id.input)).setText(city);
        // The dialog text from before the click is kept. This way a tip left over from an earlier
        // query does not end the wait at once. If the new result shows the very same text, the
        // wait cannot tell the two apart.
        String before = dialogText();
        click(weather, R.id.query);
        waitFor(() -> dialog() == null || !dialogText().equals(before) && !dialogText().contains("查询中"));
    }

    @Test
    public void weatherOfEachCityOrATip() throws Exception {
        startServer();
        Activity weather = openTool(startApp(), R.id.func3, WeatherActivity.class);
        RecyclerView forecast = weather.findViewById(R.id.list);
        ((BaseActivity) weather).showLoading("查询中...");
        Dialog earlier = dialog();

        query(weather, "北京");
        assertFalse(earlier.isShowing());
        // The city names, temperatures, tips and forecast row counts (2 for 北京, 3 for 上海) all come
        // from stubs/weather.json as the local server returns it.
        assertEquals("北京\n当前温度：3℃\n温差大，注意增减衣服。", text(weather, R.id.content));
        assertEquals(2, forecast.getAdapter().getItemCount());
        query(weather, "上海");
        assertEquals("上海\n当前温度：9℃\n天气较凉，适当加衣。", text(weather, R.id.content));
        assertEquals(3, forecast.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this also
        // needs the first row on screen.
        assertEquals("18日\n小雨\n高温 12℃ - 低温 5℃\n", text(forecast.findViewHolderForAdapterPosition(0).itemView));

        query(weather, "火星");
        assertTrue(dialogText().contains("查询失败"));
        query(weather, "");
        assertTrue(dialogText().contains("请输入城市"));
    }

    @Test
    public void speedTestShowsSpeedsOfTheDownloadOrATip() throws Exception {
        startServer();
        Activity test = openTool(startApp(), R.id.func4, SpeedTestActivity.class);
        List<String> shown = new ArrayList<>();
        click(test, R.id.start);
        // ArrayList.add always returns true, so each poll records the current text. The wait stops
        // once the latest text starts with the average line, which marks the end. The earlier
        // entries let the next line check that some reading showed both current and average
        // speeds.
        waitFor(() -> shown.add(text(test, R.id.content)) && shown.get(shown.size() - 1).startsWith("平均速度"));
        assertTrue(shown.stream().anyMatch(s -> s.matches("当前速度：[0-9.]+ [KM]B/s\n平均速度：[0-9.]+ [KM]B/s")));
        // The server sends 8 000 000 bytes at about 6 MB/s at most.
        double average = Double.parseDouble(shown.get(shown.size() - 1).replaceAll("[^0-9.]", ""));
        // A KB/s result fails even when the number is in range. The bound of 6.3 leaves some
        // margin above the server's rate.
        assertTrue(shown.get(shown.size() - 1).endsWith("MB/s") && average > 1 && average < 6.3);

        // With the server gone nothing listens on 8765, so the second run must end in the failure
        // tip.
        stopServer();
        click(test, R.id.start);
        waitFor(() -> dialogText().contains("测速失败"));
    }
}
