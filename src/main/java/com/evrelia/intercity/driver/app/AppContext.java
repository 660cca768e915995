/*
 * Application subclass that initialises Hawk, LitePal and speech at start and exposes itself as a
 * static singleton. It is a thin typed layer over Hawk keys for login, city mode, lines, the
 * chosen line, city name and code, and the server feature flags. Each getter reads Hawk on every
 * call, so there is no in-memory copy to keep in sync with storage.
 */
package com.evrelia.intercity.driver.app;

import android.content.Context;

import com.evrelia.intercity.driver.entity.LineInfo;
import com.evrelia.intercity.driver.tts.BaiduTTS;
import com.evrelia.library.base.BaseApplication;
import com.orhanobut.hawk.Hawk;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局 Application：启动 Hawk、LitePal 和语音，保存各页面共用的状态（存在 Hawk 里，重启后仍在）。
 */
public class AppContext extends BaseApplication {

    /** 车辆可载乘客的座位数（轿车，临时上客最多选 4 人） */
    private static final int SEATS = 4;

    /**
     * Set in onCreate and null until the process's Application has been created.
     */
    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate() so that any code reached from the base class during
        // startup already sees the instance.
        instance = this;
        super.onCreate();
        // Every getter and setter below goes through Hawk, so it must be initialised before any of
        // them is used.
        Hawk.init(this).build();
        LitePal.initialize(this);
        BaiduTTS.init(this);
    }

    /** 语音播报 */
    public static void playTTS(String text) {
        BaiduTTS.speak(text);
    }

    public void setLogin(boolean login) {
        Hawk.put("KEY_IS_LOGIN", login);
    }

    /** 是否城际（计费线路）模式，登录时由 UserInfo.Iscity 决定 */
    public boolean isCity() {
        return Hawk.get("KEY_IS_CITY", false);
    }

    public void setCity(boolean city) {
        Hawk.put("KEY_IS_CITY", city);
    }

    /** 清空线路（登录时重新写入往返两条） */
    public void clearLine() {
        Hawk.delete("KEY_LINE_INFOS");
    }

    public void putLine(String lineNo, String lineName, String from, String to) {
        // Read-modify-write: it loads the stored list (a fresh empty list if the key is absent),
        // appends one line and writes the whole list back. Adding the same line twice stores it
        // twice.
        List<LineInfo> lines = getLineInfos();
        lines.add(new LineInfo(lineNo, lineName, from, to));
        Hawk.put("KEY_LINE_INFOS", lines);
    }

    public List<LineInfo> getLineInfos() {
        // The default is a new list on each call, so changing the returned list has no effect on
        // storage until it is put back.
        return Hawk.get("KEY_LINE_INFOS", new ArrayList<LineInfo>());
    }

    public int getLineLength() {
        return getLineInfos().size();
    }

    /** 出车或结束行程前在 ChooseLineDialog 里选定的线路 */
    public void setLineNo(String lineNo) {
        Hawk.put("KEY_LINE_NO", lineNo);
    }

    /**
     * 所选线路号，没有选过时为 "0"。
     *
     * @param anyMode true：直接返回所选线路（新增乘客 AS/A1、结束行程 AW/A1，只在城际模式下发生）；
     *                false：出车/收车报文 AA/A1 用，非城际模式没有线路，返回 "0"，不带上以前城际登录留下的线路号
     */
    public String getLineNo(boolean anyMode) {
        // Example: in non-city mode with a stored line "12", getLineNo(false) returns "0" while
        // getLineNo(true) returns "12".
        if (!anyMode && !isCity()) {
            return "0";
        }
        return Hawk.get("KEY_LINE_NO", "0");
    }

    /** 当前城市名：城际模式下为所选线路的终点城市（添加乘客时按它搜索下车点），否则为定位所在城市 */
    public String getCityName() {
        return Hawk.get("KEY_CITY_NAME", "");
    }

    public void setCityName(String cityName) {
        Hawk.put("KEY_CITY_NAME", cityName);
    }

    /** 定位得到的城市编码 */
    public String getCityCode() {
        return Hawk.get("KEY_CITY_CODE", "");
    }

    public void setCityCode(String cityCode) {
        Hawk.put("KEY_CITY_CODE", cityCode);
    }

    /** 车辆的乘客座位总数，减去线路上已有人数即剩余座位 */
    public int getSeats() {
        // A compile-time constant, not read from Hawk, so it is the same for every login and
        // vehicle.
        return SEATS;
    }

    /** 是否开放注册，启动时由 /AppUpdate 的 CanRegister 决定 */
    public boolean isCanRegister() {
        return Hawk.get("KEY_CAN_REGISTER", false);
    }

    public void setCanRegister(boolean canRegister) {
        Hawk.put("KEY_CAN_REGISTER", canRegister);
    }

    /** 是否开通加气，启动时由 /AppUpdate 的 AddGas 决定，设置页据此显示加气入口 */
    public boolean isAddGas() {
        return Hawk.get("KEY_ADD_GAS", false);
    }

    public void setAddGas(boolean addGas) {
        Hawk.put("KEY_ADD_GAS", addGas);
    }
}
