/*
 * Keeps each fragment on EventBus from onCreate to onDestroy and routes ad-close events to the
 * subclass hooks. showVideoAd writes the fragment's class name into the shared
 * BaseActivity.curVideoClass before asking AdManager for the ad. A dialog close calls
 * fragmentAdDialogClose in every registered instance, with no such check.
 */
package com.jalnotra.analyzy.ad;

import android.os.Bundle;

import com.jalnotra.analyzy.base.BaseActivity;
import com.jalnotra.analyzy.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A BaseFragment that shows ads as BaseActivity does: fragmentAdClose runs only in the class that
 * last asked for a video ad.
 */
public abstract class AdFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops a destroyed fragment from receiving events and from being held by
        // EventBus.
        EventBus.getDefault().unregister(this);
    }

    protected void showVideoAd() {
        // The marker is set before the ad is requested, because AdManager.showVideoAd posts the
        // close event straight away, inside this call.
        BaseActivity.curVideoClass = getClass().getName();
        AdManager.getInstance().setActivity(getActivity()).showVideoAd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent adCloseEvent) {
        if (getClass().getName().equals(BaseActivity.curVideoClass)) {
            // Cleared before the hook runs, so a second close event does not run it again.
            BaseActivity.curVideoClass = null;
            fragmentAdClose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent adDialogCloseEvent) {
        fragmentAdDialogClose();
    }

    protected abstract void fragmentAdClose();

    protected abstract void fragmentAdDialogClose();
}
