/*
 * Sticky service that owns one MQTT connection on its own thread. loop() builds a client from Hawk
 * settings, connects and subscribes, then blocks on lock until the link drops or the service
 * stops. connectionLost and onDestroy wake it with notifyAll. It then discards the client, reports
 * the disconnect and waits RETRY_DELAY before trying again. Incoming text is moved to the main
 * thread, turned into an event by type in dispatch() and posted on EventBus. publishMessage lets
 * other code send through whichever client is current.
 */
package com.evrelia.intercity.driver.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.LineInfo;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.library.utils.L;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.simple.eventbus.EventBus;

import java.nio.charset.Charset;
import java.util.List;

/**
 * 推送服务：以司机ID连接 MQTT 服务器（登录时存入的 KEY_MQTT_HOST:KEY_MQTT_PORT），断线后每 5 秒重连，
 * 订阅司机自己的主题 "D/司机ID"。收到的消息格式为 "类型|内容"（实体为 JSON），转成对应的 EventBus 标签
 * "TAG_类型"；链路每次变化时发出 CONNECT_STATE。
 */
public class PushService extends Service implements MqttCallback {

    private static final String TAG = "PushService";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** 重连间隔（毫秒） */
    private static final long RETRY_DELAY = 5000;

    /** 免打扰：为 true 时不弹出新订单 */
    public static boolean rest;
    /** 为 true 时（主界面在后台）每条消息都发通知，id 为 0 */
    public static boolean showNotification;
    /** 连续未响应的排队邀请与预约订单推送次数，接受时由对话框清零 */
    public static int sUnResponseTimes;

    /**
     * Set only after connect and subscribe both succeed, and cleared before the client is closed.
     * volatile makes each swap visible to publishing threads.
     */
    private static volatile MqttClient sClient;

    /**
     * Monitor for the wait/notify handshake between loop() and connectionLost/onDestroy.
     */
    private final Object lock = new Object();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * Written on the main thread and read by the loop thread, hence volatile.
     */
    private volatile boolean running;
    /**
     * null until the first report, so the first postState call always posts. It is only touched
     * from the loop thread.
     */
    private Boolean lastState;

    public static void actionStart(Context context) {
        context.startService(new Intent(context, PushService.class));
    }

    public static void actionStop(Context context) {
        context.stopService(new Intent(context, PushService.class));
    }

    /**
     * 发布一条消息（QoS 1），只有在已连接且发送成功时返回 true。
     */
    public static boolean publishMessage(String topic, String content) {
        // Copied to a local so a concurrent reset of sClient cannot turn into a null dereference
        // between the check and publish.
        MqttClient client = sClient;
        if (client == null || !client.isConnected()) return false;
        try {
            // The synchronous client waits for the QoS 1 acknowledgement, bounded by the 5-second
            // setTimeToWait set in loop(). A timeout lands in the catch and returns false.
            client.publish(topic, content.getBytes(UTF8), 1, false);
            return true;
        } catch (Exception e) {
            L.e(TAG, "publish " + topic + " failed: " + e);
            return false;
        }
    }

