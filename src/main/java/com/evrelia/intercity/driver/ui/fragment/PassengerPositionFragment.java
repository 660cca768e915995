/*
 * Shows a passenger's pickup or destination point on an AMap map next to the driver's live
 * position, and opens turn-by-turn navigation between them. onCreate reads the passenger point,
 * address and from/to flag from the arguments. initView sets the title and label, creates the map,
 * and initAmapView registers this fragment as the map's location source and places the passenger
 * marker. Once the map calls activate, a location client reports every 10 s to onLocationChanged,
 * which stores the driver's point and reframes the camera around both points. The lifecycle
 * overrides forward to MapView.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.model.NaviLatLng;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.tts.BaiduTTS;
import com.evrelia.intercity.driver.ui.activity.AmapNaviActivity;
import com.evrelia.library.base.BaseFragment;

/**
 * desc: 乘客位置
 */
public class PassengerPositionFragment extends BaseFragment implements
        LocationSource, AMapLocationListener {

    /**
     * Until a first successful fix has set driverLatlng, a tap only speaks "getting location,
     * please wait"; after that it opens navigation from the driver to the passenger.
     */
    @OnClick(R.id.viewPosition)
    public void onClick() {
        if(psngerLatlng == null || driverLatlng == null){
            BaiduTTS.speak("正在获取位置,请稍后");
        }else{
        AmapNaviActivity.actionStart(getActivity(), driverLatlng, psngerLatlng);
        }
    }

    @BindView(R.id.mapView) MapView mapView;
    @BindView(R.id.textViewPosition) TextView textViewPosition;

    /**
     * psngerLatlng comes from the arguments and is used unchecked when the marker is placed and
     * the camera is framed; driverLatlng stays null until onLocationChanged gets an error-free
     * fix.
     */
    private NaviLatLng psngerLatlng, driverLatlng;
    private String address = "";
    /**
     * true selects the pickup title and label, and false selects the destination ones.
     */
    private boolean isFrom = true;

    private Marker upMarker;// 地图上的Marker
    private AMap aMap;
    /**
     * This is non-null only between activate and deactivate; onLocationChanged ignores fixes while
     * it is null.
     */
    private LocationSource.OnLocationChangedListener changedListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        psngerLatlng = args.getParcelable("latlng");
        // When no address is passed, "未知" ("unknown") is shown.
        address = args.getString("address", "未知");
        isFrom = args.getBoolean("from", true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_passenger_position;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setCustomTitle(getString(isFrom ? R.string.title_passenger_position
                : R.string.title_passenger_dest));
        // The chosen label string is a format pattern, and the address fills its placeholder.
        textViewPosition.setText(String.format(
                getString(isFrom ? R.string.label_from_address : R.string.label_to_address),
                address));

        // Passing null means the map does not restore state saved by onSaveInstanceState when the
        // view is recreated.
        mapView.onCreate(null);
        aMap = mapView.getMap();
        initAmapView();
    }

    private void initAmapView() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car));
        // A zero alpha on fill and stroke hides the accuracy circle, so only the car icon marks
        // the driver.
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style

        // The source is set before setMyLocationEnabled(true), because enabling the layer is what
        // makes the map call activate on it.
        aMap.setLocationSource(this);// 设置定位监听，连续定位、且显示定位层
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示，非必需设置。
        aMap.getUiSettings().setZoomControlsEnabled(false);// 地图缩放按钮
        aMap.setMyLocationEnabled(true);// 启动显示定位蓝点

        // 设置乘客位置
        MarkerOptions _upMo = new MarkerOptions();
        _upMo.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_man));
        // The passenger's NaviLatLng is converted to the LatLng the marker API takes.
        _upMo.position(new LatLng(psngerLatlng.getLatitude(), psngerLatlng.getLongitude()));
        upMarker = aMap.addMarker(_upMo);
    }

    @Override
    public void onLocationChanged(AMapLocation pAMapLocation) {
        if (changedListener != null && pAMapLocation != null) {
            // An error code of 0 marks a valid fix; only such fixes move the location dot, update
            // driverLatlng and move the camera.
            if (pAMapLocation != null && pAMapLocation.getErrorCode() == 0) {
                changedListener.onLocationChanged(pAMapLocation);// 显示系统小蓝点
                driverLatlng = new NaviLatLng(pAMapLocation.getLatitude(), pAMapLocation.getLongitude());
                // move camera
                LatLngBounds bounds = new LatLngBounds.Builder()
                        .include(new LatLng(pAMapLocation.getLatitude(), pAMapLocation.getLongitude()))
                        .include(new LatLng(psngerLatlng.getLatitude(), psngerLatlng.getLongitude())).build();
                // The bounds cover both the driver and the passenger, with 10 px of padding, and
                // the camera jumps there without animation.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));

            } else {
                // Failed fixes are only logged with their code and info; driverLatlng keeps its
                // last value.
                String errText = "定位失败," + pAMapLocation.getErrorCode() + ": " + pAMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener prmOnLocationChangedListener) {
        changedListener = prmOnLocationChangedListener;
        // The client is built once. A repeated activate only swaps the listener, while deactivate
        // nulls the client so the next activate builds a fresh one.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getActivity());
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 需要地址信息
            locationOption.setNeedAddress(true);
            // 设置定位间隔为10s
            locationOption.setOnceLocation(false);
            // Continuous mode with a 10000 ms interval gives one fix about every 10 s.
            locationOption.setInterval(10000);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The client is stopped and destroyed, then nulled so a later activate starts a new one.
        changedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state is saved into the fragment's bundle, though initView's onCreate(null)
        // does not read it back.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed before super.onDestroyView, while the fragment still holds its
        // view.
        mapView.onDestroy();
        super.onDestroyView();
    }
}
