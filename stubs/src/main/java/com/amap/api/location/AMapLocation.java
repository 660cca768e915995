// Stand-in for AMap's AMapLocation (com.amap.api.location): an android.location.Location with AMap's error
// code (0 = a fix) and the address fields.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /**
     * These fields are set only from inside this package, whereas AMap's class has public setters
     * for them.
     */
    int errorCode;
    String errorInfo = "success";
    String cityCode = "";
    String city = "";
    String district = "";
    String street = "";
    String streetNum = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }
}
