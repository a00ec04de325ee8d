package com.jalnotra.analyzy.ad;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

/**
 * Stands in for the ad network, which is not rebuilt here: no ad is shown, and each one is
 * reported closed at once by posting the matching event.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    private Activity activity;

    public static AdManager getInstance() {
        return instance;
    }

    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void showVideoAd() {
        EventBus.getDefault().post(new ADCloseEvent());
    }

    public void loadDialogAd() {
        EventBus.getDefault().post(new ADDialogCloseEvent());
    }
}
