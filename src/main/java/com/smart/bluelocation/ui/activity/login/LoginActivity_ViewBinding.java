/*
 * Connects LoginActivity's name and password fields and its two text buttons to the activity's
 * fields. Taps on both buttons go to the single onViewClicked(View), which must tell them apart by
 * the view passed in. The constructor does every lookup at once, and unbind reverses it by nulling
 * the activity's fields and detaching both listeners, once per binding.
 */
package com.smart.bluelocation.ui.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.bluelocation.R;

/**
 * Binds LoginActivity's views and routes both clicks to onViewClicked.
 */
public class LoginActivity_ViewBinding implements Unbinder {
	private LoginActivity target;

	/**
	 * Kept only so unbind can remove the click listeners from the same views it set them on.
	 */
	private View loginClickView;
	private View registeredClickView;

	@UiThread
	public LoginActivity_ViewBinding(LoginActivity target) {
		// Searching from the decor view lets the lookups reach every view in the window.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public LoginActivity_ViewBinding(final LoginActivity target, View source) {
		this.target = target;

		target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
		target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
		View view;
		// findRequiredView throws when the id is missing, and the description string names the
		// field and method in that error.
		view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
		target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
		loginClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_registered, "field 'tvRegistered' and method 'onViewClicked'");
		target.tvRegistered = Utils.castView(view, R.id.tv_registered, "field 'tvRegistered'", TextView.class);
		registeredClickView = view;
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
		LoginActivity target = this.target;
		// A second unbind finds target already null and fails loudly instead of clearing twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.etName = null;
		target.etPassword = null;
		target.tvLogin = null;
		target.tvRegistered = null;

		loginClickView.setOnClickListener(null);
		loginClickView = null;
		registeredClickView.setOnClickListener(null);
		registeredClickView = null;
	}
}
