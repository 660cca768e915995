/*
 * okhttputils callback that turns a central-server response into ResponseInfo on the network
 * thread. It rejects non-2xx, non-object and Code-less bodies with IOException and copies Code and
 * Message. A Data array becomes typed mClass items, or maps in entity mode. If Data is absent or
 * not an array, the empty lists that ResponseInfo starts with stay in place. Subclasses supply the
 * remaining callback methods.
 */
package com.evrelia.intercity.driver.network;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 把中心服务器的 JSON 应答解析成 ResponseInfo&lt;T&gt;。解析在网络线程进行；
 * 应答不是 2xx、不是 JSON 或没有 Code 时抛出异常，由 okhttputils 转到 onError。
 */
public abstract class JsonCallback<T> extends Callback<ResponseInfo<T>> {

    /**
     * Gson instances are thread-safe, so this one shared instance serves every callback on any
     * network thread.
     */
    private static final Gson GSON = new Gson();

    private final Class<T> mClass;
    /** true 时 Data 的每一项按 Map 读取，供 getFirstEntity() 使用（短信验证码） */
    private final boolean mEntity;

    public JsonCallback(Class<T> pClass) {
        this(pClass, false);
    }

    public JsonCallback(Class<T> pClass, boolean pEntity) {
        mClass = pClass;
        mEntity = pEntity;
    }

    @Override
    public ResponseInfo<T> parseNetworkResponse(Response response) throws Exception {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        // string() reads the whole body into memory and can be consumed only once per response.
        String body = response.body().string();
        JsonObject json;
        try {
            // A JSON array or primitive fails getAsJsonObject() with IllegalStateException, and
            // malformed text fails with JsonSyntaxException. Both are RuntimeExceptions and are
            // turned into the IOException below.
            json = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("应答不是 JSON: " + body, e);
        }
        if (!json.has("Code")) {
            throw new IOException("应答缺少 Code: " + body);
        }
        ResponseInfo<T> info = new ResponseInfo<>();
        // getAsInt() throws if Code is not numeric, for example "Code":"x". That exception
        // propagates out of this method like the IOExceptions above.
        info.setCode(json.get("Code").getAsInt());
        JsonElement message = json.get("Message");
        // A missing or JSON-null Message becomes "", so callers can test it without a null check.
        info.setMessage(message == null || message.isJsonNull() ? "" : message.getAsString());
        JsonElement data = json.get("Data");
        if (data != null && data.isJsonArray()) {
            if (mEntity) {
                info.setEntities(GSON.<List<Map<String, Object>>>fromJson(data, new TypeToken<List<Map<String, Object>>>() {
                }.getType()));
            } else {
                info.setData(toList(data.getAsJsonArray()));
            }
        }
        return info;
    }

    @SuppressWarnings("unchecked")
    private List<T> toList(JsonArray array) {
        List<T> list = new ArrayList<>();
        for (JsonElement e : array) {
            // String 类型：字符串取其值，对象取其 JSON 文本
            if (mClass == String.class) {
                // Example: Data ["a", {"x":1}] with String.class gives the entries "a" and
                // "{\"x\":1}".
                list.add((T) (e.isJsonPrimitive() ? e.getAsString() : e.toString()));
            } else {
                // A JSON null item produces a null entry in the list rather than being skipped.
                list.add(GSON.fromJson(e, mClass));
            }
        }
        return list;
    }
}
