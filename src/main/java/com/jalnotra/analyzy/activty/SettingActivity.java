package com.jalnotra.analyzy.activty;

import com.jalnotra.analyzy.R;
import com.jalnotra.analyzy.base.BaseActivity;

/**
 * Settings: the 我的 tab's fragment, whose four entries open the same screens, under its own title.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init() {
        initTopBar("设置");
    }
}