    /** 司机自己的主题 */
    private static String driverTopic(String driverId) {
        return "D/" + driverId;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the thread starts so that loop() does not exit on its first check.
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, TAG).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 每次由新的主界面启动：免打扰与界面上未勾选的框一致
        rest = false;
        // START_STICKY asks the system to recreate the service after it is killed, which starts
        // loop() again through onCreate.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        // Wakes loop() from either of its waits, so it sees running == false and exits without
        // sitting out the retry delay.
        synchronized (lock) {
            lock.notifyAll();
        }
        super.onDestroy();
    }

    /** 后台线程：连接、订阅，断线或失败后等待重连，直到服务停止 */
    private void loop() {
        while (running) {
            MqttClient client = null;
            try {
                String driverId = Hawk.get("KEY_USER_ID", "0");
                // Host and port are read fresh on every attempt, so values stored at a later login
                // take effect on the next reconnect. 1883 is the standard unencrypted MQTT port.
                String uri = "tcp://" + Hawk.get("KEY_MQTT_HOST", "") + ":" + Hawk.get("KEY_MQTT_PORT", 1883);
                // The driver ID is the MQTT client ID, and a broker drops the older of two
                // connections that share one.
                client = new MqttClient(uri, driverId, new MemoryPersistence());
                client.setTimeToWait(5000);
                client.setCallback(this);
                MqttConnectOptions options = new MqttConnectOptions();
                // With a clean session the broker keeps no subscription between connections, so
                // subscribe must follow every connect.
                options.setCleanSession(true);
                options.setConnectionTimeout(10);
                options.setKeepAliveInterval(30);
                client.connect(options);
                client.subscribe(driverTopic(driverId), 1);
                sClient = client;
                postState(true);
                // The while re-checks running and the link after every wake-up, including spurious
                // ones.
                synchronized (lock) {
                    while (running && client.isConnected()) lock.wait();
                }
            } catch (Exception e) {
                L.e(TAG, "connect failed: " + e);
            }
            // Clears the shared client only if it still belongs to this attempt, and does so
            // before disconnecting so that publishers stop using it first.
            if (sClient == client) {
                sClient = null;
            }
            if (client != null) {
                try {
                    // disconnect(0) skips the quiesce wait. Errors are ignored because the client
                    // is discarded right after.
                    if (client.isConnected()) client.disconnect(0);
                } catch (Exception ignored) {
                }
                try {
                    client.close(true);
                } catch (Exception ignored) {
                }
            }
            // Called after every attempt, but postState suppresses repeats, so a run of failed
            // retries posts false only once.
            postState(false);
            if (!running) break;
            synchronized (lock) {
                try {
                    // A timed wait serves as the retry delay and as an early exit: onDestroy's
                    // notifyAll ends it at once.
                    if (running) lock.wait(RETRY_DELAY);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    private void postState(boolean connected) {
        // Example: the states true, false, false, true post true, false, true.
        if (lastState != null && lastState == connected) return;
        lastState = connected;
        EventBus.getDefault().post(Boolean.valueOf(connected), "CONNECT_STATE");
    }

    @Override
    public void connectionLost(Throwable cause) {
        L.e(TAG, "connection lost: " + cause);
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        // Runs on the Paho callback thread. The payload is decoded here, and dispatch moves to the
        // main thread so that EventBus posts and notifications happen there.
        final String text = new String(message.getPayload(), UTF8);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(text);
            }
        });
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    /**
     * 在主线程把 "类型|内容" 转成标签 "TAG_类型" 及订阅方法要的参数类型。
     */
    private void dispatch(String text) {
        // Splits on the first bar only: "NEW_MESSAGE|a|b" gives type NEW_MESSAGE and payload
        // "a|b". Text with no bar is all type with an empty payload.
        int bar = text.indexOf('|');
        String type = bar < 0 ? text : text.substring(0, bar);
        String payload = bar < 0 ? "" : text.substring(bar + 1);
        Object event;
        try {
            switch (type) {
                case "CHECK_SUC":
                case "ASK_CHECK":
                case "CAN_NOT_CHECK":
                case "FORCE_CHECK_OUT":
                case "HIDE_ORDER":
                case "PAY_SUCCESS":
                    event = Boolean.TRUE;
                    break;
                case "NEW_ORDER":
                    // While rest is set, a new order is dropped before parsing, so it raises
                    // neither an event nor a notification.
                    if (rest) return;
                    event = gson.fromJson(payload, OrderInfo.class);
                    break;
                case "GET_ORDER_SUCCESS":
                    event = gson.fromJson(payload, OrderInfo.class);
                    break;
                case "RENT":
                    JsonObject line = gson.fromJson(payload, JsonObject.class);
                    // A missing key, or an empty payload that parses to null, throws
                    // NullPointerException. That is caught below like a Gson parse error.
                    event = new LineInfo(line.get("lineTime").getAsString(), line.get("lineNo").getAsString(), line.get("lineName").getAsString());
                    // Counted only after the event has been built, so a malformed message does not
                    // raise the counter.
                    sUnResponseTimes++;
                    break;
                case "NEW_RENT_ORDER":
                    event = gson.fromJson(payload, new TypeToken<List<OrderInfo>>() {
                    }.getType());
                    sUnResponseTimes++;
                    break;
                case "NEW_MESSAGE":
                case "ANSWER":
                    event = payload;
                    break;
                default:
                    // Unknown types are logged and dropped without a notification.
                    L.e(TAG, "unknown message: " + text);
                    return;
            }
        } catch (RuntimeException e) {
            L.e(TAG, "bad message: " + text + " " + e);
            return;
        }
        // While showNotification is set, every accepted message notifies. Only NEW_MESSAGE shows
        // its own text; all other types show a generic line.
        if (showNotification) notifyMessage("NEW_MESSAGE".equals(type) ? payload : "您有新的调度消息");
        // Subscribers listen on "TAG_" plus the type. For example, TAG_NEW_ORDER receives an
        // OrderInfo, TAG_NEW_RENT_ORDER a List<OrderInfo>, and TAG_RENT a LineInfo.
        EventBus.getDefault().post(event, "TAG_" + type);
    }

    /** 主界面在后台时发通知（id 0，回到主界面时取消） */
    private void notifyMessage(String content) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists keeps the existing one, so repeating this
            // for each notification has no further effect.
            manager.createNotificationChannel(new NotificationChannel("push", "调度消息", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(this, "push");
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.drawable.xiaoxi)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(content)
                .setAutoCancel(true);
        // Because the id is fixed at 0, each new notification replaces the previous one instead of
        // stacking.
        manager.notify(0, builder.build());
    }
}
