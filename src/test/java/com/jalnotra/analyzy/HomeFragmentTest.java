/*
 * Tests the home tab through MainActivity. Robolectric's WifiManager, ConnectivityManager and
 * TrafficStats shadows supply the scan results, connection info and byte counts. Each test sets up
 * the radio and starts the app, with or without the location permission. It then sends the system
 * broadcasts the tab reacts to. Finally it checks the list, the no-Wi-Fi and Wi-Fi-off views, the
 * dialogs and the speed readouts.
 */
package com.jalnotra.analyzy;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotra.analyzy.activty.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Arrays;

// Robolectric's Wi-Fi and connectivity shadows play the radio.
public class HomeFragmentTest extends AppTest {
    /**
     * Instance fields, made anew for each test together with Robolectric's fresh application, so
     * each test works on its own WifiManager.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    /**
     * A connected Wi-Fi NetworkInfo, shared by the connect test's broadcast and the speed test;
     * the arguments are detailed state, type, subtype, availability and state.
     */
    private static final NetworkInfo CONNECTED = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);

    /**
     * Builds one scan hit whose BSSID ends in the SSID's length; for example, Cafe gives
     * 02:00:00:00:00:04, which the details test reads back. 2412 MHz is channel 1 in the 2.4 GHz
     * band.
     */
    private static ScanResult network(String ssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = "02:00:00:00:00:0" + ssid.length();
        result.capabilities = capabilities;
        result.level = level;
        result.frequency = 2412;
        return result;
    }

    // What the next scan finds, and the network that the device is connected to (null: none).
    private void radio(String connected, ScanResult... found) {
        // Replaces the scan list; with no networks passed, the next scan finds nothing.
        shadowOf(wifi).setScanResults(Arrays.asList(found));
        // A fresh WifiInfo on each call, so a null name leaves the network id at -1 and the app
        // sees no connection.
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (connected != null) {
            shadowOf(info).setSSID(connected);
            // Any id other than -1 marks the device as associated with the named network.
            shadowOf(info).setNetworkId(1);
        }
        shadowOf(wifi).setConnectionInfo(info);
    }

    private MainActivity startGranted() {
        // Granted before start, so no permission dialog is expected on launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        return startApp();
    }

    private static View row(Activity activity, int position) {
        // Only bound rows have a view holder, so this reads rows the RecyclerView has laid out.
        return ((RecyclerView) activity.findViewById(R.id.list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String visibility(Activity activity) {
        // The order is list, no-Wi-Fi view, Wi-Fi-off view. VISIBLE is 0 and GONE is 8, so "8 0 8"
        // means only the no-Wi-Fi view shows.
        return activity.findViewById(R.id.list).getVisibility() + " " + activity.findViewById(R.id.nowifi).getVisibility()
                + " " + activity.findViewById(R.id.wifiCloseView).getVisibility();
    }

    @Test
    public void listsScannedNetworks() {
        // Three hits at -45, -95 and -65 dBm; the icons expected below tie these levels to
        // single4, single1 and single3.
        radio("Home", network("Home", "[WPA2-PSK-CCMP][ESS]", -45), network("Cafe", "[ESS]", -95),
                network("Office", "[WEP]", -65));
        MainActivity activity = startGranted();
        assertEquals("已连接", text(activity, R.id.state));
        // All three scan hits become rows, the weak -95 dBm one included.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
        // Row text is each visible TextView on its own line: the connected row adds 已连接, and the
        // lock appears for WPA2 and WEP but not for [ESS] alone.
        String[] rows = {"Home\n已连接\n🔒\n", "Cafe\n", "Office\n🔒\n"};
        int[] icons = {R.mipmap.home_wifi_single4, R.mipmap.home_wifi_single1, R.mipmap.home_wifi_single3};
        for (int i = 0; i < 3; i++) {
            assertEquals(rows[i], text(row(activity, i)));
            ImageView signal = row(activity, i).findViewById(R.id.signal);
            // getCreatedFromResId tells which mipmap the signal drawable was loaded from.
            assertEquals(icons[i], shadowOf(signal.getDrawable()).getCreatedFromResId());
        }
        // With the permission granted beforehand, no dialog should be open.
        assertNull(dialog());
    }

    // Answers the system's permission dialog that the activity opened last.
    private void answerPermission(Activity activity, int result) {
        // The permission request goes out as an activity started for a result; the system's answer
        // is replayed as a result carrying the permission names and results extras.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{ACCESS_FINE_LOCATION})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        idle();
    }

    @Test
    public void refusedPermissionShowsNoWifiAndAsksAgain() {
        MainActivity activity = startApp();
        // Kept so that later the test can check that the dialog's button made a new request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        answerPermission(activity, PackageManager.PERMISSION_DENIED);
        // Denied: the list is gone, the no-Wi-Fi view shows, and the Wi-Fi-off view is gone, with
        // a dialog explaining that Wi-Fi cannot be searched.
        assertEquals(GONE + " " + VISIBLE + " " + GONE, visibility(activity));
        assertTrue(dialogText().contains("未获取定位权限，将无法搜索Wi-Fi"));

        clickInDialog("申请定位权限");
        // A different request object proves that a second permission request was made.
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
        radio(null, network("Cafe", "[ESS]", -50));
        // Granted in the application shadow as well as in the answer, so later permission checks
        // also pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        // With the permission granted and one hit found, the list shows and both fallback views
        // are hidden.
        assertEquals(VISIBLE + " " + GONE + " " + GONE, visibility(activity));
    }

    @Test
    public void wifiOffShowsItsViewThatOpensThePicker() {
        // Wi-Fi is disabled before start, so the home tab opens on the Wi-Fi-off view.
        wifi.setWifiEnabled(false);
        MainActivity activity = startGranted();
        assertEquals(GONE + " " + GONE + " " + VISIBLE, visibility(activity));
        click(activity, R.id.wifiCloseView);
        // Tapping that view starts the system's Wi-Fi picker.
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, nextStarted().getAction());

        wifi.setWifiEnabled(true);
        // After the enabled-state broadcast, the tab switches back to the list.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        idle();
        assertEquals(VISIBLE + " " + GONE + " " + GONE, visibility(activity));
    }

    @Test
    public void emptyScanShowsNoWifiAndItsTapScansAgain() {
        // No scan hits and no connection.
        radio(null);
        MainActivity activity = startGranted();
        // The scan broadcast makes the tab read the empty result, which shows the no-Wi-Fi view
        // and the 未连接 state.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        assertEquals(GONE + " " + VISIBLE + " " + GONE, visibility(activity));
        assertEquals("未连接", text(activity, R.id.state));

        radio(null, network("Cafe", "[ESS]", -50));
        // Tapping the no-Wi-Fi view scans again and picks up Cafe as the only row.
        click(activity, R.id.nowifi);
        assertEquals(VISIBLE + " " + GONE + " " + GONE, visibility(activity));
        assertEquals("Cafe\n", text(row(activity, 0)));
    }

    @Test
    public void detailsOfATappedOrTheConnectedNetwork() {
        radio(null, network("Home", "[WPA2-PSK-CCMP][ESS]", -45), network("Cafe", "[ESS]", -95));
        MainActivity activity = startGranted();
        // With nothing connected, the details button shows a dialog saying no Wi-Fi is connected.
        click(activity, R.id.detail);
        assertTrue(dialogText().contains("当前未连接Wifi"));

        // Tapping row 1 (Cafe) opens a dialog with a 详情 entry. Its details show open encryption as
        // 无, plus the BSSID and level set by network().
        row(activity, 1).performClick();
        idle();
        clickInDialog("详情");
        assertTrue(dialogText().contains("Wifi名称：Cafe\n加密类型：无\nWifi描述：BSSID 02:00:00:00:00:04，信号 -95dBm"));

        // Now connected to Home; after a new scan broadcast, the details button describes Home
        // with WPA2 read from its capabilities.
        radio("Home", network("Home", "[WPA2-PSK-CCMP][ESS]", -45));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        click(activity, R.id.detail);
        assertTrue(dialogText().contains("Wifi名称：Home\n加密类型：WPA2"));

        // Disconnected again: after the next scan, the state reads 未连接 and the details report no
        // connection.
        radio(null, network("Home", "[WPA2-PSK-CCMP][ESS]", -45));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        click(activity, R.id.detail);
        assertEquals("未连接", text(activity, R.id.state));
        assertTrue(dialogText().contains("当前未连接Wifi"));
    }

    /**
     * Opens row 0's dialog, picks 连接, types the password into QMUI's edit dialog and confirms.
     */
    private static void askToConnect(MainActivity activity, String password) {
        row(activity, 0).performClick();
        idle();
        clickInDialog("连接");
        ((EditText) dialog().findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_edit_input)).setText(password);
        clickInDialog("确定");
    }

    @Test
    public void connectNeedsAPasswordAndReportsTheSystemsAnswer() {
        radio(null, network("Cafe", "[WPA2-PSK-CCMP]", -50));
        MainActivity activity = startGranted();
        // An empty password is refused with a toast, and the password dialog stays open for
        // another try.
        askToConnect(activity, "");
        assertEquals("请输入Wifi密码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog() != null && dialogText().contains("连接Wifi"));

        ((EditText) dialog().findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_edit_input)).setText("secret");
        clickInDialog("确定");
        // The saved network holds the password in double quotes, the form WifiConfiguration takes
        // for a passphrase.
        assertEquals("\"secret\"", wifi.getConfiguredNetworks().get(0).preSharedKey);
        radio("Cafe");
        // Once the connection info names Cafe and a network-state broadcast carries a connected
        // NetworkInfo, the app reports 连接成功.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, CONNECTED));
        idle();
        assertTrue(dialogText().contains("连接成功"));

        askToConnect(activity, "secret");
        // With no such broadcast, advancing the simulated clock 40 seconds leads to 连接失败, so the
        // app gives up within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertTrue(dialogText().contains("连接失败"));

        // addNetwork now fails in the shadow, and 连接失败 shows without any clock advance.
        shadowOf(wifi).setAddNetworkFailure();
        askToConnect(activity, "secret");
        assertTrue(dialogText().contains("连接失败"));
    }

    @Test
    public void liveSpeedEverySecond() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is marked connected, and the totals start at zero before launch, so the first
        // reading counts only the bytes set below.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, CONNECTED);
        ShadowTrafficStats.setTotalTxBytes(0);
        ShadowTrafficStats.setTotalRxBytes(0);
        MainActivity activity = startGranted();

        // Worked numbers: 512 KB up and 2048 KB down in one second give 512.0 KB/s and 2048 KB/s,
        // and the download shows as 2.0 MB/s with its unit label changed.
        ShadowTrafficStats.setTotalTxBytes(512 * 1024);
        ShadowTrafficStats.setTotalRxBytes(2048 * 1024);
        // idleFor moves the simulated clock one second, which runs the once-a-second update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("延迟\nms 上传\nKB/s 512.0 下载\nMB/s 2.0", text(activity, R.id.ycInfo) + " " + text(activity, R.id.upInfo)
                + " " + text(activity, R.id.value2) + " " + text(activity, R.id.downInfo) + " " + text(activity, R.id.value3));

        wifi.setWifiEnabled(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With Wi-Fi off, latency, upload and download each read 0.
        assertEquals("000", text(activity, R.id.value1) + text(activity, R.id.value2) + text(activity, R.id.value3));

        // A Wi-Fi-only device, off every network.
        wifi.setWifiEnabled(true);
        // Wi-Fi is enabled but disconnected, and there is no mobile network, so both speeds read
        // 0.0.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0.0 0.0", text(activity, R.id.value2) + " " + text(activity, R.id.value3));
    }
}
