/*
 * Binds MineFragment's annotated fields to views in the given source view and routes clicks on the
 * kefu, yinsi, xieyi, logout and del_user views to onViewClicked. Each clickable view is kept in
 * its own field so that unbind can detach its listener and drop the reference, alongside nulling
 * the fragment's fields.
 */
package com.smart.bluelocation.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.bluelocation.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a non-null value means the bindings are live.
   */
  private MineFragment target;

  private View kefuClickView;
  private View yinsiClickView;
  private View xieyiClickView;
  private View logoutClickView;
  private View delUserClickView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not a
    // LinearLayout, so a mismatched layout fails at bind time rather than at first use.
    view = Utils.findRequiredView(source, R.id.kefu, "field 'kefu' and method 'onViewClicked'");
    target.kefu = Utils.castView(view, R.id.kefu, "field 'kefu'", LinearLayout.class);
    kefuClickView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap opens one dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.yinsi, "field 'yinsi' and method 'onViewClicked'");
    target.yinsi = Utils.castView(view, R.id.yinsi, "field 'yinsi'", LinearLayout.class);
    yinsiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi, "field 'xieyi' and method 'onViewClicked'");
    target.xieyi = Utils.castView(view, R.id.xieyi, "field 'xieyi'", LinearLayout.class);
    xieyiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvAppverion = Utils.findRequiredViewAsType(source, R.id.tv_appverion, "field 'tvAppverion'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onViewClicked'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", LinearLayout.class);
    logoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.cbCheck = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cbCheck'", Switch.class);
    // del_user is looked up only for its click listener. MineFragment has no field for it, so
    // unbind clears only the listener.
    view = Utils.findRequiredView(source, R.id.del_user, "method 'onViewClicked'");
    delUserClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Calling unbind twice throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.kefu = null;
    target.yinsi = null;
    target.xieyi = null;
    target.tvAppverion = null;
    target.logout = null;
    target.cbCheck = null;

    // Removing the listeners stops these views from holding the anonymous classes that reference
    // the fragment.
    kefuClickView.setOnClickListener(null);
    kefuClickView = null;
    yinsiClickView.setOnClickListener(null);
    yinsiClickView = null;
    xieyiClickView.setOnClickListener(null);
    xieyiClickView = null;
    logoutClickView.setOnClickListener(null);
    logoutClickView = null;
    delUserClickView.setOnClickListener(null);
    delUserClickView = null;
  }
}
