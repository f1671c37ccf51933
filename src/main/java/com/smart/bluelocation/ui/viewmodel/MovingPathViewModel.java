/*
 * Loads a user's track as a list of LatlngPoint and posts it into the shared points LiveData. The
 * day-based loader checks the local database first. On a miss it queries the server for that whole
 * day and converts each record into a point. Finished past days are stored locally, so later
 * requests for the same day never reach the network. The range-based loader always queries the
 * server and never touches the database. Both loaders post an empty list rather than nothing when
 * there is no data or the request fails.
 */
package com.smart.bluelocation.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.smart.bluelocation.AppExecutors;
import com.smart.bluelocation.base.BaseViewModel;
import com.smart.bluelocation.data.AppDatabase;
import com.smart.bluelocation.data.entity.LatlngPoint;
import com.smart.bluelocation.jpush.Logger;
import com.smart.bluelocation.net.HttpApiService;
import com.smart.bluelocation.net.HttpUtils;
import com.smart.bluelocation.net.data.ApiResponse;
import com.smart.bluelocation.net.data.DataResponse;
import com.smart.bluelocation.net.res.FriendLastLocationRes;
import com.smart.bluelocation.net.res.LocationRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MovingPathViewModel extends BaseViewModel {

    /**
     * The database is obtained once in the constructor and reused by every task.
     */
    private AppDatabase appDatabase;
    /**
     * Both loaders write to this field, so when calls overlap, whichever task posts last decides
     * what the observer sees.
     */
    public final MutableLiveData<List<LatlngPoint>> points = new MutableLiveData<>();
    public final MutableLiveData<ApiResponse> deleteFriendLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<FriendLastLocationRes>> findFriendLocationLiveData = new MutableLiveData<>();//获取好友最后一次的位置

    public MovingPathViewModel(@NonNull Application application) {
        super(application);
        appDatabase = AppDatabase.getDatabase(application);
    }


    public void getPointsByDate(String username, int year, int month, int day) {

        // Month and day are zero-padded. For example, month 3 and day 7 become "-03-07", and the
        // range covers the full day from 00:00:00 to 23:59:59.
        String startDate = String.format(Locale.ENGLISH, "%04d-%02d-%02d 00:00:00", year, month, day);
        String endDate = String.format(Locale.ENGLISH, "%04d-%02d-%02d 23:59:59", year, month, day);
        Logger.d("MovingPathViewModel", "username = " + username + ", startDate = " + startDate + ", endDate = " + endDate);
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                //先从数据库获取有没有这一天的数据，有就不请求网络
                String dateStr = String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, day);
                // Cached rows are keyed by user name and this day-only string, the same form the
                // points get in the conversion below.
                List<LatlngPoint> dayPoints = appDatabase.latlngPointDao().findList(username, dateStr);
                // Both a null result and an empty list count as a miss and fall through to the
                // network.
                if (null != dayPoints && !dayPoints.isEmpty()) {
                    Logger.d("MovingPathViewModel", "从数据库加载轨迹：" + dateStr);
                    points.postValue(dayPoints);
                } else { //无数据再从网络请求
                    DataResponse<LocationRecord> locationRecordDataResponse = HttpUtils.getService(HttpApiService.class).queryFriendLocationRecord(username, startDate, endDate);
                    if (locationRecordDataResponse.isSuccess()) {

                        if (null != locationRecordDataResponse.getData() && null != locationRecordDataResponse.getData().getList()) {

                            List<LocationRecord.ListBean> list = locationRecordDataResponse.getData().getList();
                            List<LatlngPoint> temp = new ArrayList<>();
                            for (LocationRecord.ListBean s : list) {
                                // A bad createTime or coordinate throws inside this try. Only that
                                // entry is skipped, and the rest of the list is still converted.
                                try {
                                    LatlngPoint point = new LatlngPoint();
                                    // The server timestamp is cut down to "yyyy-MM-dd", so the
                                    // stored date matches the key that findList searches by.
                                    point.date = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s.getCreateTime()));
                                    point.lat = Double.parseDouble(s.getLat());
                                    point.lng = Double.parseDouble(s.getLon());
                                    point.username = username;
                                    temp.add(point);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The observer receives its own copy of the list, while temp itself
                            // goes on to the database insert.
                            points.postValue(new ArrayList<>(temp));
                            Calendar calendar = Calendar.getInstance();
                            int currentYear = calendar.get(Calendar.YEAR);
                            // Calendar.MONTH counts from zero, so 1 is added to compare it with
                            // the 1-based month passed in.
                            int currentMonth = calendar.get(Calendar.MONTH) + 1;
                            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

                            // Today's track is still growing. Caching a partial day would make
                            // every later call for today hit the cache and never fetch newer
                            // points.
                            if (currentYear != year || currentMonth != month || currentDay != day) { //今天的数据不保存到数据库
                                appDatabase.latlngPointDao().insert(temp);
                            }


                        } else {
                            // An empty list is posted so the observer always gets a value, even
                            // when the server sends no list.
                            points.postValue(new ArrayList<>());
                        }

                    } else {
                        points.postValue(new ArrayList<>());
                    }
                }

            }
        });

    }


    /**
     * Takes any time range and always goes to the network; results are neither read from nor
     * written to the database.
     */
    public void getMyPointsByDate(String username,Date startTime, Date endTime) {

        String startDate = getTime(startTime);
        String endDate = getTime(endTime);
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                DataResponse<LocationRecord> locationRecordDataResponse = HttpUtils.getService(HttpApiService.class).queryFriendLocationRecord(username, startDate, endDate);
                if (locationRecordDataResponse.isSuccess()) {

                    if (null != locationRecordDataResponse.getData() && null != locationRecordDataResponse.getData().getList()) {

                        List<LocationRecord.ListBean> list = locationRecordDataResponse.getData().getList();
                        List<LatlngPoint> temp = new ArrayList<>();
                        for (LocationRecord.ListBean s : list) {
                            try {
                                LatlngPoint point = new LatlngPoint();
                                // Each point still gets a day-only date, so points spanning
                                // several days keep their own day in the date field.
                                point.date = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s.getCreateTime()));
                                point.lat = Double.parseDouble(s.getLat());
                                point.lng = Double.parseDouble(s.getLon());
                                point.username = username;
                                temp.add(point);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // temp is posted directly here, because nothing else uses it afterwards.
                        points.postValue(temp);


                    } else {
                        points.postValue(new ArrayList<>());
                    }

                } else {
                    points.postValue(new ArrayList<>());
                }


            }
        });

    }

    private String getTime(Date d){
        // The timestamp is formatted in the device's default time zone, in the same pattern the
        // server returns in createTime.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(d);
    }

    public void findRecentLocationRecord(String friendName) {

        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // Fetches the friend's latest position; the reply goes into
                // findFriendLocationLiveData unchanged.
                DataResponse<FriendLastLocationRes> response = HttpUtils.getService(HttpApiService.class).findRecentLocationRecord(friendName);
                findFriendLocationLiveData.postValue(response);
            }
        });
    }

    public void deleteFriend(long friendId, long friendRequestId) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                // Both ids are forwarded as given, and the reply is posted unchecked.
                ApiResponse response = HttpUtils.getService(HttpApiService.class).deleteFriend(friendId, friendRequestId);
                deleteFriendLiveData.postValue(response);
            }
        });
    }
}
