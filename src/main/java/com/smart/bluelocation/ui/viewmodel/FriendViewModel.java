/*
 * Runs the friend and location-sharing server calls for the screen and hands each reply to the
 * screen through its own LiveData field. Every public method follows the same path: it queues a
 * task on the network executor, builds the request body if one is needed, and calls HttpApiService
 * synchronously. It then posts the raw reply into its field without checking it. The fields are
 * the only shared state, and nothing is cached between calls. Observers must therefore read
 * success or failure from the posted response. A new call posts over whatever reply the field held
 * before.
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
import com.smart.bluelocation.net.req.QueryOtherShareLocationReq;
import com.smart.bluelocation.net.res.CheckSendFriendRes;
import com.smart.bluelocation.net.res.FriendLastLocationRes;
import com.smart.bluelocation.net.res.QueryFriendRequestRes;
import com.smart.bluelocation.net.res.QueryFriendRes;
import com.smart.bluelocation.net.res.QueryShareLocationRes;
import com.smart.bluelocation.net.res.SetMyShareLocationRes;

public class FriendViewModel extends BaseViewModel {

    public final MutableLiveData<ApiResponse> dealFriendLiveData = new MutableLiveData<>();//同意好友请求
    public final MutableLiveData<ApiResponse> deleteFriendLiveData = new MutableLiveData<>();//删除好友

    public final MutableLiveData<DataResponse<QueryFriendRequestRes>> queryFriendRequestLiveData = new MutableLiveData<>();//查询好友请求列表
    public final MutableLiveData<DataResponse<FriendLastLocationRes>> findFriendLocationLiveData = new MutableLiveData<>();//获取好友最后一次的位置
    public final MutableLiveData<DataResponse<CheckSendFriendRes>> checkSendFriendLiveData = new MutableLiveData<>();//查询对此用户是否有未处理的好友请求
    public final MutableLiveData<DataResponse<QueryFriendRes>> queryFriendLiveData = new MutableLiveData<>(); //查询好友列表
    public final MutableLiveData<ApiResponse> addFriendLiveData = new MutableLiveData<>(); //添加好友请求
    public final MutableLiveData<ApiResponse> logoutUserLiveData = new MutableLiveData<>(); //注销

    public final MutableLiveData<DataResponse<QueryShareLocationRes>> findUserLiveData = new MutableLiveData<>(); //获取对方是否分享位置
    public final MutableLiveData<DataResponse<SetMyShareLocationRes>> updateUserLiveData = new MutableLiveData<>(); //设置是否支持分享位置

    public FriendViewModel(@NonNull Application application) {
        super(application);
    }

    public void updataUserIsShare(boolean isShare){
        // The service call returns its reply directly, so it blocks and must run off the main
        // thread. The result is passed back with postValue, the LiveData setter that may be called
        // from a background thread.
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // The flag maps inversely: true sends state 0 and the string "0", and false sends
                // 1 and "1". Both values come from the same boolean, so the body object and the
                // separate string argument always agree.
                Integer state = isShare ? 0 : 1;
                String isShareLocationFlag = isShare ? "0" : "1";
                SetMyShareLocationRes setMyShareLocationRes = new SetMyShareLocationRes(state);
                DataResponse<SetMyShareLocationRes> dataResponse = HttpUtils.getService(HttpApiService.class).updateUser(setMyShareLocationRes,isShareLocationFlag);
                updateUserLiveData.postValue(dataResponse);
            }
        });

    }

    public void findUserIsShare(String userName){
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // The user name goes into the request body unchanged; no check for null or blank
                // is made here.
                QueryOtherShareLocationReq queryOtherShareLocationReq = new QueryOtherShareLocationReq(userName);
                DataResponse<QueryShareLocationRes> dataResponse = HttpUtils.getService(HttpApiService.class).findUser(queryOtherShareLocationReq);
                findUserLiveData.postValue(dataResponse);
            }
        });
    }


    public void dealFriendRequest(long requestId, boolean agree) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // Both accepting and rejecting post into the same dealFriendLiveData. An observer
                // learns which choice was sent only from the agree value it passed in.
                ApiResponse response = HttpUtils.getService(HttpApiService.class).dealFriendRequest(requestId, agree);
                dealFriendLiveData.postValue(response);
            }
        });
    }

    public void deleteFriend(long friendId, long friendRequestId) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // Both ids are forwarded exactly as given. The call needs the friend's id and also
                // the id of the friend request behind that friendship.
                ApiResponse response = HttpUtils.getService(HttpApiService.class).deleteFriend(friendId, friendRequestId);
                deleteFriendLiveData.postValue(response);
            }
        });
    }


    public void queryFriendRequest(int pageNum, int pageSize) {

        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // The user name is read inside the task, so it is the value current when the task
                // runs, not when the method was called.
                String userName = APPConfig.getUserName();
                // pageNum and pageSize pass through unchanged. Whether pages start at 0 or 1 is
                // decided by the server, not here.
                DataResponse<QueryFriendRequestRes> response = HttpUtils.getService(HttpApiService.class).queryFriendRequest(userName, pageNum, pageSize);
                queryFriendRequestLiveData.postValue(response);
            }
        });
    }


    public void queryFriend(int pageNum, int pageSize) {

        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // Same paging rule as the friend-request query: the current user's name is read
                // when the task runs, and the page values go to the server untouched.
                String userName = APPConfig.getUserName();
                DataResponse<QueryFriendRes> response = HttpUtils.getService(HttpApiService.class).queryFriend(userName, pageNum, pageSize);
                queryFriendLiveData.postValue(response);
            }
        });
    }

    public void findRecentLocationRecord(String username) {

        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // Asks for one user's most recent recorded location; the name is passed straight
                // through.
                DataResponse<FriendLastLocationRes> response = HttpUtils.getService(HttpApiService.class).findRecentLocationRecord(username);
                findFriendLocationLiveData.postValue(response);
            }
        });
    }

    public void checkSendFriendRequest(String username) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // Asks whether a friend request to this user is still pending, so the screen can
                // decide before calling addFriend. Nothing here enforces that order.
                DataResponse<CheckSendFriendRes> response = HttpUtils.getService(HttpApiService.class).checkSendFriendRequest(username);
                checkSendFriendLiveData.postValue(response);
            }
        });
    }

    public void addFriend(String username) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // The request body carries only the target user name.
                AddFriendReq req = new AddFriendReq(username);
                ApiResponse response = HttpUtils.getService(HttpApiService.class).addFriend(req);
                addFriendLiveData.postValue(response);
            }
        });
    }

    public void logoutUser() {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // No user name or id is passed, so the server must identify the account from
                // whatever the HTTP layer attaches to the request.
                ApiResponse response = HttpUtils.getService(HttpApiService.class).logoutUser();
                logoutUserLiveData.postValue(response);
            }
        });
    }


}
