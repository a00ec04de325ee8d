/*
 * The constructor looks up the views with the required-view finders, so a missing view fails at
 * bind time rather than later. unbind can run only once; it detaches the four click listeners and
 * drops every reference, and a second call throws.
 */
package com.jalnotra.analyzy.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.jalnotra.analyzy.R;

/**
 * Wires MineFragment's annotated top bar and click handlers to views in the layout. unbind
 * releases them.
 */
public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View aboutView;

  private View userruleView;

  private View privacyView;

  private View feedbackView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Throws if R.id.topbar is missing or is not a QMUITopBarLayout; the description string names
    // the field in that error.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    aboutView = bindClick(target, source, R.id.about);
    userruleView = bindClick(target, source, R.id.userrule);
    privacyView = bindClick(target, source, R.id.privacy);
    feedbackView = bindClick(target, source, R.id.feedback);
  }

  /**
   * Shared by the four rows: the debouncing listener drops quick repeat clicks, and the view is
   * returned so unbind can remove its listener later.
   */
  private static View bindClick(final MineFragment target, View source, int id) {
    View view = Utils.findRequiredView(source, id, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return view;
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A null target marks bindings that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field and the view references keeps neither object holding the old views once
    // the fragment's view is gone.
    target.topBar = null;

    aboutView.setOnClickListener(null);
    aboutView = null;
    userruleView.setOnClickListener(null);
    userruleView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
