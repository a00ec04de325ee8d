/*
 * Shows the app name and the installed version name under the title 关于我们, in the shared text
 * layout.
 */
package com.jalnotra.analyzy.activty;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.jalnotra.analyzy.R;
import com.jalnotra.analyzy.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_text;
    }

    @Override
    protected void init() {
        initTopBar("关于我们");
        String version;
        try {
            // Looks up this package's own info; if that throws NameNotFoundException, the line
            // ends at 版本号： with no version after it.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        ((TextView) findViewById(R.id.content)).setText(getString(R.string.app_name) + "\n版本号：" + version);
    }
}
