/*
 * Shows one of two long texts from string resources in the text layout, chosen by the type extra
 * that showRule passes.
 */
package com.jalnotra.analyzy.activty;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.jalnotra.analyzy.R;
import com.jalnotra.analyzy.base.BaseActivity;

/**
 * Type 1 shows the user agreement, 0 the privacy policy.
 */
public class PrivacyActivity extends BaseActivity {

    public static void showRule(Context context, int type) {
        context.startActivity(new Intent(context, PrivacyActivity.class).putExtra("type", type));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_text;
    }

    @Override
    protected void init() {
        // A missing extra reads as 0, so the privacy policy is the default; any value other than 1
        // also gives it.
        boolean agreement = getIntent().getIntExtra("type", 0) == 1;
        initTopBar(agreement ? "用户协议" : "隐私政策");
        ((TextView) findViewById(R.id.content)).setText(agreement ? R.string.user_agreement : R.string.privacy_policy);
    }
}
