/*
 * Declares the Retrofit endpoints the app calls, grouped into user, friend, product, order and
 * location or config sections. Instances come from HttpUtils.getService, so each call passes
 * through HttpInterceptor, which adds the authentication token header, and each body is turned
 * into JSON by Gson. Methods return DataResponse<T> when the server sends a payload and
 * ApiResponse when only a status comes back. These plain return types, used instead of Call, work
 * only because CommonCallAdapterFactory is registered; without it Retrofit cannot build an adapter
 * for them.
 */
package com.smart.bluelocation.net;

import com.smart.bluelocation.net.data.ApiResponse;
import com.smart.bluelocation.net.data.DataResponse;
import com.smart.bluelocation.net.req.AddFriendReq;
import com.smart.bluelocation.net.req.AddLocaitonReq;
import com.smart.bluelocation.net.req.AskForFriendLocationReq;
import com.smart.bluelocation.net.req.CityFreeReq;
import com.smart.bluelocation.net.req.CreatrOrderReq;
import com.smart.bluelocation.net.req.LoginReq;
import com.smart.bluelocation.net.req.QueryOtherShareLocationReq;
import com.smart.bluelocation.net.req.RegisterReq;
import com.smart.bluelocation.net.req.ReplyFriendLocationReq;
import com.smart.bluelocation.net.req.VerificationReq;
import com.smart.bluelocation.net.res.AddLocationRes;
import com.smart.bluelocation.net.res.CheckSendFriendRes;
import com.smart.bluelocation.net.res.CityTimpRes;
import com.smart.bluelocation.net.res.ConfigRes;
import com.smart.bluelocation.net.res.CreateOrderRes;
import com.smart.bluelocation.net.res.FriendLastLocationRes;
import com.smart.bluelocation.net.res.IsCityFreeRes;
import com.smart.bluelocation.net.res.LocationRecord;
import com.smart.bluelocation.net.res.LoginRes;
import com.smart.bluelocation.net.res.OrderStatus;
import com.smart.bluelocation.net.res.ProductRes;
import com.smart.bluelocation.net.res.QueryFriendRequestRes;
import com.smart.bluelocation.net.res.QueryFriendRes;
import com.smart.bluelocation.net.res.QueryShareLocationRes;
import com.smart.bluelocation.net.res.RegisterRes;
import com.smart.bluelocation.net.res.SetMyShareLocationRes;
import com.smart.bluelocation.net.res.VerificationRes;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HttpApiService {

    /**
     * 一：用户（无加密）
     */
    //注册
    @POST("/webapi/user/register")
    DataResponse<RegisterRes> register(@Body RegisterReq req);

    //登录
    @POST("/webapi/user/login")
    DataResponse<LoginRes> login(@Body LoginReq req);

    //获取验证码
    @POST("/webapi/user/sendMessageCode")
    DataResponse<VerificationRes> getVerification(@Body VerificationReq req);

    //查询朋友个人信息
    @POST("/webapi/user/findUser")
    DataResponse<QueryShareLocationRes> findUser(@Body QueryOtherShareLocationReq req);

    //设置是否让朋友可以同步我的位置
    @POST("/webapi/user/updateUser")
    DataResponse<SetMyShareLocationRes> updateUser(@Body SetMyShareLocationRes data, @Header("isShare") String isStatus);

    //退出登录
    @GET("/webapi/user/logoutUser")
    ApiResponse logoutUser();

    /**
     * 二：好友（无加密）
     */
    //好友：添加好友
    @POST("/webapi/friend/sendFriendRequest")
    ApiResponse addFriend(@Body AddFriendReq req);

    //好友：处理添加好友请求
    @GET("/webapi/friend/dealFriendRequest")
    ApiResponse dealFriendRequest(@Query("friendRequestId") long friendRequestId,
                                  @Query("agree") boolean agree);

    //好友：查询好友
    @GET("/webapi/friend/queryFriend")
    DataResponse<QueryFriendRes> queryFriend(@Query("username") String username,
                                             @Query("pageNum") int pageNum,
                                             @Query("pageSize") int pageSize);

    //好友：申请查询好友位置
    @POST("/webapi/friend/requestFriendLocation")
    ApiResponse requestFriendLocation(@Body AskForFriendLocationReq data);

    //好友：处理查询好友位置请求
    @POST("/webapi/friend/dealFriendLocationRequest")
    ApiResponse dealFriendLocationRequest(@Body ReplyFriendLocationReq data);

    //好友：检查是否可以向指定id好友发送好友申请
    @GET("/webapi/friend/checkSendFriendRequest")
    DataResponse<CheckSendFriendRes> checkSendFriendRequest(@Query("friendUsername") String friendUsername);

    //好友：查询好友申请
    @GET("/webapi/friend/queryFriendRequest")
    DataResponse<QueryFriendRequestRes> queryFriendRequest(@Query("toUsername") String toUsername,
                                                           @Query("pageNum") int pageNum,
                                                           @Query("pageSize") int pageSize);
    //好友：删除好友
    @GET("/webapi/friend/deleteFriend")
    ApiResponse deleteFriend(@Query("friendId") long friendId,
                             @Query("friendRequestId") long friendRequestId);

    /**
     * 三：产品（无加密）
     */
    //产品：查询产品
    @GET("/webapi/product/queryProduct")
    DataResponse<ProductRes> queryProduct();

    /**
     * 四：订单（无加密）
     */
    //订单：生成订单
    @POST("/webapi/order/createOrder")
    DataResponse<CreateOrderRes> createOrder(@Body CreatrOrderReq data);

    //查询订单状态
    @GET("/webapi/order/orderStatus")
    DataResponse<OrderStatus> queryOrderStatus(@Query("orderId") long orderId);

    /**
     * 五：位置（无加密）
     */
    //位置：上传位置
    @POST("/webapi/location/addLocationRecord")
    DataResponse<AddLocationRes> addLocation(@Body AddLocaitonReq data);

    //位置：回溯查询位置
    @GET("/webapi/location/queryFriendLocationRecord")
    DataResponse<LocationRecord> queryFriendLocationRecord(@Query("username") String username,
                                                           @Query("startDate") String startDate,
                                                           @Query("endDate") String endDate);

    //位置：查询好友最近位置
    @GET("/webapi/location/findRecentLocationRecord")
    DataResponse<FriendLastLocationRes> findRecentLocationRecord(@Query("username") String username);

    //地址：查询地址是否收费
    @POST("/webapi/config/findConfigAddress")
    DataResponse<IsCityFreeRes> isCityFree(@Body CityFreeReq data);

    //位置：根据城市id查询天气
    @GET("/webapi/index/getWeatherByCityid")
    DataResponse<CityTimpRes> getWeatherByCityid(@Query("cityId") String cityId);

    //配置，查询配置信息
    @POST("/webapi/config/findConfig")
    DataResponse<ConfigRes> findConfig(@Body BaseReq config);
}
