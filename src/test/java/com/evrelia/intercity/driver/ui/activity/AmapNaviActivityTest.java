package com.evrelia.intercity.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;
import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.evrelia.intercity.driver.app.SimpleBackPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.List;

/** Job 20: navigation from the passenger's position to arrival. */
public class AmapNaviActivityTest extends AppTestCase {

    @Test
    public void theRouteFromTheDriverToThePassengerIsSpokenUntilArrival() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Bundle args = new Bundle();
        args.putParcelable("latlng", new NaviLatLng(30.630, 104.141));
        args.putString("address", "成都东站");
        SimpleBackActivity position = open(SimpleBackPage.PASSENGER_POSIITON, args);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.657);
        fix.setLongitude(104.066);
        shadowOf(lm).simulateLocation(fix);
        idle();
        position.findViewById(R.id.viewPosition).performClick();
        AmapNaviActivity navi = next(position, AmapNaviActivity.class);
        NaviLatLng start = navi.getIntent().getParcelableExtra("start"), end = navi.getIntent().getParcelableExtra("end");
        assertEquals("30.657,104.066 30.63,104.141", start.getLatitude() + "," + start.getLongitude() + " "
                + end.getLatitude() + "," + end.getLongitude());
        assertFalse(navi.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        assertEquals("[开始导航，全程约7.8公里, 前方到达目的地附近]", spoken.toString());
        assertTrue(navi.isFinishing());
    }
}
