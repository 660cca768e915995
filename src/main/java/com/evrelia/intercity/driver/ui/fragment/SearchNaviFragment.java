/*
 * Lets a driver pick a destination by keyword search and start navigation to it. Each edit of the
 * text field clears the list and starts an async POI search in the current city code.
 * onPoiSearched fills the list only for the latest query. Tapping a result sets the destination,
 * pins it and frames both points. The fragment also acts as the map's location source: after the
 * map calls activate, fixes every 10 s update driverLatlng and cityCode. The image-view click
 * starts navigation only when both points are known. MapView lifecycle calls are forwarded from
 * the fragment's own.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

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
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.tts.BaiduTTS;
import com.evrelia.intercity.driver.ui.activity.AmapNaviActivity;
import com.evrelia.library.adapter.list.BaseAdapterHelper;
import com.evrelia.library.adapter.list.BaseQuickAdapter;
import com.evrelia.library.adapter.list.EnhancedQuickAdapter;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.utils.KeyBoardUtils;

import java.util.ArrayList;

/**
 * The fragment itself is the map's location source, the location client's listener, the list's
 * click listener and the POI search listener.
 */
public class SearchNaviFragment extends BaseFragment
        implements LocationSource, AMapLocationListener,
        AdapterView.OnItemClickListener, PoiSearch.OnPoiSearchListener{


    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.listView)
    ListView listView;

    private AMap                aMap;
    private OnLocationChangedListener changedListener;
    private AMapLocationClient  locationClient;
    private AMapLocationClientOption locationOption;

    /**
     * onItemClick reads the tapped entry from this list by position; it is the list handed to the
     * adapter when the adapter is built.
     */
    private ArrayList<PoiItem> poiItems = new ArrayList<>();
    private BaseQuickAdapter adapter;
    private PoiSearch                   poiSearch;
    private PoiSearch.Query             poiSearchQuery;
    /**
     * Each query asks for one page of at most this many results, always page 0.
     */
    private int                         poiSearchPageSize = 20;

    // 当前地理位置
    private NaviLatLng driverLatlng;
    // 目的地
    private NaviLatLng endLatlng;
    // 目的地maker
    private Marker endMarker;
    // 搜索关键词
    private String keyWord = "";
    // 当前城市code
    private String cityCode = "";
    // 默认地址
    private String toAddress = "";

    @OnClick(R.id.imageView)
    public void onClick(){
        // The driver's position is checked before the destination, so the location prompt wins
        // when both are missing.
        if(driverLatlng == null){
            BaiduTTS.speak("正在获取位置,请稍后");
        }else if(endLatlng == null){
            BaiduTTS.speak("请选择目的地");
        }else {
            AmapNaviActivity.actionStart(getActivity(),driverLatlng, endLatlng);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null, so the fragment has to be created with an arguments
        // bundle; a missing "address" key gives an empty string.
        toAddress = getArguments().getString("address","");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_navi;
    }

    @Override
    protected void initData() {
        // Seeds the search city from the app-wide value; each successful location fix overwrites
        // it.
        cityCode = AppContext.getInstance().getCityCode();
    }

    @Override
    protected void initView() {
        mapView.onCreate(null);
        aMap = mapView.getMap();
        initAmapView();
        initPoiSearchQuery();

        adapter = new EnhancedQuickAdapter<PoiItem>(getActivity(),
                R.layout.item_choose_position,poiItems){
            @Override
            protected void convert(BaseAdapterHelper helper, PoiItem item,boolean changed) {
                helper.setText(R.id.textViewTitle,item.getTitle());
                helper.setText(R.id.textViewAddress,item.getSnippet());
            }
        };
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // Any touch on the list hides the keyboard; returning false leaves scrolling and item
        // clicks to the list.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyBoardUtils.hideKeyboard(mActivity);
                return false;
            }
        });

        editText.addTextChangedListener(textWatcher);
        // The watcher is already attached, so a passed-in address starts a search at once.
        editText.setText(toAddress);
    }


    // 设置地图
    private void initAmapView() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car));
        // A transparent fill and stroke hide the accuracy circle, leaving only the car icon.
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle); // 设置小蓝点的样式
        aMap.setLocationSource(this); // 设置定位监听

        aMap.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);     // 设置默认缩放按钮是否显示
        // With this source set, enabling the location layer makes the map call activate(), which
        // starts the location client.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    /**
     * 定位监听（高德）
     * @param pAMapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation pAMapLocation) {
        // Fixes are forwarded only while the map has the source active: activate sets
        // changedListener and deactivate clears it. An error code of 0 is the success path; other
        // codes are only logged.
        if (changedListener != null && pAMapLocation != null) {
            if (pAMapLocation != null && pAMapLocation.getErrorCode() == 0) {
                cityCode = pAMapLocation.getCityCode();
                // Stored app-wide so that later instances start from it in initData; the next
                // keyword search also uses it.
                AppContext.getInstance().setCityCode(cityCode);
                changedListener.onLocationChanged(pAMapLocation);

                driverLatlng = new NaviLatLng(
                        pAMapLocation.getLatitude(),pAMapLocation.getLongitude());
                // Once a destination is chosen, every new fix re-frames the camera on both points,
                // so the view follows the driver each interval.
                if(endLatlng != null){
                    LatLngBounds bounds = new LatLngBounds.Builder()
                            .include(new LatLng(pAMapLocation.getLatitude(), pAMapLocation.getLongitude()))
                            .include(new LatLng(endLatlng.getLatitude(), endLatlng.getLongitude()))
                            .build();
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
                }
            } else {
                String errText = "定位失败," + pAMapLocation.getErrorCode() + ": "
                        + pAMapLocation.getErrorInfo();
                Log.e("AmapErr",errText);
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener prmOnLocationChangedListener) {
        changedListener = prmOnLocationChangedListener;
        // The client is built only once; a repeated activate only swaps in the new listener.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getActivity());
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setNeedAddress(true);
            // 如果设置为true，则只定位一次，然后自动停止定位。
            locationOption.setOnceLocation(false);
            // 设置定位间隔
            locationOption.setInterval(10*1000);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 开始定位,此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为1000ms），并且在合适时
            // 调用stopLocation()方法来取消定位请求
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        changedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Nulling the client lets a later activate build and start a fresh one.
        locationClient = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
        mapView.onDestroy();
        super.onDestroyView();
    }


    /**
     * 初始化AMapSearch
     */
    public void initPoiSearchQuery() {
        // Created without a query; each search sets a new query in doPoiSearchQuery.
        poiSearch = new PoiSearch(getActivity(), null);
        poiSearch.setOnPoiSearchListener(this);
    }

    /**
     * 开始进行poi搜索
     */
    public void doPoiSearchQuery(String keyWord,String cityCode) {
        // A new Query object per call lets onPoiSearched tell the latest search from older ones.
        // The empty type string leaves the category open, and cityCode limits results to that
        // city.
        poiSearchQuery = new PoiSearch.Query(keyWord, "", cityCode);
        poiSearchQuery.setPageSize(poiSearchPageSize);// 设置每页最多返回多少条poiItem
        poiSearchQuery.setPageNum(0);

        poiSearch.setQuery(poiSearchQuery);
        poiSearch.searchPOIAsyn();
    }


    /**
     * POI搜索请求完成
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only rCode 1000 fills the list; any other code empties and hides it.
        if (rCode == 1000) {
            if (result == null||result.getQuery() == null) {
                adapter.clear();
                listView.setVisibility(View.GONE);
                return;
            }
            // A late reply to an older query is ignored. Example: typing "ab" then "abc" makes the
            // "abc" query current, so when the "ab" results arrive they fail this check and are
            // not shown.
            if (result.getQuery().equals(poiSearchQuery)) {
                ArrayList<PoiItem> items = result.getPois();
                if(items!= null && items.size()>0){
                    // Results are appended without clearing here, because the text watcher cleared
                    // the adapter before starting this search.
                    adapter.addAll(items);
                    listView.setVisibility(View.VISIBLE);
                } else{
                    adapter.clear();
                    listView.setVisibility(View.GONE);
                }
            }
        } else {
            adapter.clear();
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        PoiItem poiItem = poiItems.get(position);
        LatLng latLng = new LatLng(
                poiItem.getLatLonPoint().getLatitude(),
                poiItem.getLatLonPoint().getLongitude());
        endLatlng = new NaviLatLng(
                poiItem.getLatLonPoint().getLatitude(),
                poiItem.getLatLonPoint().getLongitude());

        // A single destination marker is made on the first pick and moved on later picks.
        if (endMarker == null) {
            MarkerOptions upMo = new MarkerOptions();
            upMo.icon(BitmapDescriptorFactory.defaultMarker(330.0F));
            upMo.position(latLng);
            endMarker = aMap.addMarker(upMo);
        }else{
            endMarker.setPosition(latLng);
        }
        // Framing waits for a first fix; without one, onLocationChanged frames both points once a
        // fix arrives.
        if(driverLatlng != null){
            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(new LatLng(driverLatlng.getLatitude(), driverLatlng.getLongitude()))
                    .include(new LatLng(endLatlng.getLatitude(), endLatlng.getLongitude()))
                    .build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
        }

        listView.setVisibility(View.GONE);
        // The watcher is detached while the chosen title is written, so choosing does not start a
        // new search that would clear and reopen the list. The cursor is then moved to the end.
        editText.removeTextChangedListener(textWatcher);
        editText.setText(poiItem.getTitle());
        editText.setSelection(editText.length());
        editText.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each keystroke clears the list and fires one async search with the full current
            // text.
            adapter.clear();
            keyWord = s.toString();
            doPoiSearchQuery(keyWord, cityCode);
        }
    };
}
