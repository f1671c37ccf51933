/*
 * Holds the main screen's network calls: it uploads the current location, asks for or answers a
 * friend's location request, checks for and sends friend requests, lists friends and asks whether
 * a city is free. Each method queues one synchronous HttpApiService call on the network executor.
 * Five of the calls post their reply into a LiveData field for the screen to observe. The two
 * location-request calls post nothing, so their outcome never reaches an observer. No state is
 * kept between calls apart from the LiveData fields.
 */
package com.smart.bluelocation.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.smart.bluelocation.APPConfig;
import com.smart.bluelocation.AppExecutors;
import com.smart.bluelocation.base.BaseViewModel;
import com.smart.bluelocation.net.HttpApiService;
import com.smart.bluelocation.net.HttpUtils;
import com.smart.bluelocation.net.data.ApiResponse;
import com.smart.bluelocation.net.data.DataResponse;
import com.smart.bluelocation.net.req.AddFriendReq;
import com.smart.bluelocation.net.req.AddLocaitonReq;
import com.smart.bluelocation.net.req.AskForFriendLocationReq;
import com.smart.bluelocation.net.req.CityFreeReq;
import com.smart.bluelocation.net.req.ReplyFriendLocationReq;
import com.smart.bluelocation.net.res.AddLocationRes;
import com.smart.bluelocation.net.res.CheckSendFriendRes;
import com.smart.bluelocation.net.res.IsCityFreeRes;
import com.smart.bluelocation.net.res.QueryFriendRes;

public class MainViewModel extends BaseViewModel {

    public final MutableLiveData<DataResponse<AddLocationRes>> addLocationLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<CheckSendFriendRes>> checkSendFriendLiveData = new MutableLiveData<>();
    public final MutableLiveData<ApiResponse> addFriendLiveData = new MutableLiveData<>(); //添加好友请求
    public final MutableLiveData<DataResponse<QueryFriendRes>> queryFriendLiveData = new MutableLiveData<>(); //查询好友列表
    public final MutableLiveData<DataResponse<IsCityFreeRes>> cityFreeLiveData = new MutableLiveData<>(); //判断当前城市是否列表免费区域

    public MainViewModel(@NonNull Application application) {
        super(application);
    }


    public void addLocation(String address, String lat, String lon) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // Latitude and longitude arrive as strings and are forwarded without parsing, so
                // their format is whatever the caller produced.
                AddLocaitonReq req = new AddLocaitonReq(address, lat, lon);
                DataResponse<AddLocationRes> dataResponse = HttpUtils.getService(HttpApiService.class).addLocation(req);
                addLocationLiveData.postValue(dataResponse);
            }
        });
    }


    public void requestFriendLocation(String friendName) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                AskForFriendLocationReq req = new AskForFriendLocationReq(friendName);
                // The reply is discarded. No LiveData is updated, so the caller cannot learn
                // whether the request reached the server or failed.
                HttpUtils.getService(HttpApiService.class).requestFriendLocation(req);
            }
        });
    }

    public void dealFriendLocationRequest(String friendName, String agreement) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // The agreement string is passed as given, with no check on its value here. As
                // with the request above, the reply is dropped.
                ReplyFriendLocationReq req = new ReplyFriendLocationReq(friendName, agreement);
                HttpUtils.getService(HttpApiService.class).dealFriendLocationRequest(req);
            }
        });
    }


    public void checkSendFriendRequest(String username) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // Checks whether a friend request to this user is already pending; the reply is
                // posted as-is.
                DataResponse<CheckSendFriendRes> response = HttpUtils.getService(HttpApiService.class).checkSendFriendRequest(username);
                checkSendFriendLiveData.postValue(response);
            }
        });
    }

    public void addFriend(String username) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // The request carries only the target name. Sending it twice is not prevented
                // here, and any duplicate check rests with the server or with
                // checkSendFriendRequest.
                AddFriendReq req = new AddFriendReq(username);
                ApiResponse response = HttpUtils.getService(HttpApiService.class).addFriend(req);
                addFriendLiveData.postValue(response);
            }
        });
    }


    public void queryFriend(int pageNum, int pageSize) {

        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // The current user name is read when the task runs. The paging values pass
                // straight to the server.
                String userName = APPConfig.getUserName();
                DataResponse<QueryFriendRes> response = HttpUtils.getService(HttpApiService.class).queryFriend(userName, pageNum, pageSize);
                queryFriendLiveData.postValue(response);
            }
        });
    }



    public void isCityFree(String city) {

        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // The city name is wrapped as given. Whether the city counts as free is decided
                // entirely by the server's reply.
                CityFreeReq cityFreeReq = new CityFreeReq(city);
                DataResponse<IsCityFreeRes> dataResponse = HttpUtils.getService(HttpApiService.class).isCityFree(cityFreeReq);
                cityFreeLiveData.postValue(dataResponse);
            }
        });
    }
}
