/*
 * Assigns HomeFragment's image, map, text-field and text views from the inflated view, and routes
 * clicks on three views to its single onViewClicked method through debouncing listeners. The
 * clicked views are kept in fields only so unbind can remove their listeners and drop them. unbind
 * clears the fragment's fields, detaches the three listeners and throws if it is called a second
 * time.
 */
package com.smart.bluelocation.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.smart.bluelocation.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Held only so unbind can remove the click listener attached to this view.
   */
  private View ivLocationView;

  private View tvFriendLocationView;

  private View ivMyPathView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'ivLocation' and method 'onViewClicked'");
    target.ivLocation = Utils.castView(view, R.id.iv_location, "field 'ivLocation'", AppCompatImageView.class);
    ivLocationView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession after
    // the first, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three views share onViewClicked and pass the clicked view, so the fragment must tell
        // them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
    target.mFriendNameEd = Utils.findRequiredViewAsType(source, R.id.et_friend_name, "field 'mFriendNameEd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_friend_location, "field 'mLocationTv' and method 'onViewClicked'");
    target.mLocationTv = Utils.castView(view, R.id.tv_friend_location, "field 'mLocationTv'", TextView.class);
    tvFriendLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_my_path gets a click handler but no field in the fragment, which is why its description
    // names only the method.
    view = Utils.findRequiredView(source, R.id.iv_my_path, "method 'onViewClicked'");
    ivMyPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Same guard as the other bindings: after the first unbind target is null and a repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLocation = null;
    target.bmapView = null;
    target.mFriendNameEd = null;
    target.mLocationTv = null;

    // Listeners are removed before the views are dropped, so no view keeps a listener that calls
    // back into the cleared fragment.
    ivLocationView.setOnClickListener(null);
    ivLocationView = null;
    tvFriendLocationView.setOnClickListener(null);
    tvFriendLocationView = null;
    ivMyPathView.setOnClickListener(null);
    ivMyPathView = null;
  }
}
