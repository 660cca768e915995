// Stand-in for AMap's AMapNaviListener (com.amap.api.navi): the route and guidance events AMapNavi reports.
package com.amap.api.navi;

public interface AMapNaviListener {
    void onCalculateRouteSuccess();

    void onCalculateRouteFailure(int errorCode);

    void onGetNavigationText(String text);

    void onArriveDestination();
}
