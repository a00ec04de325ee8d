/*
 * Wires the home fragment to its layout. The constructor looks up the list, the state label, the
 * three readout values with their labels, the empty view and the Wi-Fi-off view. Taps on the
 * Wi-Fi-off view and the details view go to onClick, and taps on the head view go to goSetting.
 * unbind clears every field and listener set here.
 */
package com.jalnotra.analyzy.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotra.analyzy.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Clickable views are kept here so unbind can remove their listeners; the head and details views
   * have no field in the fragment.
   */
  private View wifiCloseViewView;

  private View headView;

  private View detailView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.value1 = Utils.findRequiredViewAsType(source, R.id.value1, "field 'value1'", TextView.class);
    // The latencyInfo field takes the view with id ycInfo.
    target.latencyInfo = Utils.findRequiredViewAsType(source, R.id.ycInfo, "field 'latencyInfo'", TextView.class);
    target.value2 = Utils.findRequiredViewAsType(source, R.id.value2, "field 'value2'", TextView.class);
    target.upInfo = Utils.findRequiredViewAsType(source, R.id.upInfo, "field 'upInfo'", TextView.class);
    target.value3 = Utils.findRequiredViewAsType(source, R.id.value3, "field 'value3'", TextView.class);
    target.downInfo = Utils.findRequiredViewAsType(source, R.id.downInfo, "field 'downInfo'", TextView.class);
    target.nowifi = Utils.findRequiredView(source, R.id.nowifi, "field 'nowifi'");
    // The Wi-Fi-off view is stored both in the fragment's field and here, because it is both bound
    // and clickable.
    view = Utils.findRequiredView(source, R.id.wifiCloseView, "field 'wifiCloseView' and method 'onClick'");
    target.wifiCloseView = view;
    wifiCloseViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head, "method 'goSetting'");
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail, "method 'onClick'");
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Calling unbind a second time throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.state = null;
    target.value1 = null;
    target.latencyInfo = null;
    target.value2 = null;
    target.upInfo = null;
    target.value3 = null;
    target.downInfo = null;
    target.nowifi = null;
    target.wifiCloseView = null;

    wifiCloseViewView.setOnClickListener(null);
    wifiCloseViewView = null;
    headView.setOnClickListener(null);
    headView = null;
    detailView.setOnClickListener(null);
    detailView = null;
  }
}
