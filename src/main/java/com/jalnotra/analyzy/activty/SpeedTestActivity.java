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
                if (System.nanoTime() - last >= INTERVAL) {
                    last = showSpeed(sinceLast, last, total, start, false);
                    sinceLast = 0;
                }
            }
            showSpeed(sinceLast, last, total, start, true);
        } catch (Exception e) {
            runOnUiThread(() -> {
                view.setEnabled(true);
                showErrorTip(view, "测速失败");
            });
        }
    }

    /**
     * Hands the screen a SpeedInfo: nowSpeed over the bytes since last, aveSpeed over the run so
     * far, in KB/s; at the end, the average alone. Returns the time it measured to.
     */
    private long showSpeed(long bytes, long last, long total, long start, boolean done) {
        long now = System.nanoTime();
        SpeedInfo info = new SpeedInfo();
        info.setNowSpeed(bytes * 1e9 / 1024 / Math.max(1, now - last));
        info.setAveSpeed(total * 1e9 / 1024 / Math.max(1, now - start));
        runOnUiThread(() -> {
            findViewById(R.id.start).setEnabled(done);
            content.setText(done ? "平均速度：" + format(info.getAveSpeed())
                    : "当前速度：" + format(info.getNowSpeed()) + "\n平均速度：" + format(info.getAveSpeed()));
        });
        return now;
    }

    private static String format(double speed) {
        return speed > 1000 ? String.format("%.1f MB/s", speed / 1024) : String.format("%.1f KB/s", speed);
    }
}
