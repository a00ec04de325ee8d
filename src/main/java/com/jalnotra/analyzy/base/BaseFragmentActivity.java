/*
 * Base for QMUI activities that host fragments, with the same startup order as BaseActivity (enter
 * animation, layout, ButterKnife binding, initAd, init) and the same loading and tip dialogs, but
 * without EventBus registration, ad callbacks or status bar changes.
 */
package com.jalnotra.analyzy.base;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.jalnotra.analyzy.R;

public abstract class BaseFragmentActivity extends QMUIFragmentActivity {

    private QMUITipDialog loadingDialog;
    private QMUITipDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // The layout is set before binding so ButterKnife finds the views; init runs after initAd.
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        initAd();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and nulling the dialogs on destroy keeps them from outliving the window.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }

        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The back animation is applied after super.finish so leaving mirrors the enter animation
        // set in onCreate.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }


    protected abstract int getContentViewId();

    protected abstract void init();

    protected void initAd() {

    }

    public void showLoading(String tip) {
        // Only one loading dialog is kept; a back press cannot close it, so callers must pair it
        // with hideLoading.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(tip)
                .create();
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showErrorTip(View view, String error) {
        // Each tip replaces tipDialog and is closed after BaseActivity.TIP_DURATION, 1000 ms, by a
        // task posted on the given view; that task acts on whichever tip is current when it runs.
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(error)
                .create();
        tipDialog.show();

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissTip();
            }
        }, BaseActivity.TIP_DURATION);
    }

    public void showSuccessTip(View view, String tip) {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(tip)
                .create();
        tipDialog.show();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissTip();
            }
        }, BaseActivity.TIP_DURATION);
    }

    public void showNormalTip(View view, String tip) {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(tip)
                .create();
        tipDialog.show();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissTip();
            }
        }, BaseActivity.TIP_DURATION);
    }

    private void dismissTip() {
        // Does nothing if no tip exists or it has already closed.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

}
