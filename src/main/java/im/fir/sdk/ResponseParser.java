package im.fir.sdk;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 解析版本请求的回答
 */
final class ResponseParser {

    /**
     * @return 带 versionCode 的 JSON 对象原样返回；空回答或没有 versionCode 时返回 null
     * @throws com.google.gson.JsonParseException 回答不是 JSON
     */
    static String parse(String response) {
        if (response == null || response.trim().isEmpty()) {
            return null;
        }
        JsonObject json = JsonParser.parseString(response).getAsJsonObject();
        return json.has("versionCode") ? json.toString() : null;
    }
}
