/*
 * Checks navigation start-up from two pages opened through SimpleBackActivity. The
 * passenger-position page builds a route from the driver's current fix to the passed coordinates.
 * The destination-search page needs both a chosen POI and a located driver before it launches
 * AmapNaviActivity. Fixes arrive through the shadow LocationManager and POIs through the shadow
 * geocoder, and the started activity's "start" and "end" extras are compared as text.
 */
package com.evrelia.intercity.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.navi.model.NaviLatLng;
import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.MainActivityTest;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.evrelia.intercity.driver.app.SimpleBackPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Navigation from the passenger's position to arrival, and to a searched destination. */
public class AmapNaviActivityTest extends AppTestCase {

    @Test
    public void theRouteFromTheDriverToThePassengerIsSpokenUntilArrival() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Bundle args = new Bundle();
        // NaviLatLng takes latitude then longitude, the same order the extras are printed in
        // below.
        args.putParcelable("latlng", new NaviLatLng(30.630, 104.141));
        args.putString("address", "成都东站");
        SimpleBackActivity position = open(SimpleBackPage.PASSENGER_POSIITON, args);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.657);
        fix.setLongitude(104.066);
        shadowOf(lm).simulateLocation(fix);
        idle();
        // idle() lets the simulated fix reach the page before the tap, so the start extra carries
        // 30.657,104.066.
        position.findViewById(R.id.viewPosition).performClick();
        AmapNaviActivity navi = next(position, AmapNaviActivity.class);
        NaviLatLng start = navi.getIntent().getParcelableExtra("start"), end = navi.getIntent().getParcelableExtra("end");
        // Doubles print without trailing zeros, so the passenger latitude 30.630 appears as 30.63.
        assertEquals("30.657,104.066 30.63,104.141", start.getLatitude() + "," + start.getLongitude() + " "
                + end.getLatitude() + "," + end.getLongitude());
        assertFalse(navi.isFinishing());

        // Two seconds of main-looper time let the route be announced and arrival be reached.
        // Exactly two phrases are spoken, and the activity then finishes on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        assertEquals("[开始导航，全程约7.8公里, 前方到达目的地附近]", spoken.toString());
        assertTrue(navi.isFinishing());
    }

    @Test
    public void aSearchedDestinationIsNavigatedToOnceTheDriverIsLocated() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivityTest.gps(true);
        Address square = new Address(Locale.CHINA);
        square.setFeatureName("天府广场");
        square.setAddressLine(0, "成都市青羊区人民南路");
        square.setLatitude(30.657);
        square.setLongitude(104.065);
        // The geocoder holds one entry, the square, so the search fills the list with a single
        // row.
        shadowOf(AMapLocationClient.geocoder(app())).setFromLocation(Collections.singletonList(square));
        Bundle args = new Bundle();
        args.putString("address", "天府广场");
        SimpleBackActivity search = open(SimpleBackPage.SEARCH_NAVI, args);
        ListView list = (ListView) search.findViewById(R.id.listView);
        // The list becomes visible only once the POI answer has arrived.
        waitUntil("the POI answer", () -> list.getVisibility() == View.VISIBLE);
        search.findViewById(R.id.imageView).performClick();
        // Before any fix, the tap is refused with a spoken wait message instead of starting
        // navigation.
        assertEquals("正在获取位置,请稍后", MainActivityTest.spoken().get(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(View.GONE, list.getVisibility());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.630);
        fix.setLongitude(104.141);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        // An extra second passes before the second tap, the same spacing AddPsngerFragmentTest
        // uses between taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        search.findViewById(R.id.imageView).performClick();
        // end is the chosen POI (30.657,104.065), not the driver's fix at 30.630,104.141.
        NaviLatLng end = next(search, AmapNaviActivity.class).getIntent().getParcelableExtra("end");
        assertEquals("30.657,104.065", end.getLatitude() + "," + end.getLongitude());
    }
}
