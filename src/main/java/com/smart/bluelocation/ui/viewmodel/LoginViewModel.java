/*
 * Drives the login, registration, verification-code and config requests, each on the network
 * executor, and posts each reply to its LiveData. Login is the only call with a side effect. When
 * it succeeds, it writes the credentials, the serialized login result and the token to SPUtils
 * before posting. Registration has two entry points, one plain and one with a verification code.
 * Both send the same request type and share registeredLiveData.
 */
package com.smart.bluelocation.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.smart.bluelocation.AppExecutors;
import com.smart.bluelocation.base.BaseViewModel;
import com.smart.bluelocation.net.BaseReq;
import com.smart.bluelocation.net.HttpApiService;
import com.smart.bluelocation.net.HttpUtils;
import com.smart.bluelocation.net.data.DataResponse;
import com.smart.bluelocation.net.req.LoginReq;
import com.smart.bluelocation.net.req.RegisterReq;
import com.smart.bluelocation.net.req.VerificationReq;
import com.smart.bluelocation.net.res.ConfigRes;
import com.smart.bluelocation.net.res.LoginRes;
import com.smart.bluelocation.net.res.RegisterRes;
import com.smart.bluelocation.net.res.VerificationRes;
import com.smart.bluelocation.utils.SPUtils;

public class LoginViewModel extends BaseViewModel {

    public final MutableLiveData<DataResponse<LoginRes>> loginLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<RegisterRes>> registeredLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<VerificationRes>> verificationLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<ConfigRes>> configLiveData = new MutableLiveData<>();

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    public void login(String userName, String password) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                DataResponse<LoginRes> response = HttpUtils.getService(HttpApiService.class).login(new LoginReq(userName, password));
                // Nothing is persisted on failure, so values stored earlier stay as they were.
                if (response.isSuccess()) {
                    LoginRes loginRes = response.getData();
                    // The whole LoginRes is stored as Gson JSON under "logininfo". The token is
                    // stored separately under "token", next to the name and password used for this
                    // attempt.
                    String json = new Gson().toJson(loginRes);
                    SPUtils.setParam("username", userName);
                    SPUtils.setParam("userpassword", password);
                    SPUtils.setParam("logininfo", json);
                    // The token comes from the nested user object of the reply. The preferences
                    // are written before postValue, so an observer reacting to success can already
                    // read them.
                    SPUtils.setParam("token", loginRes.getUserVo().getToken());
                }
                loginLiveData.postValue(response);
            }
        });
    }

    public void registered(String userName, String password) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // Only the name and password are set, and the verification fields keep whatever
                // defaults RegisterReq has.
                RegisterReq registerReq = new RegisterReq();
                registerReq.setUsername(userName);
                registerReq.setPassword(password);
                DataResponse<RegisterRes> registerResponse = HttpUtils.getService(HttpApiService.class).register(registerReq);
                registeredLiveData.postValue(registerResponse);
            }
        });
    }

    public void findConfig() {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // The config request sends an empty BaseReq and needs no arguments.
                DataResponse<ConfigRes> dataResponse = HttpUtils.getService(HttpApiService.class).findConfig(new BaseReq());
                configLiveData.postValue(dataResponse);
            }
        });
    }

    public void getVerification(String phone) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // The phone number is wrapped unchanged. The reply is posted as-is, and any
                // countdown or retry limit is left to the caller.
                VerificationReq verificationReq = new VerificationReq(phone);
                DataResponse<VerificationRes> verificationResponse = HttpUtils.getService(HttpApiService.class).getVerification(verificationReq);
                verificationLiveData.postValue(verificationResponse);
            }
        });
    }

    public void registeredByVerification(String userName, String password, String verifyCode) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                RegisterReq registerReq = new RegisterReq();
                registerReq.setUsername(userName);
                registerReq.setPassword(password);
                // "1" marks this as a code-based registration alongside the supplied code. The
                // result lands in the same registeredLiveData as plain registration, so an
                // observer cannot tell the two paths apart from the field.
                registerReq.setIsVerification("1");
                registerReq.setVerifyCode(verifyCode);
                DataResponse<RegisterRes> registerResponse = HttpUtils.getService(HttpApiService.class).register(registerReq);
                registeredLiveData.postValue(registerResponse);
            }
        });
    }
}
