/*
 * Stand-in for the center server (…/TZCALL.API: /User, /Driver and /Gas) and for the payment server (the
 * UnionPay handlers and pages); the BugHD paths go to BugHD. One HTTP server on 127.0.0.1 keeps drivers,
 * wallets, withdrawals, cities with companies, banks, orders, gas stations, gas orders and feedback in memory,
 * seeded from stubs/server/data.json. The payment server is a billing stand-in: it answers unpaid, always.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static java.nio.charset.StandardCharsets.UTF_8;

public class CenterServer implements HttpHandler {

    private static final Map<String, String> PAY_MODES = Map.of("1", "现金", "2", "支付宝", "3", "微信");

    private final HttpServer server;
    private final int mqttPort;
    private final JsonObject db;
    /** 手机号 → 最近一次下发的验证码 */
    private final Map<String, String> codes = new HashMap<>();
    /** 支付单号 → 支付请求里的金额（分） */
    private final Map<String, String> amounts = new HashMap<>();
    /** 司机 id → 头像图片 */
    private final Map<String, byte[]> photos = new HashMap<>();
    private final Random random = new Random();

    public static CenterServer start(int httpPort, int mqttPort) throws IOException {
        return new CenterServer(httpPort, mqttPort);
    }

    private CenterServer(int httpPort, int mqttPort) throws IOException {
        this.mqttPort = mqttPort;
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/server/data.json"), UTF_8)) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        server.createContext("/", this);
        server.createContext("/bughd/", new BugHD());
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** 某张表（drivers、orders、gasOrders、feedback …）的副本，供测试查看 */
    public synchronized JsonArray table(String name) {
        return db.getAsJsonArray(name).deepCopy();
    }

    /** 向某张表加一行 */
    public synchronized void add(String table, JsonObject row) {
        db.getAsJsonArray(table).add(row);
    }

    /** 调度替身派给司机的订单记入订单表 */
    public void addOrder(String driverId, JsonObject order) {
        order.addProperty("DriverId", driverId);
        add("orders", order);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        String[] type = {"text/plain; charset=utf-8"};
        byte[] out;
        int status = 200;
        try {
            out = route(ex.getRequestURI().getPath(), params(ex.getRequestURI().getRawQuery(), body), body, type);
        } catch (RuntimeException e) {
            status = 400;
            out = String.valueOf(e).getBytes(UTF_8);
        }
        if (out == null) {
            status = 404;
            out = "not found".getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type[0]);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** 按路径分派；type[0] 带回内容类型，null 表示没有这个地址 */
    private synchronized byte[] route(String path, Map<String, String> p, String body, String[] type) {
        if (path.startsWith("/TZCALL.API/")) {
            type[0] = "application/json; charset=utf-8";
            return center(path.substring(path.lastIndexOf('/') + 1), p, body).toString().getBytes(UTF_8);
        }
        if (path.matches("(/UnionPay)?/Handler/QueryTrade\\w*\\.ashx"))
            return queryTrade(form(p.get("P"))).getBytes(UTF_8);
        if (path.equals("/UnionPay/Handler/PayAli_ChengDu.ashx")) {
            // 回答乘客扫码用的支付页地址
            Map<String, String> f = form(p.get("P"));
            amounts.put(f.get("orderid"), cents(f.get("price")));
            return (base() + "UnionPay/Pages/PayByAli.aspx?P=" + b64(p.get("P"))).getBytes(UTF_8);
        }
        if (path.startsWith("/UnionPay/Pages/")) {
            type[0] = "text/html; charset=utf-8";
            return payPage(form(p.get("P"))).getBytes(UTF_8);
        }
        if (path.startsWith("/photo/")) {
            type[0] = "image/jpeg";
            return photos.get(path.substring(7));
        }
        if (path.startsWith("/download/")) {
            type[0] = "application/vnd.android.package-archive";
            return ("driver " + str(db.getAsJsonObject("update"), "VersionName")).getBytes(UTF_8);
        }
        return null;
    }

    /** 中心接口：按模块名处理，参数已解码 */
    private JsonObject center(String module, Map<String, String> p, String body) {
        JsonObject d = find("drivers", "DriverId", p.get("DriverId"));
        switch (module) {
            case "AppUpdate": {
                JsonObject u = db.getAsJsonObject("update").deepCopy();
                u.addProperty("DownUrl", base() + str(u, "DownUrl"));
                return ok("获取成功", u);
            }
            case "Login": {
                d = find("drivers", "Phone", p.get("Phone"));
                if (d == null || !str(d, "Pwd").equals(p.get("Pwd")))
                    return no("手机号或密码错误");
                d.addProperty("Ver", p.get("Ver"));
                return ok("登录成功", user(d));
            }
            case "SMS": {
                String phone = p.get("Phone");
                if (!phone.matches("1\\d{10}"))
                    return no("手机号码格式不正确");
                boolean known = find("drivers", "Phone", phone) != null;
                // MobileType 4 找回密码：须已注册；其余（注册、换手机号）：须未注册
                if ("4".equals(p.get("MobileType")) != known)
                    return no(known ? "该手机号已注册" : "该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                JsonObject o = new JsonObject();
                o.addProperty("VerCode", code);
                return ok("验证码已发送", o);
            }
            case "Register":
            case "RegisterPlus": {
                String phone = p.get("Phone");
                if (!codes.containsKey(phone))
                    return no("请先获取验证码");
                if (find("drivers", "Phone", phone) != null)
                    return no("该手机号已注册");
                if (blank(p.get("Pwd")))
                    return no("请输入密码");
                d = new JsonObject();
                if (module.equals("RegisterPlus")) {
                    JsonObject c = company(p.get("COMPANYID"));
                    if (c == null)
                        return no("请选择所属公司");
                    if (blank(p.get("CERTNO")) || find("drivers", "certificate", p.get("CERTNO")) != null)
                        return no("从业资格证号无效或已被使用");
                    if (blank(p.get("DRIVEPHOTO")) || blank(p.get("CERTPHOTO")))
                        return no("请上传驾驶证和从业资格证照片");
                    d.addProperty("Name", p.get("name"));
                    d.addProperty("SEX", p.get("sex"));
                    d.addProperty("DRIVENO", p.get("DRIVENO"));
                    d.addProperty("certificate", p.get("CERTNO"));
                    d.addProperty("DRIVEPHOTO", p.get("DRIVEPHOTO"));
                    d.addProperty("CERTPHOTO", p.get("CERTPHOTO"));
                    d.addProperty("COMPANYID", p.get("COMPANYID"));
                    d.addProperty("Company", str(c, "companyName"));
                }
                d.addProperty("DriverId", nextId("drivers", "DriverId"));
                d.addProperty("Phone", phone);
                d.addProperty("Pwd", p.get("Pwd"));
                d.addProperty("Vname", p.get("Vname"));
                d.addProperty("Ver", p.get("Ver"));
                d.addProperty("UserState", "1");
                d.addProperty("Points", "5.0");
                d.addProperty("VNAMESTATUS", "1");
                d.addProperty("Iscity", 0);
                codes.remove(phone);
                db.getAsJsonArray("drivers").add(d);
                return ok("注册成功", user(d));
            }
            case "CheckDriverCert":
                if (blank(p.get("CERTNO")))
                    return no("请输入从业资格证号");
                if (find("drivers", "certificate", p.get("CERTNO")) != null)
                    return no("该从业资格证号已被使用");
                return ok("可以使用");
            case "GetCity":
                return ok("获取成功", db.getAsJsonArray("cities"));
            case "GetBank":
                return ok("获取成功", db.getAsJsonArray("banks"));
            case "Pwd": {
                String phone = p.get("Phone");
                if (!"0".equals(p.get("DriverId")) && (d == null || !phone.equals(str(d, "Phone"))))
                    return no("手机号与账号不符");
                d = find("drivers", "Phone", phone);
                if (d == null)
                    return no("该手机号未注册");
                if (!codes.containsKey(phone))
                    return no("请先获取验证码");
                if (blank(p.get("Pwd")))
                    return no("请输入密码");
                d.addProperty("Pwd", p.get("Pwd"));
                codes.remove(phone);
                return ok("密码修改成功");
            }
            case "FeedBack": {
                if (blank(p.get("Remark")))
                    return no("请输入反馈内容");
                JsonObject f = new JsonObject();
                f.addProperty("UserId", p.get("UserId"));
                f.addProperty("Remark", p.get("Remark"));
                f.addProperty("Time", now());
                db.getAsJsonArray("feedback").add(f);
                return ok("感谢您的反馈");
            }
            case "StartBuss":
            case "EndBuss":
            case "CancelBuss":
            case "AssessBuss":
            case "UpdateBuss":
                return buss(module, p);
            case "GasStationList":
            case "DriverCancleGas":
                return gas(module, p, null);
            default:
                break;
        }
        if (d == null)
            return no(module.matches("UpdateUser|UpdateCard|UpdatePhone|UpdateVname|UpdateUserPhoto|OrderInfo|GetDriverMoney"
                    + "|DriverTakenMoney|DriverTakenInfo|DriverAddGas|DriverGasList") ? "用户不存在" : "不支持的接口");
        String id = str(d, "DriverId");
        switch (module) {
            case "UpdateUser":
                // 车牌只经 UpdateVname 审核后变更
                put(d, "cartype", p.get("CarType"));
                put(d, "Name", p.get("Name"));
                put(d, "Company", p.get("Company"));
                put(d, "AGE", p.get("Age"));
                put(d, "SEX", p.get("Sex"));
                put(d, "DAGE", p.get("Dage"));
                return ok("修改成功", user(d));
            case "UpdatePhone": {
                String phone = p.get("Phone");
                if (!codes.containsKey(phone))
                    return no("请先获取验证码");
                if (find("drivers", "Phone", phone) != null)
                    return no("该手机号已注册");
                d.addProperty("Phone", phone);
                codes.remove(phone);
                return ok("修改成功", user(d));
            }
            case "UpdateVname": {
                String v = p.get("Vname");
                if (blank(v))
                    return no("请输入车牌号");
                if ("0".equals(str(d, "VNAMESTATUS")))
                    return no("车牌变更正在审核中");
                if (!p.get("OLDVNAME").equals(str(d, "Vname")))
                    return no("原车牌号不符");
                if (find("drivers", "Vname", v) != null)
                    return no("该车牌号已被使用");
                d.addProperty("OLDVNAME", str(d, "Vname"));
                d.addProperty("NEWVNAME", v);
                d.addProperty("VNAMESTATUS", "0");
                return ok("已提交审核", user(d));
            }
            case "UpdateCard": {
                if (blank(p.get("Accountid")))
                    return no("请输入银行卡号");
                String bank = p.get("BANK");
                if (!blank(bank) && find("banks", "bankname", bank) == null)
                    return no("不支持该银行");
                put(d, "Accountid", p.get("Accountid"));
                put(d, "RNAME", p.get("RNAME"));
                put(d, "IDCARD", p.get("IDCARD"));
                put(d, "BPHONE", p.get("BPHONE"));
                put(d, "BANK", bank);
                return ok("绑定成功", user(d));
            }
            case "UpdateUserPhoto": {
                byte[] img;
                try {
                    String url = JsonParser.parseString(body).getAsJsonObject().get("Url").getAsString();
                    img = Base64.getMimeDecoder().decode(url.replace('-', '+').replace('_', '/'));
                } catch (RuntimeException e) {
                    img = new byte[0];
                }
                if (img.length == 0)
                    return no("图片格式不正确");
                photos.put(id, img);
                d.addProperty("URL", base() + "photo/" + id + "?v=" + System.currentTimeMillis());
                return ok("上传成功", user(d));
            }
            case "OrderInfo":
                return ok("获取成功", rows("orders", id, "CallTime"));
            case "GetDriverMoney":
                return ok("获取成功", wallet(id));
            case "DriverTakenInfo":
                return ok("获取成功", rows("withdrawals", id, "createtime"));
            case "DriverTakenMoney": {
                JsonObject w = wallet(id);
                BigDecimal go = money(p.get("gomoney"));
                if (go == null || go.signum() <= 0)
                    return no("请输入正确的提现金额");
                if (blank(str(d, "Accountid")))
                    return no("请先绑定银行卡");
                BigDecimal left = money(str(w, "lastmoney")).subtract(go);
                if (left.signum() < 0)
                    return no("提现金额超过可提现余额");
                w.addProperty("lastmoney", left.setScale(2, RoundingMode.HALF_UP).toPlainString());
                JsonObject r = new JsonObject();
                r.addProperty("DriverId", id);
                r.addProperty("createtime", now());
                r.addProperty("money", go.setScale(2, RoundingMode.HALF_UP).toPlainString());
                db.getAsJsonArray("withdrawals").add(r);
                JsonObject o = w.deepCopy();
                o.addProperty("gomoney", str(r, "money"));
                return ok("提现申请已提交", o);
            }
            default:
                return gas(module, p, d);
        }
    }

    /** 订单：开始、结束、取消、评价、结算 */
    private JsonObject buss(String module, Map<String, String> p) {
        JsonObject o = module.equals("AssessBuss") ? find("orders", "BusinessId", p.get("BussId"))
                : find("orders", "BusinessNo", p.get(module.equals("CancelBuss") ? "BussNo" : "BusinessNo"));
        // 临时上客没有业务单号：结算调度记下的那一单（见 Dispatch 的 AS/A1）
        if (o == null && module.matches("EndBuss|UpdateBuss") && blank(p.get("BusinessNo")))
            o = onTheSpot(module.equals("EndBuss") ? "[01]" : "6");
        if (o == null || module.equals("CancelBuss") && !p.get("DriverID").equals(str(o, "DriverId")))
            return no("订单不存在");
        String state = str(o, "BusinessState");
        switch (module) {
            case "StartBuss":
                // 单程订单："2" 已接单 → "5" 已上车
                if (!state.equals("2"))
                    return no("订单当前状态不能开始行程");
                o.addProperty("BusinessState", "5");
                return ok("行程已开始");
            case "EndBuss": {
                // 单程 "5" 已上车、市内 "0"/"1"（上车经 MQTT 报给调度，不经本服务）→ "6" 已完成
                if (!state.matches("[015]"))
                    return no("订单当前状态不能结束行程");
                BigDecimal price = money(p.get("BusinessPrice"));
                if (price == null || price.signum() <= 0)
                    return no("请输入正确的金额");
                o.addProperty("BusinessState", "6");
                o.addProperty("BusinessPrice", p.get("BusinessPrice"));
                o.addProperty("PayState", "0");
                o.addProperty("PayStateName", "未支付");
                return ok("行程已结束");
            }
            case "CancelBuss":
                if (!state.equals("2") && !state.equals("0"))
                    return no("订单当前状态不能取消");
                o.addProperty("BusinessState", "4");
                return ok("订单已取消");
            case "AssessBuss":
                if (!state.equals("6"))
                    return no("订单未完成，不能评价");
                if (!blank(str(o, "DriverAssess")))
                    return no("订单已评价");
                o.addProperty("DriverAssess", p.get("Assess"));
                o.addProperty("DriverRemark", p.get("Remark"));
                return ok("评价成功");
            default: {
                if (!state.equals("6") || "1".equals(str(o, "PayState")))
                    return no(state.equals("6") ? "订单已支付" : "订单未结束");
                String mode = p.get("PayMode");
                if (!PAY_MODES.containsKey(mode))
                    return no("不支持的支付方式");
                o.addProperty("BusinessPrice", p.get("BusinessPrice"));
                o.addProperty("PayMode", mode);
                o.addProperty("PayModeName", PAY_MODES.get(mode));
                o.addProperty("PayState", p.get("PayState"));
                o.addProperty("PayStateName", "1".equals(p.get("PayState")) ? "已支付" : "未支付");
                return ok("结算成功");
            }
        }
    }

    /** 加气：站点、排队、列表、取消 */
    private JsonObject gas(String module, Map<String, String> p, JsonObject d) {
        switch (module) {
            case "GasStationList": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : db.getAsJsonArray("gasStations")) {
                    JsonObject s = e.getAsJsonObject().deepCopy();
                    int queue = 0;
                    for (JsonElement g : db.getAsJsonArray("gasOrders"))
                        if (str(g.getAsJsonObject(), "GID").equals(str(s, "GID")) && "1".equals(str(g.getAsJsonObject(), "GasStatus")))
                            queue++;
                    s.addProperty("Queue", String.valueOf(queue));
                    s.addProperty("Distance", distance(p.get("Lon"), p.get("Lat"), str(s, "Lon"), str(s, "Lat")));
                    list.add(s);
                }
                list.sort((a, b) -> Double.compare(km(a), km(b)));
                JsonArray a = new JsonArray();
                list.forEach(a::add);
                return ok("获取成功", a);
            }
            case "DriverAddGas": {
                JsonObject s = find("gasStations", "GID", p.get("Gid"));
                if (s == null)
                    return no("加气站不存在");
                for (JsonElement g : db.getAsJsonArray("gasOrders"))
                    if (str(g.getAsJsonObject(), "DriverId").equals(str(d, "DriverId")) && "1".equals(str(g.getAsJsonObject(), "GasStatus")))
                        return no("您已在排队中");
                JsonObject g = new JsonObject();
                g.addProperty("ListID", nextId("gasOrders", "ListID"));
                g.addProperty("GID", str(s, "GID"));
                g.addProperty("DriverId", str(d, "DriverId"));
                g.addProperty("DriverName", p.get("DriverName"));
                g.addProperty("Phone", p.get("Phone"));
                g.addProperty("Vname", p.get("Vname"));
                g.addProperty("GasName", str(s, "GasName"));
                g.addProperty("GasTime", now());
                g.addProperty("GasStatus", "1");
                g.addProperty("GasStatusName", "排队中");
                for (String k : new String[]{"GasNumber", "GasMoney", "PayMoney"})
                    g.addProperty(k, "0");
                g.addProperty("PayStatus", "0");
                g.addProperty("PayTime", "");
                g.addProperty("PayModeName", "");
                db.getAsJsonArray("gasOrders").add(g);
                return ok("排队成功", g);
            }
            case "DriverGasList":
                return ok("获取成功", rows("gasOrders", str(d, "DriverId"), "GasTime"));
            case "DriverCancleGas": {
                JsonObject g = find("gasOrders", "ListID", p.get("ListId"));
                if (g == null)
                    return no("加气单不存在");
                if (!"1".equals(str(g, "GasStatus")))
                    return no("只能取消排队中的加气单");
                g.addProperty("GasStatus", "5");
                g.addProperty("GasStatusName", "已取消");
                g.addProperty("Remark", p.get("Remark"));
                return ok("已取消排队");
            }
            default:
                return no("不支持的接口");
        }
    }

    /** 支付查询：回答 “状态|金额（分）”，状态总是 0（未支付） */
    private String queryTrade(Map<String, String> f) {
        String id = f.get("orderId");
        JsonObject o = find("orders", "BusinessNo", id);
        JsonObject g = id.endsWith("_3") ? find("gasOrders", "ListID", id.substring(0, id.length() - 2)) : null;
        return "0|" + (amounts.containsKey(id) ? amounts.get(id)
                : cents(o != null ? str(o, "BusinessPrice") : g != null ? str(g, "PayMoney") : "0"));
    }

    /** 支付页（加气、支付宝二维码）：列出请求内容，记下金额 */
    private String payPage(Map<String, String> f) {
        if (f.containsKey("orderId") && f.containsKey("txnAmt"))
            amounts.put(f.get("orderId"), f.get("txnAmt"));
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>支付</title></head><body><h3>支付（替身页，不扣款）</h3><ul>");
        f.forEach((k, v) -> b.append("<li>").append(esc(k)).append(": ").append(esc(v)).append("</li>"));
        return b.append("</ul></body></html>").toString();
    }

    // ---------------------------------------------------------------- 工具

    private String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** 回给客户端的司机：不含密码与证件照，带 MQTT 与支付地址 */
    private JsonObject user(JsonObject d) {
        JsonObject u = d.deepCopy();
        u.remove("Pwd");
        u.remove("DRIVEPHOTO");
        u.remove("CERTPHOTO");
        u.addProperty("MQTT", "127.0.0.1:" + mqttPort);
        u.addProperty("payurl", base());
        return u;
    }

    private JsonObject wallet(String id) {
        JsonObject w = find("wallets", "DriverId", id);
        if (w == null) {
            w = new JsonObject();
            w.addProperty("DriverId", id);
            w.addProperty("totalmoney", "0.00");
            w.addProperty("lastmoney", "0.00");
            db.getAsJsonArray("wallets").add(w);
        }
        return w;
    }

    private JsonObject company(String id) {
        for (JsonElement c : db.getAsJsonArray("cities"))
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("companyList"))
                if (str(e.getAsJsonObject(), "companyId").equals(id))
                    return e.getAsJsonObject();
        return null;
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement e : db.getAsJsonArray(table))
            if (str(e.getAsJsonObject(), key).equals(value) && !blank(value))
                return e.getAsJsonObject();
        return null;
    }

    /** 最近一单未支付、状态相符的临时上客 */
    private JsonObject onTheSpot(String states) {
        JsonObject last = null;
        for (JsonElement e : db.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (blank(str(o, "BusinessNo")) && str(o, "BusinessState").matches(states) && !"1".equals(str(o, "PayState")))
                last = o;
        }
        return last;
    }

    /** 某司机在某表中的行，按时间新的在前 */
    private JsonArray rows(String table, String driverId, String timeKey) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table))
            if (str(e.getAsJsonObject(), "DriverId").equals(driverId))
                list.add(e.getAsJsonObject());
        list.sort((a, b) -> str(b, timeKey).compareTo(str(a, timeKey)));
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private String nextId(String table, String key) {
        long max = 0;
        for (JsonElement e : db.getAsJsonArray(table))
            max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), key)));
        return String.valueOf(max + 1);
    }

    private static JsonObject ok(String message, JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items)
            a.add(e);
        return ok(message, a);
    }

    private static JsonObject ok(String message, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", 1);
        o.addProperty("Message", message);
        o.add("Data", data);
        return o;
    }

    private static JsonObject no(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", 0);
        o.addProperty("Message", message);
        o.add("Data", new JsonArray());
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** 空值或客户端送来的 "null"（String.valueOf(null)）都算未填 */
    private static boolean blank(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    private static void put(JsonObject o, String key, String value) {
        if (!blank(value))
            o.addProperty(key, value);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String cents(String yuan) {
        BigDecimal m = money(yuan);
        return m == null ? "0" : m.movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    private static String distance(String lon1, String lat1, String lon2, String lat2) {
        try {
            double a = Math.toRadians(Double.parseDouble(lat1)), b = Math.toRadians(Double.parseDouble(lat2));
            double dl = Math.toRadians(Double.parseDouble(lon2) - Double.parseDouble(lon1));
            double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(dl / 2), 2);
            return String.format("%.1f", 2 * 6371 * Math.asin(Math.sqrt(h)));
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static double km(JsonObject station) {
        String d = str(station, "Distance");
        return d.isEmpty() ? 0 : Double.parseDouble(d);
    }

    /** GET 查询参数与 POST JSON 的值：URL 解码后再做 Base64 解码；缺的参数读作 "" */
    private static Map<String, String> params(String query, String body) {
        Map<String, String> p = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                return getOrDefault(key, "");
            }
        };
        if (query != null)
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0)
                    p.put(kv.substring(0, i), unb64(URLDecoder.decode(kv.substring(i + 1), UTF_8)));
            }
        if (body.trim().startsWith("{"))
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
                if (e.getValue().isJsonPrimitive())
                    p.put(e.getKey(), unb64(e.getValue().getAsString()));
        return p;
    }

    /** "a=1&b=2" 形式的支付参数 */
    private static Map<String, String> form(String s) {
        Map<String, String> f = new LinkedHashMap<String, String>() {
            @Override
            public String get(Object key) {
                return getOrDefault(key, "");
            }
        };
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0)
                f.put(kv.substring(0, i), kv.substring(i + 1));
        }
        return f;
    }

    /** Base64 解码（URL 安全或标准字母表）；不是 Base64 的值原样返回 */
    private static String unb64(String v) {
        try {
            return new String(Base64.getUrlDecoder().decode(v.trim().replace('+', '-').replace('/', '_')), UTF_8);
        } catch (IllegalArgumentException e) {
            return v;
        }
    }

    private static String b64(String s) {
        return Base64.getUrlEncoder().encodeToString(s.getBytes(UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
