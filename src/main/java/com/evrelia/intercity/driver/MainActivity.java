/*
 * Main driver screen that hosts the tab pager and runs the driver's on-duty and off-duty cycle
 * through push messages. A tap on the work box or the not-work button calls check, which publishes
 * a request on topic AA/A1, marks whether a check-in or a check-out is pending, and starts a 10
 * second timeout. Replies arrive as EventBus events (TAG_CHECK_SUC, TAG_ASK_CHECK,
 * TAG_CAN_NOT_CHECK, TAG_FORCE_CHECK_OUT), which cancel the timeout, update the boxes and save the
 * state under key_state. Order grabbing works the same way: TAG_WAIT_ORDER starts a timer that
 * TAG_GET_ORDER_SUCCESS cancels. A location client also writes each successful fix into Hawk.
 */
package com.evrelia.intercity.driver;

import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.app.AppConfig;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.LineInfo;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.service.LocationService;
import com.evrelia.intercity.driver.service.PushService;
import com.evrelia.intercity.driver.tts.BaiduTTS;
import com.evrelia.intercity.driver.ui.dialog.BankDialog;
import com.evrelia.intercity.driver.ui.dialog.ChooseLineDialog;
import com.evrelia.intercity.driver.ui.dialog.NewOrderDialog;
import com.evrelia.intercity.driver.ui.dialog.NewRentOrderDialog;
import com.evrelia.intercity.driver.ui.dialog.RentDialog;
import com.evrelia.intercity.driver.ui.fragment.RunFragment;
import com.evrelia.intercity.driver.ui.tab.MainTab;
import com.evrelia.library.adapter.pager.NoDestroyItemFragmentPagerAdapter;
import com.evrelia.library.base.BaseActivity;
import com.evrelia.library.utils.DateUtils;
import com.evrelia.library.utils.DeviceUtils;
import com.evrelia.library.utils.GpsUtils;
import com.evrelia.library.utils.L;
import com.evrelia.library.view.AutoBgButton;
import com.evrelia.library.view.SimpleDialog;

