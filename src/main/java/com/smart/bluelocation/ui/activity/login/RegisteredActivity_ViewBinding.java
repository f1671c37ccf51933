/*
 * ButterKnife binding for RegisteredActivity. The constructor looks up each view under the given
 * root, stores it in the activity's fields, and sends clicks on the register, code and back views
 * to onViewClicked. unbind later clears those fields and detaches the listeners. The clickable
 * views are also kept here so unbind can still reach them after the activity's fields are set to
 * null.
 */
package com.smart.bluelocation.ui.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.bluelocation.R;

public class RegisteredActivity_ViewBinding implements Unbinder {
	private RegisteredActivity target;

	private View registeredClickView;
	private View verificationClickView;
	private View backClickView;

	@UiThread
	public RegisteredActivity_ViewBinding(RegisteredActivity target) {
		// An activity has no separate root view, so lookups start from its window's decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public RegisteredActivity_ViewBinding(final RegisteredActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view has another type, so the
		// layout must contain every bound view.
		target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
		target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
		View view;
		view = Utils.findRequiredView(source, R.id.tv_registered, "field 'tvRegistered' and method 'onViewClicked'");
		target.tvRegistered = Utils.castView(view, R.id.tv_registered, "field 'tvRegistered'", TextView.class);
		registeredClickView = view;
		// DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
		// does not register or request a code twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.cbProtocol = Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'cbProtocol'", CheckBox.class);
		target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
		target.etVerification = Utils.findRequiredViewAsType(source, R.id.et_verification, "field 'etVerification'", EditText.class);
		view = Utils.findRequiredView(source, R.id.tv_verification, "field 'tvVerification' and method 'onViewClicked'");
		target.tvVerification = Utils.castView(view, R.id.tv_verification, "field 'tvVerification'", TextView.class);
		verificationClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.llVerification = Utils.findRequiredViewAsType(source, R.id.ll_verification, "field 'llVerification'", LinearLayout.class);
		// The back arrow is bound only for its click, so the activity has no field for it.
		view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
		backClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		RegisteredActivity target = this.target;
		// target is cleared first, so a second unbind fails fast instead of touching fields that
		// are already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.etName = null;
		target.etPassword = null;
		target.tvRegistered = null;
		target.cbProtocol = null;
		target.tvProtocol = null;
		target.etVerification = null;
		target.tvVerification = null;
		target.llVerification = null;

		registeredClickView.setOnClickListener(null);
		registeredClickView = null;
		verificationClickView.setOnClickListener(null);
		verificationClickView = null;
		backClickView.setOnClickListener(null);
		backClickView = null;
	}
}
