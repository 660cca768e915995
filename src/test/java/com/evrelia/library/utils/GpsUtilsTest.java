/*
 * Converts points between WGS84 and GCJ02 with GpsUtils. Results must come back longitude first.
 * Points in China must move between 100 and 1000 metres and return within a metre, while a point
 * outside China is returned unchanged by both conversions.
 */
package com.evrelia.library.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GpsUtilsTest {

    /**
     * Approximates ground distance: a degree of longitude is 111320 m times the cosine of a's
     * latitude, and a degree of latitude is 110574 m. For the first point below, 116.404,39.915 to
     * 116.410244,39.916404 is about 533 m east and 155 m north, about 555 m in all.
     */
    private static double metres(Double[] a, Double[] b) {
        return Math.hypot((a[0] - b[0]) * 111320 * Math.cos(Math.toRadians(a[1])), (a[1] - b[1]) * 110574);
    }

    @Test
    public void chinaPointsShiftAFewHundredMetresAndComeBackLonFirst() {
        Double[] beijing = GpsUtils.WGS84ToGCJ02(116.404, 39.915);
        // Index 0 is longitude and index 1 latitude, each within 1e-6 of the expected value.
        assertEquals(116.410244, beijing[0], 1e-6);
        assertEquals(39.916404, beijing[1], 1e-6);
        for (Double[] wgs : new Double[][]{{116.404, 39.915}, {104.066, 30.657}, {121.4737, 31.2304}}) {
            Double[] gcj = GpsUtils.WGS84ToGCJ02(wgs[0], wgs[1]);
            assertTrue(metres(wgs, gcj) > 100 && metres(wgs, gcj) < 1000);
            // Converting back must land within 1 m of the start.
            assertTrue(metres(wgs, GpsUtils.GCJ02ToWGS84(gcj[0], gcj[1])) < 1);
        }
        // assertArrayEquals on Double[] compares with equals, so both conversions must return
        // exactly the input values.
        assertArrayEquals(new Double[]{2.35, 48.85}, GpsUtils.WGS84ToGCJ02(2.35, 48.85));
        assertArrayEquals(new Double[]{2.35, 48.85}, GpsUtils.GCJ02ToWGS84(2.35, 48.85));
    }
}
