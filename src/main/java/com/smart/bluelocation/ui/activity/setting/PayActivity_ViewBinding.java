/*
 * Connects PayActivity to its layout. The constructor finds each annotated view by id under a root
 * view, casts it into the matching activity field, and wires the confirm button to onViewClicked.
 * unbind reverses this and can run only once.
 */
package com.smart.bluelocation.ui.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.bluelocation.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  private View tvComfirmView;

  /**
   * Uses the activity window's decor view as the search root, so the content view must already be
   * set.
   */
  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing. The view is kept in tvComfirmView so unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_comfirm, "field 'tvComfirm' and method 'onViewClicked'");
    target.tvComfirm = Utils.castView(view, R.id.tv_comfirm, "field 'tvComfirm'", TextView.class);
    tvComfirmView = view;
    // The debouncing listener ignores further clicks until the next frame, so a fast double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvPayPrompt = Utils.findRequiredViewAsType(source, R.id.tv_pay_prompt, "field 'tvPayPrompt'", TextView.class);
    target.tvReadXieyi = Utils.findRequiredViewAsType(source, R.id.tv_read_xieyi, "field 'tvReadXieyi'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_vip_name, "field 'mUserName'", TextView.class);
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvComfirm = null;
    target.ivBack = null;
    target.recyclerview = null;
    target.tvPayPrompt = null;
    target.tvReadXieyi = null;
    target.mUserName = null;

    tvComfirmView.setOnClickListener(null);
    tvComfirmView = null;
  }
}
