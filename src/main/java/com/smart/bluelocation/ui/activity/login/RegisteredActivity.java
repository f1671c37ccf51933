/*
 * Lets a new user register with a phone number and password, plus an SMS code when that row is
 * shown. initView decides from APPConfig whether the code row appears, and it turns the two
 * bracketed titles in the agreement text into coloured links. The click handler routes to
 * registered() or getVerification(), which check the input and then call LoginViewModel. Results
 * come back through the two observers set in initViewModel: a sent code starts the 60-second
 * MyCountDownTimer that locks the resend button, and a successful registration closes the screen.
 */
package com.smart.bluelocation.ui.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.smart.bluelocation.APPConfig;
import com.smart.bluelocation.R;
import com.smart.bluelocation.base.BaseActivity;
import com.smart.bluelocation.ui.viewmodel.LoginViewModel;
import com.smart.bluelocation.utils.JumpUtils;
import com.smart.bluelocation.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册
 */
public class RegisteredActivity extends BaseActivity<LoginViewModel> {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_registered)
    TextView tvRegistered;
    @BindView(R.id.cb_protocol)
    CheckBox cbProtocol;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.et_verification)
    EditText etVerification;
    @BindView(R.id.tv_verification)
    TextView tvVerification;
    @BindView(R.id.ll_verification)
    LinearLayout llVerification;

    /**
     * matches() must cover the whole input, so this accepts exactly eleven digits whose first
     * digit is 1 and whose second is 1–9. Ten digits, twelve digits or a leading "10" all fail.
     */
    private final Pattern phone_pattern = Pattern.compile("^(11|12|13|14|15|16|17|18|19)\\d{9}$");
    private MyCountDownTimer myCountDownTimer;
    /**
     * Read once at setup, so for the life of this screen it decides both whether the code row is
     * visible and which registration call registered() makes.
     */
    private boolean isShowVerification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler through
        // RegisteredActivity_ViewBinding, which looks the views up under the window's decor view.
        ButterKnife.bind(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_registered;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 60000 ms in total with a tick every 1000 ms; start() restarts the same timer from 60
        // seconds on each successful request.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
        isShowVerification = APPConfig.isShowVerification();
        llVerification.setVisibility(isShowVerification ? View.VISIBLE : View.GONE);

        String protocolText = getResources().getString(R.string.app_login_xieyi);
        tvProtocol.setText(protocolText);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(protocolText);
        //用户协议
        ClickableSpan userXieyiClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                JumpUtils.goWeb(0, false);
            }
        };
        // The resource text must contain this exact marker, or indexOf gives -1 and setSpan
        // rejects the range. The end adds 6 because the marker, brackets included, is six
        // characters long.
        int indexStart = protocolText.indexOf("《用户协议》");
        int indexEnd = indexStart + 6;
        ssb.setSpan(userXieyiClickableSpan, indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.setText(ssb);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color03D1B6));
        ssb.setSpan(foregroundColorSpan, indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets taps reach the ClickableSpans; without it the text is
        // coloured but does nothing.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setText(ssb);
        //隐私政策
        ClickableSpan privacyXieyiClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                JumpUtils.goWeb(1, false);
            }
        };
        // The same builder is reused, so the privacy link sits next to the user-agreement link
        // rather than replacing it; goWeb gets 1 here instead of 0.
        indexStart = protocolText.indexOf("《隐私政策》");
        indexEnd = indexStart + 6;
        ssb.setSpan(privacyXieyiClickableSpan, indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.setText(ssb);
        foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color03D1B6));
        ssb.setSpan(foregroundColorSpan, indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setText(ssb);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViewModel() {
        //注册
        viewModel.registeredLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                finish();
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
        //发验证码
        viewModel.verificationLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                ToastUtils.showToast("验证码已经发送到您的手机，请注意查收");
                // The timer starts only after the server accepts the request, so a failed send
                // leaves the button usable at once.
                myCountDownTimer.start();
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
    }


    @OnClick({R.id.iv_back, R.id.tv_registered, R.id.tv_verification})
    public void onViewClicked(View view) {
        // The binding class attaches this one handler to all three views, so the view id decides
        // the action.
        switch (view.getId()) {
            case R.id.iv_back:
                //返回
                finish();
                break;
            case R.id.tv_registered:
                //注册
                registered();
                break;
            case R.id.tv_verification:
                //获取验证码
                getVerification();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown updates this screen's views, so it ends with the screen.
        myCountDownTimer.cancel();
    }

    //    60秒倒计时
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Kept unclickable on every tick so no second code can be requested mid-countdown. For
            // example, 42500 ms left shows "42秒".
            tvVerification.setClickable(false);
            tvVerification.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            tvVerification.setText("重新获取");
            tvVerification.setClickable(true);
        }
    }

    private void getVerification() {
        // Only the phone format is checked here; the agreement box and password need not be filled
        // to request a code.
        String phone = etName.getText().toString();
        if (!isPhone(phone)) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        viewModel.getVerification(phone);
    }

    private void registered() {
        String userName = etName.getText().toString();
        String password = etPassword.getText().toString();

        // Checks run in a fixed order and stop at the first failure: agreement box, empty phone,
        // empty password, phone format, then the code if that row is shown. An empty phone and a
        // badly formed one get the same message.
        if (!cbProtocol.isChecked()) {
            ToastUtils.showToast("请先勾选《用户协议》和《隐私政策》");
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入密码");
            return;
        }

        if (!isPhone(userName)) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        if (isShowVerification) {
            String verification = etVerification.getText().toString();
            if (TextUtils.isEmpty(verification)) {
                ToastUtils.showToast("请输入验证码");
                return;
            }
            viewModel.registeredByVerification(userName, password, verification);
        } else {
            viewModel.registered(userName, password);
        }
    }


    public boolean isPhone(String phone) {
        Matcher m = phone_pattern.matcher(phone);
        return m.matches();
    }

    /**
     * 收起键盘
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active, using the decor view's window
        // token.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
