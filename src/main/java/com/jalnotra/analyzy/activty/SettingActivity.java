package com.jalnotra.analyzy.activty;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalnotra.analyzy.R;
import com.jalnotra.analyzy.base.BaseActivity;
import com.jalnotra.analyzy.fragment.MineFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Settings: the 我的 tab's four entries, which open the same screens, under its own title.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init() {
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                initTopBar("设置");
            }
        }, false);
        getSupportFragmentManager().beginTransaction().add(R.id.container, new MineFragment()).commit();
    }
}
