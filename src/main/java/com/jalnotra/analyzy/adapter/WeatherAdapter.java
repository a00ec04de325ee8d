/*
 * Fills each item_weather row from a WeatherForecast, showing date and type as given and the wendu
 * text as the high value, then " - ", then the low value.
 */
package com.jalnotra.analyzy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalnotra.analyzy.R;
import com.jalnotra.analyzy.entity.WeatherForecast;

public class WeatherAdapter extends BaseQuickAdapter<WeatherForecast, BaseViewHolder> {
    public WeatherAdapter() {
        super(R.layout.item_weather);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherForecast item) {
        helper.setText(R.id.date, item.getDate());
        helper.setText(R.id.type, item.getType());
        helper.setText(R.id.wendu, item.getHigh() + " - " + item.getLow());
    }

}
