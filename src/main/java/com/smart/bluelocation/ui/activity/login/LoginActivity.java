/*
 * Login screen. A tap on the login button checks the phone number and password locally and hands
 * them to LoginViewModel, and the result comes back through loginLiveData. Success opens the main
 * screen and closes this one; any failure shows the response's message as a toast. The register
 * button opens RegisteredActivity.
 */
package com.smart.bluelocation.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.smart.bluelocation.R;
import com.smart.bluelocation.base.BaseActivity;
import com.smart.bluelocation.ui.viewmodel.LoginViewModel;
import com.smart.bluelocation.utils.JumpUtils;
import com.smart.bluelocation.utils.ToastUtils;

import java.util.regex.Pattern;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity<LoginViewModel> {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_registered)
    TextView tvRegistered;

    // 与注册页相同的手机号规则
    private final Pattern phone_pattern = Pattern.compile("^(11|12|13|14|15|16|17|18|19)\\d{9}$");

    @Override
    protected int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initViewModel() {
        // Observed once here rather than at each click, so one observer tied to this activity's
        // lifecycle handles every result.
        viewModel.loginLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                JumpUtils.goMain();
                // finish removes login from the back stack, so Back from the main screen does not
                // return here.
                finish();
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.tv_login, R.id.tv_registered})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_registered:
                startActivity(new Intent(this, RegisteredActivity.class));
                break;
        }
    }

    private void login() {
        String phone = etName.getText().toString();
        String password = etPassword.getText().toString();
        // A failing check returns before the view model is called, so no request is made.
        if (TextUtils.isEmpty(phone) || !isPhone(phone)) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入密码");
            return;
        }
        viewModel.login(phone, password);
    }

    public boolean isPhone(String phone) {
        // Matches exactly eleven digits: the first two from 11 to 19, then nine more. 13800138000
        // passes, while 10800138000 and a 10-digit number fail.
        return phone_pattern.matcher(phone).matches();
    }
}
