/*
 * Connects MyPathActivity's layout to its fields. The constructor looks up each view, writes it
 * into the matching field and attaches click listeners, and unbind reverses all of it. The fields
 * are written directly, so they must not be private in the activity.
 */
package com.smart.bluelocation.ui.activity.location;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.smart.bluelocation.R;

/**
 * Binds MyPathActivity's views and routes both clicks to onViewClicked.
 */
public class MyPathActivity_ViewBinding implements Unbinder {
  private MyPathActivity target;

  private View ivBackView;

  private View llSelectDataView;

  public MyPathActivity_ViewBinding(MyPathActivity target) {
    // With no root given, views are looked up from the window's decor view, which contains the
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  public MyPathActivity_ViewBinding(final MyPathActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout, naming the field in the
    // message.
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // Debounced so that a burst of taps triggers onViewClicked once; the clicked view is passed so
    // the activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvSelectData = Utils.findRequiredViewAsType(source, R.id.tv_select_data, "field 'tvSelectData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_select_data, "field 'llSelectData' and method 'onViewClicked'");
    target.llSelectData = Utils.castView(view, R.id.ll_select_data, "field 'llSelectData'", LinearLayout.class);
    llSelectDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyPathActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bmapView = null;
    target.ivBack = null;
    target.tvSelectData = null;
    target.llSelectData = null;

    // The two view references are kept so their listeners, anonymous classes that refer to the
    // activity, can be removed here.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llSelectDataView.setOnClickListener(null);
    llSelectDataView = null;
  }
}
