/*
 * Decides where the app goes at launch. On first launch the user must accept a non-cancellable
 * agreement dialog; accepting records that, starts Umeng and JPush, and asks for location
 * permission. Later launches ask for the permission straight away, and builds whose Umeng channel
 * contains "vivo" skip the request. findConfig follows in every case; its observer stores whether
 * SMS codes are required, then logs in with stored credentials or opens the login screen. Coming
 * back from system settings re-runs the permission step through isGoSetting and onResume.
 */
package com.smart.bluelocation.ui.activity.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.CoordType;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.smart.bluelocation.APPConfig;
import com.smart.bluelocation.R;
import com.smart.bluelocation.base.BaseActivity;
import com.smart.bluelocation.ui.viewmodel.LoginViewModel;
import com.smart.bluelocation.utils.AppInfoUtils;
import com.smart.bluelocation.utils.JumpUtils;
import com.smart.bluelocation.utils.SPUtils;
import com.smart.bluelocation.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

/**
 * 启动/欢迎页
 */
public class StartActivity extends BaseActivity<LoginViewModel> {

    /**
     * Holds only fine location, and is passed to every permission request in this class.
     */
    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_start;
    }

    /**
     * Set when the settings screen is opened from showGoSettingDialog, so the next onResume knows
     * to ask again.
     */
    private boolean isGoSetting;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

        // A missing key defaults to true, so a fresh install counts as a first launch until the
        // dialog is accepted.
        boolean isFirst = (boolean) SPUtils.getParam("first_enter", true);
        if (isFirst) {
            showUserXieyiDialog();
        } else {

            // vivo渠道先跳过权限申请
            if (AppInfoUtils.metadata("UMENG_CHANNEL").contains("vivo")) {
                getConfig();
            } else {
                initPermissions(permissions);
            }
        }
        // Cleared during setup so an earlier value cannot set off a request in onResume.
        isGoSetting = false;
    }

    private CustomDialog customDialog;

    //弹出用户协议的dialog
    private void showUserXieyiDialog() {
        customDialog = CustomDialog.show(StartActivity.this, R.layout.dialog_user_xieyi, (dialog, v) -> {
            TextView textView = v.findViewById(R.id.tv_prompt);
            // The app name is put into the format string before the markers are searched for, so
            // the indices refer to the finished text.
            String xieyiText = String.format(getResources().getString(R.string.app_user_xieyi), AppInfoUtils.getAppName());
            textView.setText(xieyiText);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(xieyiText);
            //用户协议
            ClickableSpan userXieyiClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    JumpUtils.goWeb(0, false);
                }
            };
            // As on the register screen, each marker is six characters long and must appear word
            // for word, or setSpan receives -1.
            int indexStart = xieyiText.indexOf("《用户协议》");
            int indexEnd = indexStart + 6;
            ssb.setSpan(userXieyiClickableSpan, indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ssb);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color03D1B6));
            ssb.setSpan(foregroundColorSpan, indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(ssb);
            //隐私政策
            ClickableSpan privacyXieyiClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    JumpUtils.goWeb(1, false);
                }
            };
            indexStart = xieyiText.indexOf("《隐私政策》");
            indexEnd = indexStart + 6;
            ssb.setSpan(privacyXieyiClickableSpan, indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ssb);
            foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color03D1B6));
            ssb.setSpan(foregroundColorSpan, indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(ssb);


            // Declining closes the start screen without storing anything, so the dialog appears
            // again on the next launch.
            v.findViewById(R.id.tv_cancel).setOnClickListener(v1 -> {
                customDialog.doDismiss();
                finish();
            });
            // Accepting is the only path here that sets first_enter to false, and the SDKs are set
            // up before the permission request.
            v.findViewById(R.id.tv_comfirm).setOnClickListener(v1 -> {
                customDialog.doDismiss();
                SPUtils.setParam("first_enter", false);
                initThreeSDK();
                initPermissions(permissions);
            });
        });
        // The user must pick one of the two buttons, because back or an outside tap would
        // otherwise leave the screen with no way forward.
        customDialog.setCanCancel(false);
    }

    /**
     * 初始化第三方sdk
     */
    private void initThreeSDK() {
        final String appkey = AppInfoUtils.metadata("UMENG_KEY");
        final String channel = AppInfoUtils.metadata("UMENG_CHANNEL");
        // preInit runs before init, and both use the same manifest key and channel.
        UMConfigure.preInit(this, appkey, channel);
        UMConfigure.init(this, appkey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    /**
     * 地图初始化
     */
    private void initMap() {
        try {
            // Tries the application context first and retries with the activity if that throws;
            // the coordinate type is set afterwards in both cases.
            com.baidu.mapapi.SDKInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            com.baidu.mapapi.SDKInitializer.initialize(this);
        }
        //使用国测局坐标
        com.baidu.mapapi.SDKInitializer.setCoordType(CoordType.GCJ02);
    }

    private void initPermissions(String... permission) {
        // vivo渠道不申请权限
        if (AppInfoUtils.metadata("UMENG_CHANNEL").contains("vivo")) {
            getConfig();
            return;
        }
        // getConfig runs whether the permission is granted or denied, so the flow continues
        // without location.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(permission)
                .subscribe(granted -> {
                    if (granted) {
                        getConfig();
                    } else {
                        getConfig();
                    }
                });
    }

    private void showGoSettingDialog() {
        // style is a static setting of the dialog library, so it also applies to dialogs shown
        // after this call.
        DialogSettings.style = 2;
        // Opening settings sets isGoSetting so onResume asks again on return; cancelling asks
        // again at once.
        SelectDialog.show(this, "温馨提示", "使用本软件前需要开启上述权限，请去设置界面开启", "去开启", (dialog, which) -> {
            Intent intent = getAppDetailSettingIntent(StartActivity.this);
            startActivity(intent);
            isGoSetting = true;
        }, "取消", (dialog, which) -> initPermissions(permissions)).setCanCancel(true);
    }

    /**
     * 获取应用详情页面intent
     */
    public static Intent getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // From API 9 the standard details action takes a package: URI. The older branch names the
        // settings component directly and passes the package name as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return intent;
    }

    private void getConfig() {
        viewModel.findConfig();
    }

    @Override
    protected void initViewModel() {
        viewModel.configLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                Map<String, String> configMap = response.getData().getResultMap();
                // The flag is reset to false on every config response, so a true value from an
                // earlier launch cannot carry over. It becomes true only when isVerification is
                // exactly "1"; "0", an empty value or a missing key all leave it false.
                SPUtils.setParam("isShowVerification", false);
                if (configMap.containsKey("isVerification")) {
                    String isVerification = configMap.get("isVerification");
                    if (!TextUtils.isEmpty(isVerification) && "1".equals(isVerification)) {
                        SPUtils.setParam("isShowVerification", true);
                    }
                }
                String userName = APPConfig.getUserName();
                String password = APPConfig.getUserPassword();

                // A silent login is tried only when both stored values are non-empty. Otherwise
                // the user goes to the login screen and this screen closes.
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                    viewModel.login(userName, password);
                } else {
                    JumpUtils.goLogin();
                    finish();
                }
            } else {
                // A failed config request only shows a toast and leaves this screen open; nothing
                // here retries it.
                ToastUtils.showToast("服务器错误");
            }
        });

        viewModel.loginLiveData.observe(this, response -> {
            // Success moves on to the main screen. Failure shows the message and opens the login
            // screen, as when nothing is stored.
            if (response.isSuccess()) {
                JumpUtils.goMain();
                finish();
            } else {
                ToastUtils.showToast(response.getMessage());
                JumpUtils.goLogin();
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //从设置里面返回
        if (isGoSetting) {
            initPermissions(permissions);
            isGoSetting = false;
        }
    }
}
