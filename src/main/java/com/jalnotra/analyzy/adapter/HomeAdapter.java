/*
 * Binds each IWifi entry to a home_item row: the name, two flags shown or hidden by isConnected
 * and isEncrypt, and one of five signal icons picked from the magnitude of level().
 */
package com.jalnotra.analyzy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hacknife.wifimanager.IWifi;
import com.jalnotra.analyzy.R;

public class HomeAdapter extends BaseQuickAdapter<IWifi, BaseViewHolder> {
    public HomeAdapter() {
        super(R.layout.home_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, IWifi item) {
        helper.setText(R.id.name, item.name());
        helper.setVisible(R.id.yilianjie, item.isConnected());
        helper.setVisible(R.id.anquan, item.isEncrypt());
        // The sign is dropped so the bands test magnitude; a level of -65 becomes 65, lands in
        // 50–69 and shows home_wifi_single3, while 110 or more falls through to single0.
        int level = Math.abs(item.level());
        if (level < 50) {
            helper.setImageResource(R.id.signal, R.mipmap.home_wifi_single4);
        } else if (level >= 50 && level < 70) {
            helper.setImageResource(R.id.signal, R.mipmap.home_wifi_single3);
        } else if (level >= 70 && level < 90) {
            helper.setImageResource(R.id.signal, R.mipmap.home_wifi_single2);
        } else if (level >= 90 && level < 110) {
            helper.setImageResource(R.id.signal, R.mipmap.home_wifi_single1);
        } else {
            helper.setImageResource(R.id.signal, R.mipmap.home_wifi_single0);
        }
    }

}
