/*
 * Shows a tools screen with a titled top bar and three entries. Each entry goes through
 * showVideoAd before opening a screen. A click only records which view was tapped; fragmentAdClose
 * later reads that id and opens the network-tool screen (mode 1), the weather screen or the
 * speed-test screen.
 */
package com.jalnotra.analyzy.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.jalnotra.analyzy.R;
import com.jalnotra.analyzy.activty.NetUtilActivity;
import com.jalnotra.analyzy.activty.SpeedTestActivity;
import com.jalnotra.analyzy.activty.WeatherActivity;
import com.jalnotra.analyzy.ad.AdFragment;

public class BaoxiangFragment extends AdFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baoxiang_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("工具箱");
    }

    /**
     * Id of the last tapped entry. It stays 0 until the first click, and then fragmentAdClose
     * matches no case and does nothing.
     */
    private int clickId;

    @OnClick({R.id.func2, R.id.func3,R.id.func4})
    public void onClick(View view) {
        clickId = view.getId();
        showVideoAd();

    }

    @Override
    protected void fragmentAdClose() {
        switch (clickId) {
            case R.id.func2:
                NetUtilActivity.showNetUtil(getActivity(), 1);
                break;
            case R.id.func3:
                startActivity(new Intent(getActivity(), WeatherActivity.class));
                break;
            case R.id.func4:
                startActivity(new Intent(getActivity(), SpeedTestActivity.class));
                break;
        }
    }

    @Override
    protected void fragmentAdDialogClose() {

    }
}
