/*
 * Local row type for received push messages. The full constructor fills all six columns at receive
 * time. driverid, date and utc have no getters here and serve as stored columns for LitePal
 * queries.
 */
package com.evrelia.intercity.driver.entity;

import org.litepal.crud.DataSupport;

/**
 * 推送消息（"标题#内容"），由 LitePal 存为一行，列名即字段名：driverid、title、content、date、time、utc。
 */
public class MessageInfo extends DataSupport {

    private String driverid;
    private String title;
    private String content;
    /** 日期 MM-dd，按天查询用 */
    private String date;
    /** 时间 MM-dd HH:mm，列表显示用 */
    private String time;
    /** 收到时刻，自 1970 年起的秒数 */
    private int utc;

    /** LitePal 查询时用它创建对象 */
    public MessageInfo() {
    }

    public MessageInfo(String driverid, String title, String content, String date, String time, int utc) {
        this.driverid = driverid;
        this.title = title;
        this.content = content;
        this.date = date;
        this.time = time;
        this.utc = utc;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
