/*
 * Wires the tools fragment to its layout and undoes it again. The constructor looks up the top bar
 * and the three entry views in the source view, and routes taps on each entry to target.onClick.
 * The entry views are kept in fields only so that unbind can clear their listeners.
 */
package com.jalnotra.analyzy.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.jalnotra.analyzy.R;

public class BaoxiangFragment_ViewBinding implements Unbinder {
  private BaoxiangFragment target;

  private View func2View;

  private View func3View;

  private View func4View;

  public BaoxiangFragment_ViewBinding(final BaoxiangFragment target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    view = Utils.findRequiredView(source, R.id.func2, "method 'onClick'");
    func2View = view;
    // The debouncing listener ignores taps that arrive before the previous one has been handled,
    // so one quick double tap leads to a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.func3, "method 'onClick'");
    func3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.func4, "method 'onClick'");
    func4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BaoxiangFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;

    func2View.setOnClickListener(null);
    func2View = null;
    func3View.setOnClickListener(null);
    func3View = null;
    func4View.setOnClickListener(null);
    func4View = null;
  }
}
