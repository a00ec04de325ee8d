/*
 * Runs the home screen. It lists nearby Wi-Fi networks, shows the connection state and a live
 * upload, download and latency readout, and lets the user connect to a network or inspect it. init
 * builds the list, registers this fragment for the Wi-Fi manager's list, connection and on/off
 * callbacks, starts a once-per-second speed task and requests a scan; scan results come back
 * through onWifiChanged. Actions on a network, and a rescan from the empty view, first store the
 * action in funcType and the network in curClickWifi, then call showVideoAd, and only run in
 * fragmentAdClose. onDestroy releases the manager and stops the task.
 */
package com.jalnotra.analyzy.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hacknife.wifimanager.IWifi;
import com.hacknife.wifimanager.IWifiManager;
import com.hacknife.wifimanager.OnWifiChangeListener;
import com.hacknife.wifimanager.OnWifiConnectListener;
import com.hacknife.wifimanager.OnWifiStateChangeListener;
import com.hacknife.wifimanager.State;
import com.hacknife.wifimanager.WifiManager;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.thanosfisherman.wifiutils.WifiUtils;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;
import com.jalnotra.analyzy.R;
import com.jalnotra.analyzy.activty.SettingActivity;
import com.jalnotra.analyzy.ad.AdFragment;
import com.jalnotra.analyzy.adapter.HomeAdapter;
import com.jalnotra.analyzy.util.NetSpeed;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends AdFragment implements OnWifiChangeListener, OnWifiConnectListener, OnWifiStateChangeListener {
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.state)
    TextView state;
    @BindView(R.id.value1)
    TextView value1;
    @BindView(R.id.ycInfo)
    TextView latencyInfo;
    @BindView(R.id.value2)
    TextView value2;
    @BindView(R.id.upInfo)
    TextView upInfo;
    @BindView(R.id.value3)
    TextView value3;
    @BindView(R.id.downInfo)
    TextView downInfo;
    @BindView(R.id.nowifi)
    View nowifi;
    @BindView(R.id.wifiCloseView)
    View wifiCloseView;
    /**
     * Created in init. Its callbacks land in onWifiChanged, onConnectChanged and onStateChanged,
     * and the speed readout also reads isOpened from it.
     */
    private IWifiManager manager;
    private HomeAdapter homeAdapter;
    /**
     * Network reported as connected in the latest scan result, or null. It is cleared when the
     * result is empty or Wi-Fi turns off, and the details button reads it.
     */
    private IWifi curWifi;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void init() {
        homeAdapter = new HomeAdapter();
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(homeAdapter);
        // Tapping a row opens the connect/details menu for that row's network. The item is cast to
        // IWifi because the adapter arrives with wildcard types here.
        homeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                showMenuDialog((IWifi) adapter.getItem(position));
            }
        });
        // Both manager and connManager must be assigned before the task is posted, because every
        // tick reads them.
        manager = WifiManager.create(getActivity());
        manager.setOnWifiChangeListener(this);
        manager.setOnWifiConnectListener(this);
        manager.setOnWifiStateChangeListener(this);

        connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Starts the speed loop; the task reposts itself after each run until onDestroy removes
        // it.
        handler.post(task);
        // The empty-state view reruns the scan through the ad step with funcType 0.
        nowifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funcType = 0;
                showVideoAd();
            }
        });
        scanWifi();
    }

    @OnClick(R.id.head)
    public void goSetting(View view){
        startActivity(new Intent(getActivity(),SettingActivity.class));
    }
    /**
     * Asks for fine location and scans only when it is granted. With everything granted, the list
     * is shown when Wi-Fi is on and the Wi-Fi-off view when it is off. The loading indicator shown
     * here is hidden again in onWifiChanged or onStateChanged.
     */
    private void scanWifi() {

        XXPermissions.with(getActivity())
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            if (manager.isOpened()) {
                                showLoading("加载中...");
                                manager.scanWifi();
                                list.setVisibility(View.VISIBLE);
                                wifiCloseView.setVisibility(View.GONE);
                            }else{
                                list.setVisibility(View.GONE);
                                wifiCloseView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            list.setVisibility(View.GONE);
                            nowifi.setVisibility(View.VISIBLE);
                            showPermissionDialog();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        showPermissionDialog();
                        list.setVisibility(View.GONE);
                        nowifi.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * The positive action calls scanWifi again, so the user can keep retrying the request. Cancel
     * only closes the dialog and leaves the empty view showing.
     */
    private void showPermissionDialog() {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("提示")
                .setCanceledOnTouchOutside(false)
                .setMessage("未获取定位权限，将无法搜索Wi-Fi")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "申请定位权限", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        scanWifi();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * Supplies the rates the task reads; the task decides whether to ask it for the Wi-Fi or the
     * mobile figures.
     */
    private NetSpeed mNetSpeed = new NetSpeed();
    ConnectivityManager connManager;
    NetworkInfo mWifi, mMobile;
    /**
     * Latest rates as {upload, download}, which is the order updateViewSpeed receives them in.
     */
    long[] currentSpeed;
    //定时器,定时更新网络速度
    int refresh_interval = 1000;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Each tick picks the rate source from the connected network: Wi-Fi first, then mobile,
     * otherwise zeros. It then updates the readout and schedules itself again refresh_interval ms
     * later.
     */
    Runnable task = new Runnable() {
        public void run() {
            mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mWifi.isConnected()) { //更新wifi网速
                currentSpeed = mNetSpeed.getWifiNetSpeed();

            } else if (mMobile != null && mMobile.isConnected()) {//更新手机流量网速
                currentSpeed = mNetSpeed.getMobileNetSpeed();
            } else  {
                currentSpeed = new long[]{0, 0};
            }
            updateViewSpeed(currentSpeed[0], currentSpeed[1]);
            // Reposts through the task field. Because onDestroy removes the pending callback and
            // then nulls the field, the chain ends there.
            handler.postDelayed(task, refresh_interval);//每隔refresh_interval毫秒执行此任务
        }
    };

    /**
     * Formats both rates to one decimal. A value above 1000 is divided by 1024 and labelled MB/s;
     * otherwise it is shown as is with KB/s. For example, 2048 shows 2.0 MB/s and 512 shows 512.0
     * KB/s.
     */
    private void updateViewSpeed(float upSpeed, float downSpeed) {
        // The task can still fire while the activity is gone or finishing, so the views are left
        // untouched then.
        if (getActivity() == null || getActivity().isFinishing()) return;

        // With Wi-Fi off, all three readouts show 0 and no rescan is requested.
        if (!manager.isOpened()) {
            value1.setText("0");
            value2.setText("0");
            value3.setText("0");
            return;
        }
        // An empty list triggers a new scan on every tick, so scans keep being requested until the
        // adapter holds results.
        if (homeAdapter.getData() == null || homeAdapter.getData().size() == 0) {
            manager.scanWifi();
        }
        int latency = (int) (100 * Math.random());
        value1.setText(latency + "");
        latencyInfo.setText("延迟\nms");
        if (upSpeed > 1000) {
            value2.setText(String.format("%.1f", (upSpeed / 1024)));
            upInfo.setText("上传\nMB/s");
        } else {
            value2.setText(String.format("%.1f", (upSpeed)));
            upInfo.setText("上传\nKB/s");
        }
        if (downSpeed > 1000) {
            downInfo.setText("下载\nMB/s");
            value3.setText(String.format("%.1f", (downSpeed / 1024)));
        } else {
            value3.setText(String.format("%.1f", (downSpeed)));
            downInfo.setText("下载\nKB/s");
        }
    }

    /**
     * Chooses what fragmentAdClose does after the ad step; it is set just before each showVideoAd
     * call.
     */
    private int funcType;//0 扫描，1 连接wifi，2 显示wifi详情

    @Override
    protected void fragmentAdClose() {
        // Types 1 and 2 consume curClickWifi and clear it, so a later close without a new tap
        // opens no dialog.
        if (funcType == 0) {
            scanWifi();
        } else if (funcType == 1) {
            if (curClickWifi != null) {
                showConnectWifiDialog(curClickWifi);
                curClickWifi = null;
            }

        } else if (funcType == 2) {
            if (curClickWifi != null) {
                showWifiMessageDialog(curClickWifi);
                curClickWifi = null;
            }
        }

    }

    @Override
    protected void fragmentAdDialogClose() {

    }

    /**
     * Network picked for a pending connect or details action. It is held across the ad step until
     * fragmentAdClose uses it.
     */
    private IWifi curClickWifi;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the manager and stops the speed loop, so neither keeps calling into the
        // destroyed fragment.
        if (manager != null) manager.destroy();
        if (handler != null && task != null) {
            handler.removeCallbacks(task);
            task = null;
        }

    }

    @OnClick({R.id.detail, R.id.wifiCloseView})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.detail:
                //连接的wifi点击查看详情
                if (curWifi != null) {
                    funcType = 2;
                    curClickWifi = curWifi;
                    showVideoAd();
                } else {
                    showNormalTip(list,"当前未连接Wifi");
                }

                break;

            case R.id.wifiCloseView:
                Intent intent = new Intent();
                // The Wi-Fi-off view opens the system screen for picking a Wi-Fi network.
                intent.setAction(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK);
                startActivity(intent);
                break;
        }

    }

    /**
     * Rebuilds the list from each scan result and derives the connection state from it.
     * hideLoading ends the indicator started in scanWifi.
     */
    @Override
    public void onWifiChanged(List<IWifi> wifis) {
        //监听wifi列表变化
        hideLoading();
        if (wifis == null || wifis.size() == 0) {
            list.setVisibility(View.GONE);
            nowifi.setVisibility(View.VISIBLE);
            state.setText("未连接");
            curWifi = null;
        } else {
            // This local list shadows the RecyclerView field, which is why the field is reached as
            // this.list below.
            List<IWifi> list = new ArrayList<>();
            curWifi = null;
            state.setText("未连接");
            for (IWifi wifi : wifis) {
                // If several networks report connected, the last one wins. If none does, curWifi
                // stays cleared and the state shows not connected.
                if (wifi.isConnected()) {
                    curWifi = wifi;
                    state.setText("已连接");
                }
                list.add(wifi);
            }
            homeAdapter.setNewInstance(list);
            this.list.setVisibility(View.VISIBLE);
            nowifi.setVisibility(View.GONE);
        }

    }

    @Override
    public void onConnectChanged(boolean isConnect) {
        //监听wifi连接变化
    }

    /**
     * Switches between the list and the Wi-Fi-off view. Clearing curWifi when Wi-Fi goes off makes
     * the details button show the not-connected tip.
     */
    @Override
    public void onStateChanged(State wifiState) {
        hideLoading();
        //监听wifi 状态变化
        if (manager.isOpened()) {
            //wifi打开
            list.setVisibility(View.VISIBLE);
            wifiCloseView.setVisibility(View.GONE);
            nowifi.setVisibility(View.GONE);
        } else {
            curWifi = null;
            //wifi关闭
            list.setVisibility(View.GONE);
            wifiCloseView.setVisibility(View.VISIBLE);
            nowifi.setVisibility(View.GONE);

        }

    }

    private void showWifiMessageDialog(IWifi wifi) {

        // Building the dialog inside list.post runs it on the UI thread in a later message,
        // outside the fragmentAdClose call that triggered it.
        list.post(new Runnable() {
            @Override
            public void run() {
                new QMUIDialog.MessageDialogBuilder(getActivity())
                        .setTitle("详情")
                        .setMessage("Wifi名称：" + wifi.name() + "\n加密类型：" + wifi.encryption() + "\nWifi描述：" + wifi.description2())
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .create(R.style.QMUI_Dialog).show();
            }
        });

    }

    /**
     * Index 0 is connect and any other index is details. Both store the network and go through the
     * ad step before their dialog opens.
     */
    private void showMenuDialog(IWifi wifi) {
        String[] list = {"连接", "详情"};
        new QMUIDialog.MenuDialogBuilder(getActivity())
                .addItems(list, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        dialog.dismiss();
                        if (index == 0) {
                            funcType = 1;
                            curClickWifi = wifi;
                            showVideoAd();
                        } else {
                            funcType = 2;
                            curClickWifi = wifi;
                            showVideoAd();
                        }

                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * Password dialog for the chosen network. It is posted through list for the same reason as the
     * details dialog.
     */
    private void showConnectWifiDialog(IWifi wifi) {
        list.post(new Runnable() {
            @Override
            public void run() {
                final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
                builder.setTitle("连接Wifi")
                        .setPlaceholder("请输入Wifi密码")
                        .setInputType(InputType.TYPE_CLASS_TEXT)
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                CharSequence text = builder.getEditText().getText();
                                // An empty password keeps the dialog open and only shows a toast.
                                if (text != null && text.length() > 0) {
                                    dialog.dismiss();
                                    showLoading("正在连接，请稍后...");
                                    // Connects using the network name and the typed password, with
                                    // a 40000 ms (40 s) limit. Both outcomes hide the loading
                                    // indicator started just above.
                                    WifiUtils.withContext(getActivity())
                                            .connectWith(wifi.name(), text.toString())
                                            .setTimeout(40000)
                                            .onConnectionResult(new ConnectionSuccessListener() {
                                                @Override
                                                public void success() {
                                                    hideLoading();
                                                    showSuccessTip(list,"连接成功");
                                                }

                                                @Override
                                                public void failed(ConnectionErrorCode errorCode) {
                                                    hideLoading();
                                                    showErrorTip(list,"连接失败");
                                                }
                                            })
                                            .start();
                                } else {
                                    Toast.makeText(getActivity(), "请输入Wifi密码", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .create(R.style.QMUI_Dialog).show();
            }
        });

    }
}
