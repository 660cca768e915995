// Stand-in for the BugHD crash/update service used by im.fir.sdk: keeps crash reports, counts installs and
// answers version checks from a small table (protocol: POST crashes, POST installs, GET version, all with ?key=).
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BugHD implements HttpHandler {

    /** appId → 最新版本 {versionCode, versionName, changelog} */
    private static final Map<String, Object[]> VERSIONS = Collections.singletonMap("demo",
            new Object[]{2, "2.0", "BugHD 替身的示例版本"});

    private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    private final List<String> installs = Collections.synchronizedList(new ArrayList<String>());

    /** 收到的崩溃/错误报告（JSON 正文） */
    public List<String> reports() {
        return new ArrayList<>(reports);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String key = query.get("key");
        if (key == null || key.isEmpty()) {
            answer(exchange, 401, error("missing key"));
        } else if (path.equals("/bughd/crashes") && "POST".equals(exchange.getRequestMethod())) {
            try {
                JsonObject report = JsonParser.parseString(body).getAsJsonObject();
                reports.add(body);
                System.out.println("BugHD: report " + report.get("exception") + " " + report.get("message"));
                answer(exchange, 201, "{\"id\":" + reports.size() + "}");
            } catch (RuntimeException e) {
                answer(exchange, 400, error("report is not a JSON object"));
            }
        } else if (path.equals("/bughd/installs") && "POST".equals(exchange.getRequestMethod())) {
            installs.add(body);
            answer(exchange, 201, "{\"id\":" + installs.size() + "}");
        } else if (path.equals("/bughd/version")) {
            Object[] latest = VERSIONS.get(query.get("appId"));
            if (latest == null) {
                answer(exchange, 404, error("unknown app"));
                return;
            }
            JsonObject json = new JsonObject();
            json.addProperty("appId", query.get("appId"));
            json.addProperty("versionCode", (Integer) latest[0]);
            json.addProperty("versionName", (String) latest[1]);
            json.addProperty("changelog", (String) latest[2]);
            String current = query.get("versionCode");
            json.addProperty("update", current == null || (Integer) latest[0] > Integer.parseInt(current));
            answer(exchange, 200, json.toString());
        } else {
            answer(exchange, 404, error("no such path"));
        }
    }

    private static String error(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("error", message);
        return json.toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
