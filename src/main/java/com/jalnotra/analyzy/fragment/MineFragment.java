/*
 * Shows the profile screen with a titled top bar and four entries that open their screens straight
 * away. It extends BaseFragment rather than the ad-aware fragment, so no ad step runs before
 * navigation.
 */
package com.jalnotra.analyzy.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.jalnotra.analyzy.R;
import com.jalnotra.analyzy.activty.AboutActivity;
import com.jalnotra.analyzy.activty.FeedBackActivity;
import com.jalnotra.analyzy.activty.PrivacyActivity;
import com.jalnotra.analyzy.base.BaseFragment;

public class MineFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("我的");
    }

    @OnClick({R.id.about,R.id.userrule,R.id.privacy,R.id.feedback})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.about:
                startActivity(new Intent(getActivity(),AboutActivity.class));
                break;
            case R.id.userrule:
                // The user-rules and privacy entries share PrivacyActivity.showRule and differ
                // only by the mode argument: 1 here and 0 below.
                PrivacyActivity.showRule(getActivity(),1);
                break;
            case R.id.privacy:
                PrivacyActivity.showRule(getActivity(),0);
                break;
            case R.id.feedback:
                startActivity(new Intent(getActivity(),FeedBackActivity.class));
                break;
        }
    }
}