import java.text.DecimalFormat;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MainActivity extends BaseActivity implements AMapLocationListener {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.checkBoxRest)
    CheckBox checkBoxRest;
    @BindView(R.id.checkBoxWork)
    CheckBox checkBoxWork;
    @BindView(R.id.buttonNotWork)
    AutoBgButton buttonNotWork;
    @BindView(R.id.viewNetWork)
    View viewNetWork;

    /**
     * Key of today's accepted-order counter in Hawk, built as the MM-dd date, an underscore and
     * the user id, e.g. "<MM-dd>_42" for user 42; it is static, so other code can read it without
     * an instance.
     */
    public static String keyOrderCount = "00-00";

    private NotificationManager manager;
    /**
     * The handler is static, so its callbacks outlive a single activity; onDestroy therefore
     * removes both runnables.
     */
    private static Handler mHandler = new Handler();
    private NoDestroyItemFragmentPagerAdapter mAdapter;
    /**
     * 0 means off duty and 1 means on duty; the value is copied to Hawk key_state, and
     * changeWorkState reads it back from there rather than from this field.
     */
    private int mWorkState = 0;
    private RunFragment runFragment;
    private NewOrderDialog orderDialog;
    private NewRentOrderDialog rentOrderDialog;
    private BankDialog bankDialog;
    private OrderInfo currentOrder;
    private RentDialog rentDialog;
    /**
     * inToOut marks a pending check-out request and outToIn a pending check-in; the success
     * handler, the timeout, a failed publish and the confirm path all clear them.
     */
    private boolean inToOut, outToIn;
    /**
     * Read once when the activity is built; init and the work-box listener call methods on it
     * directly, so a stored user must exist before this screen opens.
     */
    private UserInfo mUserInfo = Hawk.get("KEY_USER_INFO");
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    /**
     * One listener serves both boxes and tells them apart by identity.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == checkBoxRest) {
                // The rest box only toggles PushService's rest flag and swaps both labels; it
                // sends no request.
                PushService.rest = isChecked;
                checkBoxRest.setText(isChecked ? "恢复听单" : "免打扰");
                checkBoxWork.setText(isChecked ? "免打扰" : "听单中");
            } else if (buttonView == checkBoxWork && isChecked) {
                // A user state of "4" blocks going on duty, and the box is unchecked again at
                // once.
                if ("4".equals(mUserInfo.getUserState())) {
                    showWarnDialog("您的账号已被列入黑名单,无法出车!");
                    checkBoxWork.setChecked(false);
                    return;
                }
                // In city mode with no stored rent orders, exactly two lines must be known: the
                // driver picks one in a dialog that sends the check-in, and any other count aborts
                // with a warning.
                if (AppContext.getInstance().isCity()) {
                    if (Hawk.get("KEY_ORDER_INFOS") == null) {
                        if (2 == AppContext.getInstance().getLineLength()) {
                            new ChooseLineDialog(mActivity).addConfirmClickListener(new ChooseLineDialog.OnSimpleClickListener() {
                                @Override
                                public void onClick(ChooseLineDialog simpleDialog) {
                                    check(2, 0, "0");
                                    simpleDialog.dismiss();
                                }
                            }).show();
                            return;
                        } else {
                            showWarnDialog("线路信息获取失败,请重新登录.");
                            checkBoxWork.setChecked(false);
                            return;
                        }
                    }
                }
                // Status 2 is the ordinary check-in request; the box stays checked while the reply
                // is pending.
                check(2, 0, "0");
            }
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Keeps the screen on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Registered before any service starts so that no early reply event is lost; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // Saves the starting off-duty state so that changeWorkState begins from 0.
        Hawk.put("key_state", mWorkState);
        AppConfig.payUrl = mUserInfo.getPayUrl();

        // The key is set for today and yesterday's counter is deleted at start.
        keyOrderCount = DateUtils.getNow("MM-dd") + "_" + Hawk.get("KEY_USER_ID", "0");
        String _yestoday = DateUtils.getYestoday("MM-dd") + "_" + Hawk.get("KEY_USER_ID", "0");
        Hawk.delete(_yestoday);

        mAdapter = new NoDestroyItemFragmentPagerAdapter(this, getSupportFragmentManager(), MainTab.values());
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Page 1 is cast to RunFragment, so this relies on the order of MainTab.values().
        viewPager.setCurrentItem(1);
        runFragment = (RunFragment) mAdapter.getItem(1);

        // Listeners are attached only after the pager setup, so nothing above fires them.
        checkBoxWork.setOnCheckedChangeListener(checkedChangeListener);
        checkBoxRest.setOnCheckedChangeListener(checkedChangeListener);
        initLocation();
        startServices();
        initBank();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    private void initBank() {
        // An empty account id shows a two-choice prompt: one choice opens the card-binding screen
        // and the other shows a BankDialog kept in a field.
        if (TextUtils.isEmpty(mUserInfo.getAccountid())) {
            showCustomConfirmDialog("是否绑定银行卡", "跳过", "是", new SimpleDialog.OnSimpleClickListener() {
                @Override
                public void onClick(SimpleDialog simpleDialog) {
                    UIHelper.showBindingCardNo(mActivity);
                    simpleDialog.dismiss();
                }
            }, new SimpleDialog.OnSimpleClickListener() {
                @Override
                public void onClick(SimpleDialog simpleDialog) {
                    bankDialog = new BankDialog(mActivity);
                    bankDialog.show();
                    simpleDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the activity is paused, the push service is told to show notifications; onResume
        // turns this off again and cancels notification id 0.
        PushService.showNotification = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        PushService.showNotification = false;
        manager.cancel(0);
        // GPS is checked on every resume, so the prompt returns until GPS is switched on.
        if (!DeviceUtils.isGPSOpen(this)) {
            showConfirmDialog("未开启GPS,立即前往?", new SimpleDialog.OnSimpleClickListener() {
                @Override
                public void onClick(SimpleDialog simpleDialog) {
                    DeviceUtils.openGPS(mActivity);
                    toast("请选择高精度模式");
                    simpleDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The location client is shut down and pending callbacks are removed so that none of them
        // runs against a destroyed activity.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeCallbacks(checkRunnable);
        EventBus.getDefault().unregister(this);
        stopServices();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Exit is blocked while an order is stored; when on duty, the dialog offers a check-out
        // (status 1) instead, and a real exit happens only off duty after a second confirm.
        if (Hawk.get("KEY_ORDER_INFO") != null) {
            BaiduTTS.speak("请完成当前订单后退出");
        } else if (mWorkState == 1) {
            showConfirmDialog("收车后才可退出,立即收车?", new SimpleDialog.OnSimpleClickListener() {
                @Override
                public void onClick(SimpleDialog simpleDialog) {
                    simpleDialog.dismiss();
                    check(1, 0, "0");
                }
            });
        } else {
            showConfirmDialog("确认退出?", new SimpleDialog.OnSimpleClickListener() {
                @Override
                public void onClick(SimpleDialog simpleDialog) {
                    simpleDialog.dismiss();
                    // The qualified super call is needed inside the anonymous listener to reach
                    // the activity's own back handling.
                    MainActivity.super.onBackPressed();
                }
            });
        }
    }

    @OnClick(R.id.buttonNotWork)
    public void onClick() {
        changeWorkState();
    }

    @Subscriber(tag = "CONNECT_STATE")
    private void netWorkChanged(boolean isConnected) {
        // The network banner is visible only while disconnected.
        viewNetWork.setVisibility(isConnected ? View.GONE : View.VISIBLE);
    }

    @Subscriber(tag = "TAG_FORCE_CHECK_OUT")
    private void forceCheckOut(boolean flag) {
        // Each server reply below cancels the 10 second request timeout and restores the work box
        // so it can be used again. A forced check-out leaves duty as a confirmed one does.
        mHandler.removeCallbacks(checkRunnable);
        hideWaitingDialog();
        checkBoxWork.setText("出车");
        checkBoxWork.setChecked(false);
        checkBoxWork.setEnabled(true);
        checkBoxRest.setVisibility(View.GONE);
        buttonNotWork.setVisibility(View.GONE);
        LocationService.actionStop();
        mWorkState = 0;
        Hawk.put("key_state", mWorkState);
        // Other subscribers hear of the check-out through the same tag that a normal check-out
        // posts.
        EventBus.getDefault().post(true, "TAG_CHECK_OUT");
        toast("强制下班");
    }

    @Subscriber(tag = "TAG_ASK_CHECK")
    private void confirmCheck(boolean flag) {
        // The server reports another account on this car; the timeout is cancelled and the box
        // reset before the driver is asked whether to take over.
        mHandler.removeCallbacks(checkRunnable);
        hideWaitingDialog();
        checkBoxWork.setChecked(false);
        checkBoxWork.setEnabled(true);
        showConfirmDialog("此车已有账号出车,继续出车将导致已出车账号收车,确认出车?", new SimpleDialog.OnSimpleClickListener() {
            @Override
            public void onClick(SimpleDialog simpleDialog) {
                simpleDialog.dismiss();
                // After confirmation the request is resent with status 0 instead of the usual 2.
                // The box is checked as a tap would, without its listener sending status 2.
                checkBoxWork.setOnCheckedChangeListener(null);
                checkBoxWork.setChecked(true);
                checkBoxWork.setOnCheckedChangeListener(checkedChangeListener);
                check(0, 0, "0");
            }
        });
    }

    @Subscriber(tag = "TAG_CAN_NOT_CHECK")
    private void canNotCheck(boolean flag) {
        // A refusal leaves the driver off duty with the box usable again.
        mHandler.removeCallbacks(checkRunnable);
        hideWaitingDialog();
        checkBoxWork.setChecked(false);
        checkBoxWork.setEnabled(true);
        showWarnDialog("此车已有账号出车，无法出车!");
    }

    @Subscriber(tag = "TAG_CHECK_SUC")
    private void check(boolean flag) {
        // Only a reply to a pending request is handled, so a success event with no request in
        // flight changes nothing.
        if (inToOut || outToIn) {
            mHandler.removeCallbacks(checkRunnable);
            hideWaitingDialog();
            // A confirmed check-out stops location reporting, hides the rest box and the not-work
            // button, and notifies subscribers.
            if (inToOut) {
                AppContext.playTTS("收车");
                checkBoxWork.setText("出车");
                checkBoxWork.setChecked(false);
                checkBoxWork.setEnabled(true);
                checkBoxRest.setVisibility(View.GONE);
                buttonNotWork.setVisibility(View.GONE);
                LocationService.actionStop();
                mWorkState = 0;
                EventBus.getDefault().post(true, "TAG_CHECK_OUT");
            } else if (outToIn) {
                AppContext.playTTS("听单中");
                checkBoxWork.setText("听单中");
                // On duty, the work box is disabled; leaving duty goes only through the not-work
                // button or the back dialog.
                checkBoxWork.setEnabled(false);
                checkBoxRest.setVisibility(View.VISIBLE);
                buttonNotWork.setVisibility(View.VISIBLE);
                LocationService.actionStart(this);
                mWorkState = 1;
                // An order left over from earlier is spoken and shown again at check-in.
                OrderInfo orderInfo = Hawk.get("KEY_ORDER_INFO", null);
                if (orderInfo != null) {
                    AppContext.playTTS("您有未完成的订单");
                    EventBus.getDefault().post(orderInfo, "TAG_SHOW_ORDER");
                }
                //rent
                if (Hawk.get("KEY_ORDER_INFOS") != null) {
                    AppContext.playTTS("您有未完成的订单");

                    LineInfo _lineInfo = Hawk.get("KEY_LINE_INFO");
                    List<LineInfo> _lineInfos = AppContext.getInstance().getLineInfos();
                    for (LineInfo _info : _lineInfos) {
                        if (!_info.getLineNo().equals(_lineInfo.getLineNo())) {
                            AppContext.getInstance().setCityName(_info.getFrom());
                            break;
                        }
                    }
                    EventBus.getDefault().post(false, "TAG_RENT_SUCCESS");
                } else {
                    // Without rent orders, any stale line choice is dropped.
                    Hawk.delete("KEY_LINE_INFO");
                }
            }
            // Both flags are cleared after either branch, and only then is the new state saved.
            inToOut = false;
            outToIn = false;
            Hawk.put("key_state", mWorkState);
        }
    }

    @Subscriber(tag = "TAG_ANSWER")
    private void answer(String pInfo) {
        // Publishes "userId|info" on topic AZ/A1.
        PushService.publishMessage("AZ/A1", Hawk.get("KEY_USER_ID", "0") + "|" + pInfo);
    }

    @Subscriber(tag = "TAG_RENT")
    private void newRent(LineInfo pInfo) {
        // Any open rent dialog is dismissed first, so a new event replaces it rather than stacking
        // dialogs.
        if (rentDialog != null) rentDialog.dismiss();
        if (rentDialog == null || !rentDialog.isShowing()) {
            rentDialog = new RentDialog(this, pInfo);
            rentDialog.show();
        }
    }

    @Subscriber(tag = "TAG_NEW_RENT_ORDER")
    private void newRentOrder(List<OrderInfo> pOrderInfos) {
        if (rentOrderDialog != null) rentOrderDialog.dismiss();
        if (rentOrderDialog == null || !rentOrderDialog.isShowing()) {
            rentOrderDialog = new NewRentOrderDialog(this, pOrderInfos);
            rentOrderDialog.show();
        }
    }

    @Subscriber(tag = "TAG_NEW_ORDER")
    private void newOrder(OrderInfo pInfo) {
        if (orderDialog != null) orderDialog.dismiss();
        if (orderDialog == null || !orderDialog.isShowing()) {
            orderDialog = new NewOrderDialog(this, pInfo);
            orderDialog.show();
        }
    }

    @Subscriber(tag = "TAG_WAIT_ORDER")
    private void waitOrder(boolean flag) {
        showWaitingDialog("正在抢单...");
        // Starts a 10 second grab timeout; mRunnable speaks a timeout notice and hides the waiting
        // dialog unless a success event cancels it first.
        mHandler.postDelayed(mRunnable, 10000);
    }

    @Subscriber(tag = "TAG_GET_ORDER_SUCCESS")
    private void currentOrder(OrderInfo pInfo) {
        hideWaitingDialog();
        mHandler.removeCallbacks(mRunnable);
        currentOrder = pInfo;
        String content = Hawk.get("KEY_USER_ID", "0") + "|" + pInfo.getBusinessId();
        // Only a successful acceptance publish on AF/A1 bumps the counter and stores the order; if
        // the counter holds 3, it becomes 4. The key is rebuilt first, so a day change is picked
        // up without a restart.
        if (PushService.publishMessage("AF/A1", content)) {
            AppContext.playTTS("接单成功");
            keyOrderCount = DateUtils.getNow("MM-dd") + "_" + Hawk.get("KEY_USER_ID", "0");
            int _count = Hawk.get(keyOrderCount, 0);
            Hawk.put(keyOrderCount, _count + 1);

            // While KEY_ORDER_INFO is stored, back-exit and check-out are refused.
            Hawk.put("KEY_ORDER_INFO", pInfo);
            EventBus.getDefault().post(pInfo, "TAG_SHOW_ORDER");
        } else toast("接单失败");
    }

    @Subscriber(tag = "TAG_AUTO_CHECK")
    private void autoCheck(String bussNo) {
        // Automatic check-out after an unanswered call sends reason 2 with the business number;
        // the queue variant below sends reason 1.
        check(1, 2, bussNo);
        String _msg = "由于您长时间未响应招车,已自动收车!";
        BaiduTTS.speak(_msg);
        showWarnDialog(_msg);
    }

    @Subscriber(tag = "TAG_ORDER_AUTO_CHECK")
    private void autoOrderCheck(String bussNo) {
        check(1, 1, bussNo);
        String _msg = "由于您长时间未响应排队,已自动收车!";
        BaiduTTS.speak(_msg);
        showWarnDialog(_msg);
    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            BaiduTTS.speak("抢单超时");
            hideWaitingDialog();
        }
    };

    private void changeWorkState() {
        // State comes from Hawk, so it reflects the value last saved by the reply handlers.
        mWorkState = Hawk.get("key_state", 0);
        // Only states 0 and 1 are handled; any other stored value makes the button do nothing.
        switch (mWorkState) {
            case 0:
                check(2, 0, "0");
                break;
            case 1:
                if (Hawk.get("KEY_ORDER_INFO") != null) {
                    BaiduTTS.speak("请完成当前订单后收车");
                    return;
                }
                showConfirmDialog("确认收车?", new SimpleDialog.OnSimpleClickListener() {
                    @Override
                    public void onClick(SimpleDialog simpleDialog) {
                        simpleDialog.dismiss();
                        check(1, 0, "0");
                    }
                });
                break;
        }
    }

    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // On timeout the work box is unchecked if a check-in was pending; the listener ignores
            // an unchecked work box, so no new request is sent.
            if (outToIn) checkBoxWork.setChecked(false);
            inToOut = false;
            outToIn = false;
            hideWaitingDialog();
            showWarnDialog("响应超时,请重试!");
        }
    };

    /**
     * status 2 is a normal check-in, 0 a check-in after the takeover confirm, and 1 a check-out;
     * reason 0 is manual and 1 or 2 come from the auto-check handlers. For user 42, status 2 and
     * line L1, the message is "42|2|L1|0|0". Any other status still publishes but sets no pending
     * flag.
     */
    public void check(int status, int reason, String bussNo) {
        if (status == 0 || status == 2) {
            outToIn = true;
        } else if (status == 1) {
            inToOut = true;
        }
        String sCheck = Hawk.get("KEY_USER_ID", "0") + "|" + status + "|" + AppContext.getInstance().getLineNo(false) + "|" + reason + "|" + bussNo;
        if (PushService.publishMessage("AA/A1", sCheck)) {
            showWaitingDialog();
            // The 10 second timer is the only way to leave the waiting state if no reply arrives.
            mHandler.postDelayed(checkRunnable, 10000);
        } else {
            // If the publish fails, the pending state is undone at once, with no timer.
            if (outToIn) checkBoxWork.setChecked(false);
            inToOut = false;
            outToIn = false;
            showWarnDialog("服务异常,等待重连...");
        }
    }

    private void startServices() {
        PushService.actionStart(this);
    }

    private void stopServices() {
        PushService.actionStop(this);
    }

    private void initLocation() {
        // Location updates every 20 seconds in high-accuracy mode, with addresses and with mock
        // locations refused; this activity is the listener.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //是否返回地址信息
        locationOption.setNeedAddress(true);
        //是否只定位一次
        locationOption.setOnceLocation(false);
        if (locationOption.isOnceLocationLatest()) {
            locationOption.setOnceLocationLatest(true);
        }
        //是否主动扫描WIFI
        locationOption.setWifiActiveScan(true);
        //不允许模拟位置
        locationOption.setMockEnable(false);
        //定位间隔时间
        locationOption.setInterval(20000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation pAMapLocation) {
        if (pAMapLocation != null) {
            // Error code 0 is a successful fix; anything else is logged and the last stored values
            // stay.
            if (pAMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                AppContext.getInstance().setCityCode(pAMapLocation.getCityCode());
                // In city mode the city name is not overwritten by location, so the value chosen
                // from the rent lines stays in place.
                if (!AppContext.getInstance().isCity())
                    AppContext.getInstance().setCityName(pAMapLocation.getCity());

                // Coordinates are converted from GCJ-02 to WGS-84 and stored as strings with six
                // decimals, e.g. 116.4 becomes "116.400000"; speed is kept to one decimal.
                Double[] _lonLat = GpsUtils.GCJ02ToWGS84(pAMapLocation.getLongitude(), pAMapLocation.getLatitude());
                DecimalFormat dflatlon = new DecimalFormat("0.000000");
                DecimalFormat dfspeed = new DecimalFormat("0.0");
                Hawk.put("KEY_LAST_LON", dflatlon.format(_lonLat[0]));
                Hawk.put("KEY_LAST_LAT", dflatlon.format(_lonLat[1]));
                // The stored address is district, street and street number joined without
                // separators.
                Hawk.put("KEY_LAST_ADDRESS", pAMapLocation.getDistrict()
                        + pAMapLocation.getStreet() + pAMapLocation.getStreetNum());
                Hawk.put("KEY_LAST_CITY", pAMapLocation.getCity());
                Hawk.put("KEY_LAST_DISTRICT", pAMapLocation.getDistrict());
                Hawk.put("KEY_LAST_TIME", DateUtils.getDateStr(System.currentTimeMillis(), null));
                Hawk.put("KEY_LAST_SPEED", dfspeed.format(pAMapLocation.getSpeed()));
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                String errText = "定位失败," + pAMapLocation.getErrorCode() + ": " + pAMapLocation.getErrorInfo();
                L.e("AmapErr", errText);
            }
        }
    }
}
