/*
 * Shows the user's own position on a Baidu map and reports every location fix. mListener,
 * registered with the shared LocationService in initData, marks each fix, centres and zooms the
 * map on the first one only, uploads each fix through the view model, posts the address on the
 * EventBus and asks once whether the city is free. The answer arrives through cityFreeLiveData,
 * observed in initViewModel, and is stored as a preference. The map view's lifecycle calls follow
 * the fragment's, and onDestroy detaches the listener and stops the service.
 */
package com.smart.bluelocation.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.smart.bluelocation.App;
import com.smart.bluelocation.MainActivity;
import com.smart.bluelocation.R;
import com.smart.bluelocation.base.BaseFragment;
import com.smart.bluelocation.event.AddressEvent;
import com.smart.bluelocation.service.LocationService;
import com.smart.bluelocation.ui.viewmodel.MainViewModel;
import com.smart.bluelocation.utils.JumpUtils;
import com.smart.bluelocation.utils.SPUtils;
import com.smart.bluelocation.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页：地图上显示我的位置，并上传每次定位结果
 */
public class HomeFragment extends BaseFragment<MainViewModel> {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.iv_location)
    AppCompatImageView ivLocation;
    @BindView(R.id.bmapView)
    MapView bmapView;
    @BindView(R.id.et_friend_name)
    EditText mFriendNameEd;
    @BindView(R.id.tv_friend_location)
    TextView mLocationTv;

    private String mParam1;
    private String mParam2;

    /**
     * Same view as bmapView, looked up directly in initView; the map code uses this one.
     */
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationService locationService;
    // 最近一次定位
    private LatLng lastLatLng;
    /**
     * Cleared by the first fix, so later fixes move only the location marker, not the camera.
     */
    private boolean isFirstLoc = true;
    // 城市是否免费只查询一次
    private boolean isCityChecked;

    /**
     * Every fix goes through here. It reads mBaiduMap and viewModel, so both must already exist
     * when the service starts delivering.
     */
    private final BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            mBaiduMap.setMyLocationData(new MyLocationData.Builder().latitude(lat).longitude(lon).build());
            lastLatLng = new LatLng(lat, lon);
            if (isFirstLoc) {
                isFirstLoc = false;
                MapStatus.Builder builder = new MapStatus.Builder();
                // Zoom 16 is applied only with this first centring; later re-centring through
                // newLatLng keeps whatever zoom the user chose.
                builder.target(lastLatLng).zoom(16.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
            String address = location.getAddrStr();
            // Coordinates are sent as text from String.valueOf, so 39.9 goes out as "39.9".
            viewModel.addLocation(address, String.valueOf(lat), String.valueOf(lon));
            EventBus.getDefault().post(new AddressEvent(address));
            String city = location.getCity();
            // The flag is set only once a non-empty city arrives, so fixes without a city leave
            // the check pending.
            if (!isCityChecked && !TextUtils.isEmpty(city)) {
                isCityChecked = true;
                viewModel.isCityFree(city);
            }
        }
    };

    public HomeFragment() {
        // Required empty public constructor
    }

    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mMapView = view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setIndoorEnable(false);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapConfig();
    }

    @Override
    protected void initViewModel() {
        viewModel.cityFreeLiveData.observe(this, response -> {
            // On success the free flag is stored as a boolean, true only when getIsFree() is 1. On
            // failure the server message is toasted and the stored flag stays as it was.
            if (response.isSuccess()) {
                // APPConfig.isToll 读取该值
                SPUtils.setParam("is_city_free", response.getData().getIsFree() == 1);
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
    }

    @Override
    protected void initData() {
        // The service is held by the App instance, so this fragment only adds and removes its own
        // listener on it.
        locationService = App.getIntance().locationService;
        locationService.registerListener(mListener);
        locationService.start();
    }

    @OnClick({R.id.iv_location, R.id.tv_friend_location, R.id.iv_my_path})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                // 回到我的位置，还没有定位结果时不动
                if (lastLatLng != null) {
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(lastLatLng));
                }
                break;
            // The typed text goes to MainActivity.addFriend unchecked, so this fragment must be
            // hosted by MainActivity.
            case R.id.tv_friend_location:
                ((MainActivity) getActivity()).addFriend(mFriendNameEd.getText().toString());
                break;
            case R.id.iv_my_path:
                JumpUtils.goMyPath();
                break;
        }
    }

    /**
     * 隐藏百度地图的图标和缩放控件
     */
    private void mapConfig() {
        // Index 1 of the MapView's children is checked by type before hiding, so a different child
        // order leaves other views visible.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showZoomControls(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Removing the listener first means no fix reaches this fragment after its map is
        // destroyed below.
        locationService.unregisterListener(mListener);
        locationService.stop();
        super.onDestroy();
        mMapView.onDestroy();
    }
}
