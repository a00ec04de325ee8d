/*
 * Hosts three fragments in R.id.container behind three tab views, and tab 0 opens first. Clicking
 * tab i calls showTab(i), which marks only that tab selected. It adds that tab's fragment on first
 * use and shows it on later visits, and it hides every other fragment already added.
 */
package com.jalnotra.analyzy.activty;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jalnotra.analyzy.R;
import com.jalnotra.analyzy.base.BaseFragmentActivity;
import com.jalnotra.analyzy.fragment.BaoxiangFragment;
import com.jalnotra.analyzy.fragment.HomeFragment;
import com.jalnotra.analyzy.fragment.MineFragment;

/**
 * The launcher: three tabs, 首页, 工具箱 and 我的, each a fragment added the first time it shows.
 */
public class MainActivity extends BaseFragmentActivity {
    /**
     * Parallel to fragments: index i in each array belongs to the same tab, so the two must keep
     * the same order and length.
     */
    private final int[] tabIds = {R.id.tab_home, R.id.tab_baoxiang, R.id.tab_mine};
    private final Fragment[] fragments = {new HomeFragment(), new BaoxiangFragment(), new MineFragment()};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        for (int i = 0; i < tabIds.length; i++) {
            final int index = i;
            findViewById(tabIds[i]).setOnClickListener(v -> showTab(index));
        }
        showTab(0);
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
            // A fragment is added only once; later visits just show it, so its view is kept and
            // not rebuilt.
            if (i == index && !fragments[i].isAdded()) {
                transaction.add(R.id.container, fragments[i]);
            } else if (i == index) {
                transaction.show(fragments[i]);
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        // commitNow applies the change at once, so the selected tab and the visible fragment agree
        // before the click handler returns.
        transaction.commitNow();
    }
}
