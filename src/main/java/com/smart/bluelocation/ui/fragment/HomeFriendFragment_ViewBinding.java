/*
 * Assigns HomeFriendFragment's TabLayout and ViewPager from the inflated view, and unbind sets
 * both fields back to null.
 */
package com.smart.bluelocation.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.smart.bluelocation.R;

public class HomeFriendFragment_ViewBinding implements Unbinder {
  private HomeFriendFragment target;

  public HomeFriendFragment_ViewBinding(HomeFriendFragment target, View source) {
    this.target = target;

    target.mTab = Utils.findRequiredViewAsType(source, R.id.tl_home_friend, "field 'mTab'", TabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp_home_friend, "field 'mVp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HomeFriendFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mVp = null;
  }
}
