/*
 * Base for the app's QMUI activities, setting up each screen in a fixed order and cleaning up in
 * onDestroy. It adds a top bar helper, a non-cancelable loading dialog and tip dialogs that close
 * themselves. Video and dialog ads are requested through AdManager; their close events arrive over
 * EventBus on the main thread and reach only the requesting activity through adCloseCallBack or
 * adDialogCloseCallBack.
 */
package com.jalnotra.analyzy.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.jalnotra.analyzy.R;
import com.jalnotra.analyzy.ad.ADCloseEvent;
import com.jalnotra.analyzy.ad.ADDialogCloseEvent;
import com.jalnotra.analyzy.ad.AdManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends QMUIActivity {
    // 广告
    protected boolean isShowDialog = false;
    /**
     * Class name of the activity that last asked for a video ad; being static, one value is shared
     * by all activities, so adClose can pick out the requester among every subscriber.
     */
    public static String curVideoClass;

    public static final int TIP_DURATION = 1000;

    protected Context mContext;
    protected Activity activity;

    private QMUITipDialog loadingDialog;
    private QMUITipDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity事件订阅
        EventBus.getDefault().register(this);
        mContext = this;
        activity = BaseActivity.this;

        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // The layout must be set before ButterKnife.bind below, which looks up the annotated views
        // in it; init runs last so subclasses can use the bound views and whatever initAd
        // prepared.
        setContentView(getContentViewId());

        // 设置状态栏字体黑色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only on API 23 and up, where the light status bar flag exists: the layout is drawn
            // behind the status bar and the status bar icons turn dark.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        ButterKnife.bind(this);
        initAd();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 活动注销事件
        EventBus.getDefault().unregister(this);

        // Cancelling and clearing both dialogs keeps them from outliving the destroyed window.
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
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }


    protected abstract int getContentViewId();

    protected abstract void init();

    protected void initAd() {

    }

    /**
     * Titles the layout's R.id.topbar and gives it a back button that finishes the activity.
     */
    protected void initTopBar(String title) {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    public void showLoading(String tip) {
        // Dismisses any earlier loading dialog so only one is open; setCancelable(false) stops
        // back presses from closing it, so callers must end it with hideLoading.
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
        // Replaces tipDialog and schedules dismissTip on the given view after TIP_DURATION, 1000
        // ms; the posted task closes whatever tipDialog holds when it runs. The three tip methods
        // below work the same way with other icons.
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
        }, TIP_DURATION);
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
        }, TIP_DURATION);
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
        }, TIP_DURATION);
    }

    public void showNoIconTip(View view, String tip) {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING)
                .setTipWord(tip)
                .create();
        tipDialog.show();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissTip();
            }
        }, TIP_DURATION);
    }

    private void dismissTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    protected void showVideoAd() {
        // Records the requesting class before the ad is shown so that only its adClose handler
        // reacts to the shared close event.
        curVideoClass = getClass().getName();
        // 显示广告
        AdManager.getInstance().setActivity(activity).showVideoAd();
    }

    protected void loadDialogAd() {
        isShowDialog = true;
        // 显示广告
        AdManager.getInstance().setActivity(activity).loadDialogAd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent adCloseEvent) {
        // Every registered activity receives this event; only the one whose class name matches
        // curVideoClass runs the callback, and clearing the field makes later close events do
        // nothing until another request.
        if (getClass().getName().equals(curVideoClass)) {
            curVideoClass = null;
            adCloseCallBack();
        }
    }

    protected void adCloseCallBack() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent adDialogCloseEvent) {
        // The flag is reset before the callback so each dialog ad request yields at most one
        // adDialogCloseCallBack.
        if (isShowDialog) {
            isShowDialog = false;
            adDialogCloseCallBack();
        }
    }

    protected void adDialogCloseCallBack() {

    }
}
