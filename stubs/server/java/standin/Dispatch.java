// Stand-in for the dispatch center that drives the app over MQTT: a Moquette broker on 127.0.0.1 plus a
// responder (an in-process Paho client on "+/A1") that logs every driver message, answers AA/A1 (check),
// grants on AE/A1 the order it offered, records on AS/A1 an on-the-spot passenger (no order number), and
// pushes "TYPE|payload" messages to a driver's topic "D/<driverId>" when told to (command(String) or the
// public methods below). Plain JVM, no Android classes.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Dispatch extends AbstractInterceptHandler implements MqttCallback {

    public static final String HELP = "dispatch commands: order <id> | rent <id> [lineNo [lineName]] | booked <id> [count]"
            + " | message <id> <text> | ping <id> [text] | paid <id> | hide <id> | forceoff <id>"
            + " | check suc|ask|cannot|force|none (answer to the next AA/A1) | send <id> <TYPE|payload> | help";

    private final Server broker = new Server();
    private MqttAsyncClient client;
    private int port;
    /** topic -> payloads received from drivers, in order */
    private final Map<String, List<String>> received = new HashMap<>();
    /** topic filters the drivers subscribed */
    private final Set<String> subscribed = new HashSet<>();
    /** businessId -> JSON of the offered, not yet granted orders */
    private final Map<String, JsonObject> offered = new ConcurrentHashMap<>();
    /** driverId -> lineNo of its last AA/A1 */
    private final Map<String, String> lines = new ConcurrentHashMap<>();
    private final AtomicInteger seq = new AtomicInteger(9000);
    /** type answered to the next AA/A1 (null = no answer); then back to CHECK_SUC */
    private volatile String nextCheck = "CHECK_SUC";
    /** Hands each order given to a driver (granted or booked) on, e.g. to the center server's store. */
    private volatile java.util.function.BiConsumer<String, JsonObject> orderSink = (driverId, order) -> { };

    /** Starts the broker on 127.0.0.1:mqttPort (0 = any free port) and the responder. */
    public static Dispatch start(int mqttPort) {
        Dispatch d = new Dispatch();
        try {
            if (mqttPort == 0) {
                try (ServerSocket s = new ServerSocket(0)) {
                    mqttPort = s.getLocalPort();
                }
            }
            d.port = mqttPort;
            Properties p = new Properties();
            p.setProperty("host", "127.0.0.1");
            p.setProperty("port", String.valueOf(mqttPort));
            p.setProperty("allow_anonymous", "true");
            p.setProperty("persistence_enabled", "false");
            d.broker.startServer(new MemoryConfig(p), Collections.singletonList(d));
            d.client = new MqttAsyncClient("tcp://127.0.0.1:" + mqttPort, "dispatch", new MemoryPersistence());
            d.client.setCallback(d);
            MqttConnectOptions o = new MqttConnectOptions();
            o.setCleanSession(true);
            // Moquette may drop a SUBSCRIBE that comes before it has marked the link connected: link again then
            for (int attempt = 1; ; attempt++) {
                try {
                    d.client.connect(o).waitForCompletion(5000);
                    d.client.subscribe("+/A1", 1).waitForCompletion(5000);
                    break;
                } catch (MqttException e) {
                    if (attempt == 3) throw e;
                    Thread.sleep(200);
                }
            }
        } catch (Exception e) {
            d.stop();
            throw new IllegalStateException("dispatch stand-in failed to start", e);
        }
        return d;
    }

    public int port() {
        return port;
    }

    public void stop() {
        try {
            if (client != null) {
                if (client.isConnected()) client.disconnect().waitForCompletion(2000);
                client.close();
            }
        } catch (Exception ignored) {
        }
        broker.stopServer();
    }

    /** One command line typed by whoever runs the stand-ins (see HELP). */
    public void command(String line) {
        String[] a = line.trim().split("\\s+", 3);
        String id = a.length > 1 ? a[1] : null;
        String rest = a.length > 2 ? a[2] : null;
        if (a[0].isEmpty()) return;
        try {
            run(a[0], id, rest);
        } catch (RuntimeException e) {
            System.out.println("[dispatch] " + e + "\n" + HELP);
        }
    }

    private void run(String cmd, String id, String rest) {
        switch (id == null ? "help" : cmd) {
            case "order":
                offerOrder(id);
                break;
            case "rent": {
                String[] r = rest == null ? new String[0] : rest.split("\\s+", 2);
                inviteLine(id, r.length > 0 ? r[0] : null, r.length > 1 ? r[1] : null);
                break;
            }
            case "booked":
                bookOrders(id, rest == null ? 2 : Integer.parseInt(rest));
                break;
            case "message":
                send(id, "NEW_MESSAGE", rest == null ? "" : rest);
                break;
            case "ping":
                send(id, "ANSWER", rest == null ? "ping" : rest);
                break;
            case "paid":
                send(id, "PAY_SUCCESS", "");
                break;
            case "hide":
                send(id, "HIDE_ORDER", "");
                break;
            case "forceoff":
                send(id, "FORCE_CHECK_OUT", "");
                break;
            case "check":
                setCheckAnswer(id);
                break;
            case "send": {
                String raw = rest == null ? "" : rest;
                int bar = raw.indexOf('|');
                send(id, bar < 0 ? raw : raw.substring(0, bar), bar < 0 ? "" : raw.substring(bar + 1));
                break;
            }
            default:
                System.out.println(HELP);
        }
    }

    /** The answer to the next AA/A1: suc, ask, cannot, force, or none (no answer, the app times out). */
    public void setCheckAnswer(String answer) {
        switch (answer) {
            case "ask":
                nextCheck = "ASK_CHECK";
                break;
            case "cannot":
                nextCheck = "CAN_NOT_CHECK";
                break;
            case "force":
                nextCheck = "FORCE_CHECK_OUT";
                break;
            case "none":
                nextCheck = null;
                break;
            default:
                nextCheck = "CHECK_SUC";
        }
        System.out.println("[dispatch] next AA/A1 answer: " + nextCheck);
    }

    public void setOrderSink(java.util.function.BiConsumer<String, JsonObject> sink) {
        orderSink = sink;
    }

    /** Offers a new single order to the driver (NEW_ORDER); returns its JSON. AE/A1 with its BusinessId grants it. */
    public JsonObject offerOrder(String driverId) {
        JsonObject o = order("2");
        offered.put(o.get("BusinessId").getAsString(), o);
        send(driverId, "NEW_ORDER", o.toString());
        return o;
    }

    /** Invites the driver to queue on a line (RENT). lineNo defaults to the line of its last AA/A1. */
    public void inviteLine(String driverId, String lineNo, String lineName) {
        if (lineNo == null) lineNo = lines.containsKey(driverId) ? lines.get(driverId) : "1";
        JsonObject l = new JsonObject();
        l.addProperty("lineTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        l.addProperty("lineNo", lineNo);
        l.addProperty("lineName", lineName == null ? "线路" + lineNo : lineName);
        send(driverId, "RENT", l.toString());
    }

    /** Pushes count booked orders for the driver's line (NEW_RENT_ORDER); returns the JSON array. */
    public JsonArray bookOrders(String driverId, int count) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < count; i++) a.add(order("0"));
        for (int i = 0; i < count; i++) orderSink.accept(driverId, a.get(i).getAsJsonObject().deepCopy());
        send(driverId, "NEW_RENT_ORDER", a.toString());
        return a;
    }

    /** Publishes "type|payload" to the driver's topic; true when the broker took it. */
    public boolean send(String driverId, String type, String payload) {
        try {
            publish(driverId, type, payload).waitForCompletion(5000);
            return true;
        } catch (Exception e) {
            System.out.println("[dispatch] send failed: " + e);
            return false;
        }
    }

    /** Payloads drivers published on topic (e.g. "AA/A1"), oldest first. */
    public synchronized List<String> received(String topic) {
        List<String> l = received.get(topic);
        return l == null ? new ArrayList<String>() : new ArrayList<>(l);
    }

    /** Waits until the driver subscribed its topic D/<driverId>. */
    public synchronized boolean awaitDriver(String driverId, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!subscribed.contains("D/" + driverId)) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) return false;
            wait(left);
        }
        return true;
    }

    private JsonObject order(String state) {
        int n = seq.incrementAndGet();
        JsonObject o = new JsonObject();
        o.addProperty("BusinessId", String.valueOf(n));
        o.addProperty("BusinessNo", "B" + n);
        o.addProperty("BusinessState", state);
        o.addProperty("CallTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        o.addProperty("FromAddress", "火车北站");
        o.addProperty("FromLon", "104.073000");
        o.addProperty("FromLat", "30.695000");
        o.addProperty("ToAddress", "天府广场");
        o.addProperty("ToLon", "104.063000");
        o.addProperty("ToLat", "30.657000");
        o.addProperty("IsCharter", false);
        o.addProperty("People", String.valueOf(1 + n % 3));
        o.addProperty("Price", "待定");
        o.addProperty("UserName", "乘客" + n);
        o.addProperty("UserPhone", "13800000000");
        return o;
    }

    private IMqttDeliveryToken publish(String driverId, String type, String payload) throws Exception {
        String text = type + "|" + payload;
        System.out.println("[dispatch] -> D/" + driverId + " " + text);
        return client.publish("D/" + driverId, text.getBytes(StandardCharsets.UTF_8), 1, false);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
        System.out.println("[dispatch] <- " + topic + " " + payload);
        String[] f = payload.split("\\|");
        // 回复在回调线程里只发不等
        if ("AA/A1".equals(topic)) {
            if (f.length > 2) lines.put(f[0], f[2]);
            String answer = nextCheck;
            nextCheck = "CHECK_SUC";
            if (answer != null) publish(f[0], answer, "");
        } else if ("AE/A1".equals(topic) && f.length > 1) {
            JsonObject o = offered.remove(f[1]);
            if (o != null) {
                orderSink.accept(f[0], o);
                publish(f[0], "GET_ORDER_SUCCESS", o.toString());
            }
        } else if ("AS/A1".equals(topic) && f.length > 2) {
            // 临时上客 "driverId|lineNo|people"：不回单号，记给该司机，送达时按空单号结算
            JsonObject o = order("1");
            o.addProperty("BusinessNo", "");
            o.addProperty("People", f[2]);
            o.addProperty("UserName", "临时上客");
            for (String k : new String[]{"FromAddress", "FromLon", "FromLat", "ToAddress", "ToLon", "ToLat", "UserPhone"}) o.remove(k);
            orderSink.accept(f[0], o);
        }
        synchronized (this) {
            List<String> l = received.get(topic);
            if (l == null) received.put(topic, l = new ArrayList<>());
            l.add(payload);
            notifyAll();
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        System.out.println("[dispatch] responder lost its link: " + cause);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    @Override
    public String getID() {
        return "dispatch";
    }

    @Override
    public void onSubscribe(InterceptSubscribeMessage msg) {
        synchronized (this) {
            subscribed.add(msg.getTopicFilter());
            notifyAll();
        }
    }

    @Override
    public void onDisconnect(InterceptDisconnectMessage msg) {
        synchronized (this) {
            subscribed.remove("D/" + msg.getClientID());
        }
    }

    @Override
    public void onConnectionLost(InterceptConnectionLostMessage msg) {
        synchronized (this) {
            subscribed.remove("D/" + msg.getClientID());
        }
    }

    @Override
    public void onSessionLoopError(Throwable error) {
    }
}
