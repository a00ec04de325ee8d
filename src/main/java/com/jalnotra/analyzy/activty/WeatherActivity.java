/*
 * Looks up a city's weather off the main thread. The query button reads the city and fetches JSON
 * from the weather URL with the city appended, URL-encoded. Gson parses the reply into WeatherRsp,
 * and the result goes back to the UI thread. showWeather hides the loading indicator, then shows
 * the city, temperature and the ganmao text and fills the forecast list. A failed request, or a
 * reply without data, shows an error tip.
 */
package com.jalnotra.analyzy.activty;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalnotra.analyzy.R;
import com.jalnotra.analyzy.adapter.WeatherAdapter;
import com.jalnotra.analyzy.base.BaseActivity;
import com.jalnotra.analyzy.entity.WeatherRsp;
import com.jalnotra.analyzy.entity.WeatherSingle;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks R.string.weather_url for a city's weather and shows it with its forecast.
 */
public class WeatherActivity extends BaseActivity {
    private final WeatherAdapter weatherAdapter = new WeatherAdapter();
    private TextView content;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_weather;
    }

    @Override
    protected void init() {
        initTopBar("天气查询");
        content = findViewById(R.id.content);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(weatherAdapter);
        EditText input = findViewById(R.id.input);
        findViewById(R.id.query).setOnClickListener(v -> {
            String city = input.getText().toString().trim();
            if (city.isEmpty()) {
                showNormalTip(v, "请输入城市");
                return;
            }
            // The loading indicator shown here is hidden only in showWeather, which runs for every
            // outcome, failures included.
            showLoading("查询中...");
            new Thread(() -> {
                WeatherRsp rsp;
                try (InputStreamReader reader = new InputStreamReader(
                        new URL(getString(R.string.weather_url) + URLEncoder.encode(city, "UTF-8")).openStream(), "UTF-8")) {
                    rsp = new Gson().fromJson(reader, WeatherRsp.class);
                } catch (Exception e) {
                    // Any failure, whether network or parsing, becomes null, so showWeather
                    // reports every failure in one place.
                    rsp = null;
                }
                // The result is copied to an effectively final local so the lambda below can
                // capture it.
                WeatherRsp result = rsp;
                runOnUiThread(() -> showWeather(v, result));
            }).start();
        });
    }

    private void showWeather(View view, WeatherRsp rsp) {
        hideLoading();
        // A reply that parsed but has no data object counts as a failure, like a null reply.
        if (rsp == null || rsp.getData() == null) {
            showErrorTip(view, "查询失败");
            return;
        }
        WeatherSingle data = rsp.getData();
        content.setText(data.getCity() + "\n当前温度：" + data.getWendu() + "℃\n" + data.getGanmao());
        weatherAdapter.setNewInstance(data.getForecast());
    }
}
