/*
 * Shows one friend's location track for a chosen day on a Baidu map. initView sets up the map and
 * defaults the date fields to today. initData then requests that day's points for the friend held
 * in listBean, and the points observer redraws the track through renderPoints, or clears it and
 * shows a prompt when the list is empty. Tapping the date row opens a picker capped at today; a
 * pick overwrites year, month and date and requests again. The map view receives the activity's
 * resume, pause, save-state and destroy calls.
 */
package com.smart.bluelocation.ui.activity.location;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.kongzue.dialog.v2.CustomDialog;
import com.smart.bluelocation.R;
import com.smart.bluelocation.base.BaseActivity;
import com.smart.bluelocation.data.entity.LatlngPoint;
import com.smart.bluelocation.net.res.QueryFriendRes;
import com.smart.bluelocation.ui.customerview.mypicker.DatePickerDialog;
import com.smart.bluelocation.ui.customerview.mypicker.DateUtil;
import com.smart.bluelocation.ui.viewmodel.MovingPathViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FriendPathActivity extends BaseActivity<MovingPathViewModel> {

    /**
     * Set by the ARouter injector from the "listBean" intent extra; loadPath reads the friend's
     * username from it, so it has to be filled before initData runs.
     */
    QueryFriendRes.PageInfoBean.ListBean listBean;

    @BindView(R.id.bmapView)
    MapView bmapView;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_select_data)
    TextView tvSelectData;
    @BindView(R.id.ll_select_data)
    LinearLayout llSelectData;

    /**
     * 选择的日期
     */
    private int year, month, date;
    private String address;
    private double latitude;
    private double longitude;

    /**
     * Same view as bmapView, looked up again in initView; every map call and lifecycle forward
     * below goes through this reference.
     */
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    // 标记路线
    private Polyline mPolyline;

    private Dialog dateDialog;
    /**
     * Overlays from the latest render, kept so the next renderPoints call can remove them before
     * drawing again.
     */
    private Marker startMarker;
    private Marker endMarker;
    private CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setIndoorEnable(false);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapConfig();
        // Defaults the selection to today with a 1-based month, so month 3, day 7 is labelled
        // "-03-07"; the same three fields feed loadPath, the picker and the empty-day prompt.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR); //获取年份
        month = c.get(Calendar.MONTH) + 1;     //获取月份  注意加1
        date = c.get(Calendar.DATE);
        // Locale.ENGLISH keeps the zero-padded digits ASCII whatever the device language.
        tvSelectData.setText("选择轨迹时间：" + String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, date));
    }

    @Override
    protected void initData() {
        loadPath();
    }


    @Override
    protected void initViewModel() {
        // Each value observed on viewModel.points redraws the track; observing with this activity
        // ties delivery to its lifecycle.
        viewModel.points.observe(this, points -> {
            // An empty result clears any earlier track's overlays and shows the prompt.
            if (points.size() == 0) {
                renderPoints(points);
                showNoLocationDailog();
                return;
            }
            renderPoints(points);
        });
    }

    private void showNoLocationDailog() {
        // The prompt text is built inside the show callback from the current date fields; both the
        // close icon and the OK button dismiss through the customDialog field that this call
        // assigns.
        customDialog = CustomDialog.show(this, R.layout.dialog_defult_sing_config, (dialog, v) -> {
            TextView tv_ok = v.findViewById(R.id.tv_ok);
            TextView dialog_prompt = v.findViewById(R.id.dialog_prompt);
            dialog_prompt.setText("您的好友在选择的日期" + String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, date) + "没有位置信息，请保持软件后台运行。退出软件或未授权位置权限不会记录好友的位置信息。");
            v.findViewById(R.id.iv_close).setOnClickListener(v1 -> {
                customDialog.doDismiss();
            });
            tv_ok.setOnClickListener(v1 -> customDialog.doDismiss());
        });

    }

    private void renderPoints(List<LatlngPoint> points) {
        // Old overlays go first, so both a new track and an empty result leave no earlier line or
        // markers on the map.
        if (mPolyline != null) {
            mPolyline.remove();
        }
        if (startMarker != null) {
            startMarker.remove();
        }

        if (endMarker != null) {
            endMarker.remove();
        }

        if (points == null || points.isEmpty())
            return;

        // Reverses a copy, so a list delivered again (e.g. after recreation) keeps its order; the
        // first element, which gets the start marker, is the last one delivered.
        points = new ArrayList<>(points);
        Collections.reverse(points);

        double aveLatitude = 0;
        double aveLongitude = 0;

        List<LatLng> latlngs = new ArrayList<>();


        // Sums coordinates for the centre while building the map's LatLng list in the same order.
        for (LatlngPoint point : points) {
            aveLatitude += point.lat;
            aveLongitude += point.lng;
            LatLng p = new LatLng(point.lat, point.lng);
            latlngs.add(p);
        }

        // A polyline needs at least two points; with a single point only the two markers are
        // drawn, both on that spot.
        if (latlngs.size() >= 2) {
            OverlayOptions ooPolyline = new PolylineOptions().width(10).color(0xff006ef1).points(latlngs);
            mPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
            mPolyline.setZIndex(3);
        }

        // Plain arithmetic mean: latitudes 30.0, 30.1 and 30.5 centre at 30.2. The list cannot be
        // empty here, because empty input returned earlier.
        aveLatitude /= latlngs.size();
        aveLongitude /= latlngs.size();


        LatLng centerLatLng = new LatLng(aveLatitude, aveLongitude);

        // 定义地图状态
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom is fixed at 16, independent of how far the track spreads.
        builder.target(centerLatLng).zoom(16.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));


        BitmapDescriptor startPoint = BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_start);
        BitmapDescriptor endPoint = BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_end);

        // zIndex 1 and 2 put the end marker above the start marker when they overlap, and the
        // polyline at 3 sits above both.
        OverlayOptions startOption = new MarkerOptions().position(latlngs.get(0)).icon(startPoint).zIndex(1);
        startMarker = (Marker) mBaiduMap.addOverlay(startOption);

        OverlayOptions endOption = new MarkerOptions().position(latlngs.get(latlngs.size() - 1)).icon(endPoint).zIndex(2);
        endMarker = (Marker) mBaiduMap.addOverlay(endOption);
    }

    // 页面销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    //activity页面保存状态
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map view saves its state into the same bundle before the base class writes its own.
        mMapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Baidu MapView does not follow the activity lifecycle itself, so resume, pause and
        // destroy are forwarded to it here.
        mMapView.onResume();
    }

    /**
     * @功能描述： 加载好友轨迹
     */
    public void loadPath() {
        // Sends the friend's username and the selected 1-based date to the view model; results
        // come back through the points observer.
        viewModel.getPointsByDate(listBean.getFriendUsername(), year, month, date);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 隐藏百度地图的图标和缩放控件
     */
    private void mapConfig() {
        // Only the child at index 1 is checked; if it is an ImageView or ZoomControls it is
        // hidden, otherwise nothing is hidden there, and the zoom controls are switched off
        // separately.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showZoomControls(false);
    }

    public int dpToPx(int dip) {
        // Multiplies by screen density and rounds, e.g. density 2.75 and 10 dp gives 27.5, which
        // rounds to 28 px.
        return Math.round(getResources().getDisplayMetrics().density * dip);
    }

    @Override
    protected int layoutId() {
        // Reuses the layout of MyPathActivity, which has the same view ids bound here.
        return R.layout.activity_my_path;
    }


    /**
     * 显示日期选择对话框
     */
    private void showDateDialog(List<Integer> selectedDate) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        //设置日期监听回调
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] startDate) {
                //日期已选择，开始处理数据
                //第一个元素是 年
                //第二个元素是 月
                //第三个元素是 日
                FriendPathActivity.this.year = startDate[0];
                FriendPathActivity.this.month = startDate[1];
                FriendPathActivity.this.date = startDate[2];
                // The label text gets the prefix "选择时间：", unlike the "选择轨迹时间：" set in initView.
                tvSelectData.setText("选择时间：" + String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, date));
                // Reloads immediately, so the map follows each confirmed date.
                loadPath();
            }

            @Override
            public void onCancel() {
            }
        });

        // The picker is given month and day as zero-based indices: month 3, day 5 preselects
        // indices 2 and 4.
        builder.setSelectYear(selectedDate.get(0)).setSelectMonth(selectedDate.get(1) - 1).setSelectDay(selectedDate.get(2) - 1);

        //设置可选的结束最大日期
        builder.setMaxYear(DateUtil.getYear());
        // Today's month and day come from parsing DateUtil.getToday(), together with
        // DateUtil.getYear() as the latest allowed year.
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));
        //开始弹出日期对话框
        dateDialog = builder.create();
        dateDialog.show();
    }

    @OnClick({R.id.iv_back, R.id.ll_select_data})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_select_data: {
                //显示日期选择对话框
                String the_date = String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, date);
                showDateDialog(DateUtil.getDateForString(the_date));
                break;
            }
        }
    }
}
