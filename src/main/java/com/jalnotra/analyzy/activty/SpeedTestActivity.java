package com.jalnotra.analyzy.activty;

import android.view.View;
import android.widget.TextView;

import com.jalnotra.analyzy.R;
import com.jalnotra.analyzy.base.BaseActivity;
import com.jalnotra.analyzy.entity.SpeedInfo;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads from R.string.speed_test_url and shows the speed in KB/s, or MB/s above 1000.
 */
public class SpeedTestActivity extends BaseActivity {
    /**
     * Nanoseconds between two speed updates, about twice a second.
     */
    private static final long INTERVAL = 500_000_000L;
    private TextView content;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_speed_test;
    }

    @Override
    protected void init() {
        initTopBar("网络测速");
        content = findViewById(R.id.content);
        findViewById(R.id.start).setOnClickListener(v -> {
            v.setEnabled(false);
            content.setText("测速中...");
            new Thread(() -> download(v)).start();
        });
    }

    private void download(View view) {
        try (InputStream in = new URL(getString(R.string.speed_test_url)).openStream()) {
            byte[] buffer = new byte[8192];
            long start = System.nanoTime(), last = start, total = 0, sinceLast = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                total += read;
                sinceLast += read;
                long now = System.nanoTime();
                if (now - last >= INTERVAL) {
                    SpeedInfo info = speedInfo(sinceLast, now - last, total, now - start);
                    runOnUiThread(() -> showSpeed(info, false));
                    last = now;
                    sinceLast = 0;
                }
            }
            long now = System.nanoTime();
            SpeedInfo info = speedInfo(sinceLast, now - last, total, now - start);
            runOnUiThread(() -> showSpeed(info, true));
        } catch (Exception e) {
            runOnUiThread(() -> {
                view.setEnabled(true);
                showErrorTip(view, "测速失败");
            });
        }
    }

    private static SpeedInfo speedInfo(long bytes, long nanos, long totalBytes, long totalNanos) {
        SpeedInfo info = new SpeedInfo();
        info.setNowSpeed(bytes * 1e9 / 1024 / Math.max(1, nanos));
        info.setAveSpeed(totalBytes * 1e9 / 1024 / Math.max(1, totalNanos));
        return info;
    }

    private void showSpeed(SpeedInfo info, boolean done) {
        if (done) {
            findViewById(R.id.start).setEnabled(true);
            content.setText("平均速度：" + format(info.getAveSpeed()));
        } else {
            content.setText("当前速度：" + format(info.getNowSpeed()) + "\n平均速度：" + format(info.getAveSpeed()));
        }
    }

    private static String format(double speed) {
        return speed > 1000 ? String.format("%.1f MB/s", speed / 1024) : String.format("%.1f KB/s", speed);
    }
}
