/*
 * Runs driving navigation between two points passed in the launching Intent. actionStart packs the
 * start and end NaviLatLng as extras, and init reads them back, registers this activity as a
 * listener on the AMapNavi instance and asks for a route. The navigator's callbacks then drive the
 * screen: success starts navigation, failure shows a toast and closes, each guidance text is
 * spoken through BaiduTTS, and arrival closes. The lifecycle methods forward to the map view, and
 * onDestroy stops navigation and unregisters before destroying the navigator.
 */
package com.evrelia.intercity.driver.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.NaviLatLng;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.tts.BaiduTTS;
import com.evrelia.library.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 导航：规划起点到终点的驾车路线后开始导航，播报每条导航提示，到达终点或按返回键时关闭。
 */
public class AmapNaviActivity extends BaseActivity implements AMapNaviListener {
    private static final String KEY_START = "start";
    private static final String KEY_END = "end";

    private AMapNaviView naviView;
    private AMapNavi aMapNavi;

    public static void actionStart(Context context, NaviLatLng start, NaviLatLng end) {
        Intent intent = new Intent(context, AmapNaviActivity.class);
        intent.putExtra(KEY_START, start);
        intent.putExtra(KEY_END, end);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_amap_navi;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setCustomTitle("导航");
        naviView = (AMapNaviView) findViewById(R.id.naviView);
        // The map view gets onCreate with the saved state here; onResume, onPause and onDestroy
        // below forward the rest of its lifecycle.
        naviView.onCreate(savedInstanceState);
        NaviLatLng start = getIntent().getParcelableExtra(KEY_START);
        NaviLatLng end = getIntent().getParcelableExtra(KEY_END);
        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        aMapNavi.addAMapNaviListener(this);
        // 策略 0：默认的驾车路线
        aMapNavi.calculateDriveRoute(Collections.singletonList(start), Collections.singletonList(end),
                new ArrayList<NaviLatLng>(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        naviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        naviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        aMapNavi.stopNavi();
        // The listener is removed before destroy so the navigator keeps no reference to this
        // finished activity.
        aMapNavi.removeAMapNaviListener(this);
        aMapNavi.destroy();
        naviView.onDestroy();
    }

    @Override
    public void onCalculateRouteSuccess() {
        // Navigation starts in NaviType.EMULATOR mode as soon as the route is ready, with no
        // further step from the driver.
        aMapNavi.startNavi(NaviType.EMULATOR);
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        toast("路线规划失败");
        finish();
    }

    @Override
    public void onGetNavigationText(String text) {
        BaiduTTS.speak(text);
    }

    @Override
    public void onArriveDestination() {
        finish();
    }
}
