// Stand-in for AMap's NaviType (com.amap.api.navi.enums): the emulator (the only guidance the app starts).
package com.amap.api.navi.enums;

public class NaviType {
    public static final int EMULATOR = 2;
}
