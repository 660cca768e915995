package com.evrelia.intercity.driver.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 中心服务器的应答 {"Code": 1, "Message": "...", "Data": [...]}，由 JsonCallback 解析得到。
 */
public class ResponseInfo<T> {

    /** 0 表示失败（Message 为原因），其它值表示成功 */
    private int code;
    private String message;
    /** Data 中的每一项转成 T */
    private List<T> data = new ArrayList<>();
    /** Data 中的每一项按 Map 读取（JsonCallback 的 entity 模式） */
    private List<Map<String, Object>> entities = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setEntities(List<Map<String, Object>> entities) {
        this.entities = entities;
    }

    /** Data 的第一项（如短信验证码 {"VerCode": "123456"}），没有时返回 null */
    public Map<String, Object> getFirstEntity() {
        return entities.isEmpty() ? null : entities.get(0);
    }
}
