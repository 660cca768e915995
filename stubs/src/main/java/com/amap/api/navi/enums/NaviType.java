// Stand-in for AMap's NaviType (com.amap.api.navi.enums): real GPS guidance or the emulator.
package com.amap.api.navi.enums;

public class NaviType {
    public static final int GPS = 1;
    public static final int EMULATOR = 2;
}
