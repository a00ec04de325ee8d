/*
 * Takes feedback text and, on submit, opens a mail composer with the subject and body filled in;
 * an empty entry only shows an error tip.
 */
package com.jalnotra.analyzy.activty;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.jalnotra.analyzy.R;
import com.jalnotra.analyzy.base.BaseActivity;

/**
 * Hands the feedback to the mail app, addressed to R.string.feedback_email.
 */
public class FeedBackActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        initTopBar("意见反馈");
        EditText input = findViewById(R.id.input);
        findViewById(R.id.submit).setOnClickListener(v -> {
            // The text is trimmed, so input of only spaces counts as empty and stops at the tip
            // below.
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                showErrorTip(v, "请输入反馈内容");
                return;
            }
            // ACTION_SENDTO with a mailto: URI goes to apps that handle mail; the success tip
            // shows right after the composer starts, whether or not the mail is later sent.
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)))
                    .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "意见反馈")
                    .putExtra(Intent.EXTRA_TEXT, text));
            showSuccessTip(v, "提交成功");
        });
    }
}
