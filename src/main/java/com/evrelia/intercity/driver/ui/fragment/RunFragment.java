/*
 * Runs the driver's trip screen, which has three panels chosen by a radio group: a message list,
 * one current order (currentOrder) driven through ApiHttpClient calls, and a list of line orders
 * whose state changes are published through PushService topics. Event-bus subscribers feed data in
 * and switch panels by checking a radio button. The group's listener then shows one panel and
 * hides the other two. Order and line state is kept in Hawk under KEY_ORDER_INFO, KEY_ORDER_INFOS
 * and KEY_LINE_INFO, and messages are saved with LitePal. Several handlers reuse the end-of-trip
 * fare dialog and the adapters that initView builds.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.navi.model.NaviLatLng;
import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.MainActivity;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.LineInfo;
import com.evrelia.intercity.driver.entity.MessageInfo;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.intercity.driver.service.PushService;
import com.evrelia.intercity.driver.tts.BaiduTTS;
import com.evrelia.intercity.driver.ui.dialog.ChooseLineDialog;
import com.evrelia.library.adapter.list.BaseAdapterHelper;
import com.evrelia.library.adapter.list.BaseQuickAdapter;
import com.evrelia.library.adapter.list.EnhancedQuickAdapter;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.utils.AppUtils;
import com.evrelia.library.utils.DateUtils;
import com.evrelia.library.utils.GpsUtils;
import com.evrelia.library.view.SimpleDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.Subscriber;

public class RunFragment extends BaseFragment {
    @BindView(R.id.textViewAdd)
    TextView textViewAdd;
    @BindView(R.id.textViewCallTime)
    TextView textViewCallTime;
    @BindView(R.id.textViewName)
    TextView textViewName;
    @BindView(R.id.textViewFromAddress)
    TextView textViewFromAddress;
    @BindView(R.id.textViewToAddress)
    TextView textViewToAddress;
    @BindView(R.id.textViewDate)
    TextView textViewDate;
    @BindView(R.id.textViewCount)
    TextView textViewCount;
    @BindView(R.id.button1)
    Button button1;
    @BindView(R.id.button2)
    Button button2;
    @BindView(R.id.textViewLine)
    TextView textViewLine;
    @BindView(R.id.textViewTotal)
    TextView textViewTotal;
    @BindView(R.id.textViewFinish)
    TextView textViewFinish;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.radioBtn1)
    RadioButton radioBtn1;
    @BindView(R.id.radioBtn2)
    RadioButton radioBtn2;
    @BindView(R.id.radioBtn3)
    RadioButton radioBtn3;
    @BindView(R.id.viewMessage)
    LinearLayout viewMessage;
    @BindView(R.id.viewOrder)
    LinearLayout viewOrder;
    @BindView(R.id.viewOrderList)
    LinearLayout viewOrderList;
    @BindView(R.id.viewWait1)
    View viewWait1;
    @BindView(R.id.viewWait2)
    View viewWait2;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.listViewOrder)
    ListView listViewOrder;

    /**
     * Read once when the fragment is created; it falls back to "0" when no user id is stored. It
     * is used for message queries and for cancelling an order.
     */
    private String driverId = Hawk.get("KEY_USER_ID", "0");//司机ID
    /**
     * Read only by paySuccess and not assigned anywhere else in this class.
     */
    private int state = 1;

    private BaseQuickAdapter msgAdapter;
    private BaseQuickAdapter orderAdapter;
    /**
     * Passed to msgAdapter as its backing list, so the messages loaded in initData appear without
     * further calls.
     */
    private List<MessageInfo> infos = new ArrayList<>();
    /**
     * Holds the line's orders in the same order as orderAdapter's rows. It is written back to
     * KEY_ORDER_INFOS after each state change so showRentOrder can reload it.
     */
    private List<OrderInfo> orders = new ArrayList<>();
    /**
     * Null when no line is stored, and set back to null by resetOrderList. rentSuccess reloads it,
     * and the finish-button and list-state checks dereference it.
     */
    private LineInfo lineInfo = Hawk.get("KEY_LINE_INFO", null); // 当前线路
    /**
     * The order shown on the single-order panel; showOrder sets it and resetOrder clears it.
     */
    private OrderInfo currentOrder;
    /**
     * The list order whose fare is being entered; doEndBussCity and paySuccess act on it.
     */
    private OrderInfo currentCityOrder;

    /**
     * One fare dialog serves both flows. Its confirm button decides which flow to run by checking
     * which panel is currently visible.
     */
    private Dialog endBussDialog;
    private View endBussView;
    private EditText editText;
    /**
     * Payload built when a list order's fare is confirmed; paySuccess publishes it.
     */
    private String content;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_run;
    }

    @Override
    protected void initData() {
        // Loads this driver's messages whose date equals today's "MM-dd", the same format
        // showMessage stores, so the list starts with today's history.
        List<MessageInfo> _infos = DataSupport.where("driverid = ? and date = ?", driverId, DateUtils.getNow("MM-dd")).find(MessageInfo.class);
        infos.addAll(_infos);
    }

    @Override
    protected void initView() {
        initRadioGroup();

        // The key holds the date part before the first "_", which is shown as the header date. The
        // count is stored in Hawk under the whole key and defaults to 0, so a key "A_B" shows "A".
        String _keyOrderCount = MainActivity.keyOrderCount;
        textViewDate.setText(_keyOrderCount.split("_")[0]);
        textViewCount.setText("已接:" + String.valueOf(Hawk.get(_keyOrderCount, 0)) + "单");

        msgAdapter = new EnhancedQuickAdapter<MessageInfo>(getActivity(), R.layout.item_message, infos) {

            @Override
            protected void convert(BaseAdapterHelper helper, MessageInfo item, boolean itemChanged) {
                helper.setText(R.id.textViewTitle, item.getTitle());//标题
                helper.setText(R.id.textViewTime, item.getTime());
                helper.setText(R.id.textViewContent, item.getContent());
                // The icon depends only on the title: an exact payment-message title gets the
                // payment icon, and every other title gets the generic message icon.
                helper.setImageResource(R.id.imageView, "支付消息".equals(item.getTitle()) ? R.drawable.zhifu : R.drawable.xiaoxi);//图标
            }
        };
        listView.setAdapter(msgAdapter);

        // Created without a list; rows arrive later through replaceAll in showRentOrder.
        orderAdapter = new EnhancedQuickAdapter<OrderInfo>(getActivity(), R.layout.item_run_order_info) {

            @Override
            protected void convert(BaseAdapterHelper helper, final OrderInfo item, boolean itemChanged) {
                // 包车图标
                helper.setImageResource(R.id.imageViewCharter, item.getIsCharter() ? R.drawable.icon_bao : R.drawable.icon_pin);
                // 叫车时间
                helper.setText(R.id.textViewTime, DateUtils.date2Str(DateUtils.str2Date(item.getCallTime(), null), "MM-dd HH:mm"));
                // 乘客姓名
                helper.setText(R.id.textViewName, item.getUserName());
                // 乘客人数
                helper.setText(R.id.textViewCount, item.getPeople() + "人");
                // 上车地点
                helper.setText(R.id.textViewUp, item.getFromAddress());
                // 下车地点
                helper.setText(R.id.textViewDown, item.getToAddress());
                // 价格
                helper.setText(R.id.textViewPrice, "¥" + item.getPrice());
                // 改变状态
                int _color = R.drawable.bg_selector_green_order_item;
                // These defaults apply when businessState is none of "0", "1" or "2".
                String _text = "接到乘客";
                switch (item.getBusinessState()) {
                    case "0"://上车
                        _color = R.drawable.bg_selector_green_order_item;
                        _text = "接到乘客";
                        break;
                    case "1"://下车
                        _color = R.drawable.bg_selector_orange_order_item;
                        _text = "送达乘客";
                        break;
                    case "2"://订单完成
                        _color = R.drawable.bg_selector_orange_order_item;
                        _text = "订单结束";
                        break;
                }
                helper.setText(R.id.textViewChangeState, _text);
                helper.setBackgroundRes(R.id.textViewChangeState, _color);

                // One listener per row handles four child views by id. It captures that row's
                // item, so every action works on the order shown in that row.
                View.OnClickListener _onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.textViewCall://打电话
                                AppUtils.openDialWithNumber(getActivity(), item.getUserPhone());
                                break;
                            case R.id.textViewChangeState://改变状态
                                switch (item.getBusinessState()) {
                                    case "0"://接到乘客 -> 上车
                                        showConfirmDialog("乘客已上车?", new SimpleDialog.OnSimpleClickListener() {
                                            @Override
                                            public void onClick(SimpleDialog simpleDialog) {
                                                // Builds "driverId|businessNo|lon|lat|people". For
                                                // example, user "7", order "B1", position 120.1/30.2
                                                // and 3 people give "7|B1|120.1|30.2|3". The
                                                // position falls back to "0.000000" if none is
                                                // stored.
                                                StringBuilder sb = new StringBuilder();
                                                sb.append(Hawk.get("KEY_USER_ID", "0")).append("|");
                                                sb.append(item.getBusinessNo()).append("|");
                                                String lon = Hawk.get("KEY_LAST_LON", "0.000000");
                                                String lat = Hawk.get("KEY_LAST_LAT", "0.000000");
                                                sb.append(lon).append("|").append(lat).append("|");
                                                sb.append(item.getPeople());

                                                // The row advances to "1" only when the publish call
                                                // reports success. Otherwise it stays "0" and the
                                                // driver can tap again.
                                                if (PushService.publishMessage("AU/A1", sb.toString())) {
                                                    item.setBusinessState("1");
                                                    orderAdapter.notifyDataSetChanged();
                                                    Hawk.put("KEY_ORDER_INFOS", orders);
                                                } else {
                                                    toast("操作失败,请重试!");
                                                }
                                                simpleDialog.dismiss();
                                            }
                                        });
                                        break;
                                    case "1"://上车 -> 结束订单
                                        // A passenger can be dropped off and charged only after
                                        // the line has been started, which sets lineState to 1.
                                        if (lineInfo.getLineState() == 0) {
                                            showWarnDialog("行程未开始");
                                            return;
                                        }
                                        currentCityOrder = item;
                                        // A placeholder price of "待定" shows as an empty field so
                                        // the driver types the fare. Any other price is
                                        // pre-filled, and the cursor moves to its end.
                                        editText.setText("待定".equals(currentCityOrder.getPrice()) ? "" : currentCityOrder.getPrice());
                                        editText.setSelection(editText.length());
                                        endBussDialog.show();
                                        break;
                                }
                                break;
                            case R.id.viewUp://上车点定位
                                Bundle args = new Bundle();
                                // Stored coordinates are converted from WGS84 to GCJ02 for the
                                // AMap navigation model. The returned array holds longitude at 0
                                // and latitude at 1, so NaviLatLng receives them swapped back into
                                // (lat, lon).
                                double _lat = Double.parseDouble(item.getFromLat());
                                double _lon = Double.parseDouble(item.getFromLon());
                                Double[] _arr = GpsUtils.WGS84ToGCJ02(_lon, _lat);
                                NaviLatLng _naviLatLng = new NaviLatLng(_arr[1], _arr[0]);
                                args.putParcelable("latlng", _naviLatLng);
                                args.putString("address", item.getFromAddress());
                                args.putBoolean("from", true);
                                UIHelper.showPsngerPosition(getActivity(), args);
                                break;
                            case R.id.viewDown://下车点定位
                                Bundle _args = new Bundle();
                                double _toLat = Double.parseDouble(item.getToLat());
                                double _toLon = Double.parseDouble(item.getToLon());
                                Double[] _toArr = GpsUtils.WGS84ToGCJ02(_toLon, _toLat);
                                NaviLatLng _toNaviLatLng = new NaviLatLng(_toArr[1], _toArr[0]);
                                _args.putParcelable("latlng", _toNaviLatLng);
                                _args.putString("address", item.getToAddress());
                                _args.putBoolean("from", false);
                                UIHelper.showPsngerPosition(getActivity(), _args);
                                break;
                        }
                    }
                };

                helper.setOnClickListener(R.id.textViewCall, _onClickListener);
                helper.setOnClickListener(R.id.textViewChangeState, _onClickListener);
                helper.setOnClickListener(R.id.viewUp, _onClickListener);
                helper.setOnClickListener(R.id.viewDown, _onClickListener);
            }
        };
        listViewOrder.setAdapter(orderAdapter);
        initMessageView();
    }

    private void initRadioGroup() {
        // Outside city mode the list tab is hidden and radioBtn3 gets the right-edge background,
        // so the two remaining buttons still form a closed group.
        if (!AppContext.getInstance().isCity()) {
            radioBtn2.setVisibility(View.GONE);
            radioBtn3.setBackgroundResource(R.drawable.bg_selector_for_radiogroup_right);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup pRadioGroup, int pCheckedId) {
                // Each case makes exactly one of the three panels visible. The fare dialog later
                // relies on this to tell the single-order flow from the list flow.
                switch (pCheckedId) {
                    case R.id.radioBtn1://消息
                        viewMessage.setVisibility(View.VISIBLE);
                        viewOrder.setVisibility(View.GONE);
                        viewOrderList.setVisibility(View.GONE);
                        break;
                    case R.id.radioBtn2:
                        viewMessage.setVisibility(View.GONE);
                        viewOrder.setVisibility(View.GONE);
                        viewOrderList.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radioBtn3://订单
                        viewMessage.setVisibility(View.GONE);
                        viewOrder.setVisibility(View.VISIBLE);
                        viewOrderList.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Checking a button fires the listener just set, so the message panel is shown on start.
        radioGroup.check(radioBtn1.getId());
    }

    private void initMessageView() {
        // Built once here. With cancelable false, only btnCancel, btnConfirm's success paths or
        // paySuccess close it.
        endBussView = View.inflate(getActivity(), R.layout.dialog_end_buss, null);
        endBussDialog = new AlertDialog.Builder(getActivity()).setCancelable(false).setView(endBussView).create();

        editText = ButterKnife.findById(endBussView, R.id.editText);

        ButterKnife.findById(endBussView, R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endBussDialog.dismiss();
            }
        });

        ButterKnife.findById(endBussView, R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty amount shows an error on the field and leaves the dialog open.
                if (editText.getEditableText().length() == 0) {
                    editText.setError("请输入金额");
                } else if (viewOrder.getVisibility() == View.VISIBLE) {
                    doEndBuss(editText.getText().toString().trim());// 传输车费金额到服务器
                } else if (viewOrderList.getVisibility() == View.VISIBLE) {
                    // Payload is "driverId|businessNo|lon|lat|amount". It is kept in content and
                    // published on AX/A1 by paySuccess once payment is reported.
                    StringBuilder sb = new StringBuilder();
                    sb.append(Hawk.get("KEY_USER_ID", "0")).append("|");
                    sb.append(currentCityOrder.getBusinessNo()).append("|");
                    String lon = Hawk.get("KEY_LAST_LON", "0.000000");
                    String lat = Hawk.get("KEY_LAST_LAT", "0.000000");
                    sb.append(lon).append("|").append(lat).append("|");
                    sb.append(editText.getText().toString().trim());
                    content = sb.toString();

                    doEndBussCity(editText.getText().toString().trim());
                }
            }
        });
    }

    /**
     * The order-panel cases (phone, pickup, drop-off, button1, button2) assume showOrder has set
     * currentOrder.
     */
    @OnClick({R.id.imageViewPhone, R.id.viewUp, R.id.viewDown, R.id.button1, R.id.button2, R.id.textViewAdd, R.id.textViewFinish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewPhone://拨打乘客电话
                AppUtils.openDialWithNumber(getActivity(), currentOrder.getUserPhone());
                break;
            case R.id.viewUp://上车点定位
                Bundle args = new Bundle();
                double _lat = Double.parseDouble(currentOrder.getFromLat());
                double _lon = Double.parseDouble(currentOrder.getFromLon());
                Double[] _arr = GpsUtils.WGS84ToGCJ02(_lon, _lat);
                NaviLatLng _naviLatLng = new NaviLatLng(_arr[1], _arr[0]);
                args.putParcelable("latlng", _naviLatLng);
                args.putString("address", currentOrder.getFromAddress());
                args.putBoolean("from", true);
                UIHelper.showPsngerPosition(getActivity(), args);
                break;
            case R.id.viewDown://下车点定位
                Bundle _args = new Bundle();
                // The drop-off location is passed only as an address to the search-and-navigate
                // screen, unlike pickup, which passes converted coordinates.
                _args.putString("address", currentOrder.getToAddress());
                UIHelper.showSearchNavi(getActivity(), _args);
                break;
            case R.id.button1://点击开始行程
                // State "2" starts the trip through doStartBuss, which moves it to "5". State "5"
                // opens the fare dialog, and any other state does nothing.
                final String _state = currentOrder.getBusinessState();
                switch (_state) {
                    case "2":
                        showConfirmDialog("乘客已上车?", new SimpleDialog.OnSimpleClickListener() {
                            @Override
                            public void onClick(SimpleDialog simpleDialog) {
                                doStartBuss();
                                simpleDialog.dismiss();
                            }
                        });
                        break;
                    case "5"://已到达目的地 -> 结束行程
                        showConfirmDialog("已到达目的地?", new SimpleDialog.OnSimpleClickListener() {
                            @Override
                            public void onClick(SimpleDialog simpleDialog) {
                                if (endBussDialog == null) {
                                    endBussDialog = new AlertDialog.Builder(getActivity()).setCancelable(false).setView(endBussView).create();
                                }
                                // The single-order fare always starts empty, unlike the list flow,
                                // which pre-fills the order's price.
                                editText.setText("");
                                editText.setSelection(editText.getEditableText().toString().length());
                                endBussDialog.show();
                                simpleDialog.dismiss();
                            }
                        });
                        break;
                }
                break;
            case R.id.button2://取消行程
                showConfirmDialog("确认取消?", new SimpleDialog.OnSimpleClickListener() {
                    @Override
                    public void onClick(SimpleDialog simpleDialog) {
                        doCancelBuss();
                        simpleDialog.dismiss();
                    }
                });
                break;
            case R.id.textViewAdd://添加乘客
                UIHelper.showAddPsnger(getActivity());
                break;
            case R.id.textViewFinish:
                // lineState 0 means the line has not started and 1 means it has. Starting requires
                // every order in "1" (on board), and ending requires every order in "2"
                // (delivered). With no orders, the loop passes and the confirmation appears
                // directly.
                if (lineInfo.getLineState() == 0) {//开始行程
                    for (OrderInfo info : orders) {
                        if (!"1".equals(info.getBusinessState())) {
                            showWarnDialog("有乘客未上车");
                            return;
                        }
                    }
                    showConfirmDialog("开始行程?", new SimpleDialog.OnSimpleClickListener() {
                        @Override
                        public void onClick(SimpleDialog simpleDialog) {

                            StringBuilder sb = new StringBuilder();
                            sb.append(Hawk.get("KEY_USER_ID", "0")).append("|");
                            sb.append("0").append("|");//0 -> 行程开始; 1 -> 行程结束
                            sb.append(lineInfo.getLineNo());
                            // The line state, button text and stored line change only after a
                            // successful publish. A failure leaves everything as it was.
                            if (PushService.publishMessage("AW/A1", sb.toString())) {
                                lineInfo.setLineState(1);
                                textViewFinish.setText("结束行程");
                                Hawk.put("KEY_LINE_INFO", lineInfo);
                                BaiduTTS.speak("行程已开始");
                            } else {
                                toast("操作失败,请重试!");
                            }
                            simpleDialog.dismiss();
                        }
                    });
                } else if (1 == lineInfo.getLineState()) {
                    for (OrderInfo info : orders) {
                        if (!"2".equals(info.getBusinessState())) {
                            showWarnDialog("有乘客未下车");
                            return;
                        }
                    }
                    showConfirmDialog("结束行程?", new SimpleDialog.OnSimpleClickListener() {
                        @Override
                        public void onClick(SimpleDialog simpleDialog) {
                            completeTrip(simpleDialog);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Shows the line-choice dialog, and on its confirm publishes "driverId|1|lineNo" to AW/A1,
     * taking the line number from AppContext rather than from lineInfo. pDialog is dismissed only
     * on success, so after a failed publish it stays open for another try.
     */
    private void completeTrip(final Dialog pDialog) {
        new ChooseLineDialog(mActivity)
                .addConfirmClickListener(new ChooseLineDialog.OnSimpleClickListener() {
                    @Override
                    public void onClick(ChooseLineDialog simpleDialog) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(Hawk.get("KEY_USER_ID", "0")).append("|");
                        sb.append("1").append("|");//0 -> 行程开始; 1 -> 行程结束
                        sb.append(AppContext.getInstance().getLineNo(true));
                        if (PushService.publishMessage("AW/A1", sb.toString())) {
                            pDialog.dismiss();
                            // The list is emptied first so that resetOrderList finds it empty and
                            // removes the stored line and orders.
                            orders.clear();
                            orderAdapter.clear();
                            resetOrderList();
                            // Reached after resetOrderList has set lineInfo to null, so the finish
                            // button must not be tapped before rentSuccess reloads the line.
                            BaiduTTS.speak("行程已结束");
                        } else {
                            toast("操作失败,请重试!");
                        }
                        simpleDialog.dismiss();
                    }
                }).show();
    }

    @Subscriber(tag = "TAG_CHECK_OUT")
    private void checkOut(boolean pB) {
        // The boolean payload is ignored; any checkout event resets the list panel.
        resetOrderList();
    }

    @Subscriber(tag = "TAG_RENT_SUCCESS")
    private void rentSuccess(boolean pSkipOrders) {
        // Reloads the line from Hawk, which must hold one here. With pSkipOrders true the stored
        // orders are not loaded.
        textViewAdd.setEnabled(true);
        lineInfo = Hawk.get("KEY_LINE_INFO", null);
        textViewLine.setText(lineInfo.getLineName());
        // The total shows 0 people until showRentOrder counts the stored orders.
        textViewTotal.setText("0人");
        textViewFinish.setText(lineInfo.getLineState() == 0 ? "开始行程" : "结束行程");
        viewWait2.setVisibility(View.GONE);
        // Switches to the list panel, firing the radio listener, before the optional reload below.
        radioGroup.check(radioBtn2.getId());
        if (pSkipOrders) return;
        showRentOrder(true);
    }

    //市内_支付消息通知
    @Subscriber(tag = "TAG_PAY_SUCCESS")
    private void paySuccess(boolean pB) {
        // state is 1 from construction, so this runs on every TAG_PAY_SUCCESS and marks
        // currentCityOrder finished (none after a single order's cash payment). An order with an
        // empty businessNo is finished locally without publishing.
        if (state == 1 && currentCityOrder != null) {
            if (TextUtils.isEmpty(currentCityOrder.getBusinessNo())) {
                currentCityOrder.setBusinessState("2");
                orderAdapter.notifyDataSetChanged();
                Hawk.put("KEY_ORDER_INFOS", orders);
                endBussDialog.dismiss();
            } else if (PushService.publishMessage("AX/A1", content)) {
                currentCityOrder.setBusinessState("2");
                orderAdapter.notifyDataSetChanged();
                Hawk.put("KEY_ORDER_INFOS", orders);
                endBussDialog.dismiss();
            } else {
                toast("操作失败,请重试!");
            }
            // Any order still on board ("1") stops here. A failed publish leaves currentCityOrder
            // in "1", so it also returns without offering to end the trip.
            for (OrderInfo order : orders) {
                if ("1".equals(order.getBusinessState())) {
                    return;
                }
            }
            showConfirmDialog("乘客已全部送达,是否结束行程?", new SimpleDialog.OnSimpleClickListener() {
                @Override
                public void onClick(SimpleDialog simpleDialog) {
                    // The list is emptied before completeTrip so that resetOrderList deletes the
                    // stored line. The confirmation dialog is passed as pDialog and closes only on
                    // a successful publish.
                    orders.clear();
                    orderAdapter.clear();
                    completeTrip(simpleDialog);
                }
            });
        }
    }

    @Subscriber(tag = "TAG_SHOW_RENT_ORDER")
    private void showRentOrder(boolean pB) {
        // Falls back to an empty list when nothing is stored, which leaves the total at "0人".
        List<OrderInfo> _infos = Hawk.get("KEY_ORDER_INFOS", new ArrayList<OrderInfo>());
        orders.clear();
        orders.addAll(_infos);
        orderAdapter.replaceAll(_infos);
        // Sums the people counts, so orders with "2" and "3" people show "5人" and store 5 on
        // lineInfo, which must be non-null here.
        int _total = 0;
        for (OrderInfo info : _infos) {
            // 隐藏添加乘客按钮: 有包车订单
            if (info.getIsCharter()) {
                // One charter order is enough to disable adding passengers. Only rentSuccess and
                // resetOrderList enable it again.
                textViewAdd.setEnabled(false);
            }
            _total += Integer.parseInt(info.getPeople());
        }
        textViewTotal.setText(_total + "人");
        lineInfo.setPeople(_total);
        Hawk.put("KEY_LINE_INFO", lineInfo);
        radioGroup.check(radioBtn2.getId());
    }


    @Subscriber(tag = "TAG_SHOW_ORDER")
    private void showOrder(OrderInfo pInfo) {
        // A businessId of "-1" is a signal to refresh only the date and accepted-order count,
        // without touching currentOrder.
        if (!TextUtils.isEmpty(pInfo.getBusinessId()) && "-1".equals(pInfo.getBusinessId())) {
            String _keyOrderCount = MainActivity.keyOrderCount;
            textViewDate.setText(_keyOrderCount.split("_")[0]);
            textViewCount.setText("已接:" + String.valueOf(Hawk.get(_keyOrderCount, 0)) + "单");
            return;
        }
        currentOrder = pInfo;
        String _state = currentOrder.getBusinessState();
        // Only state "5" (on board) changes the buttons here. The start and cancel layout comes
        // back through resetOrder.
        if ("5".equals(_state)) {
            button1.setText("结束行程");
            button2.setVisibility(View.GONE);
        }
        textViewCallTime.setText(pInfo.getCallTime());
        textViewName.setText(pInfo.getUserName());
        textViewFromAddress.setText(pInfo.getFromAddress());
        textViewToAddress.setText(pInfo.getToAddress());

        String _keyOrderCount = MainActivity.keyOrderCount;
        textViewDate.setText(_keyOrderCount.split("_")[0]);
        textViewCount.setText("已接:" + String.valueOf(Hawk.get(_keyOrderCount, 0)) + "单");
        viewWait1.setVisibility(View.GONE);
        // Shows the order panel through the radio listener.
        radioGroup.check(radioBtn3.getId());
    }

    @Subscriber(tag = "TAG_HIDE_ORDER")
    private void hideOrder(boolean bool) {
        radioGroup.check(radioBtn1.getId());
    }

    //新消息接收处
    @Subscriber(tag = "TAG_NEW_MESSAGE")
    private void showMessage(String pMessage) {
        // A message containing "取消" resets the single order. It then still goes through the
        // display logic below.
        if (pMessage.contains("取消")) {
            BaiduTTS.speak("您有订单被取消,请查看!");
            resetOrder();
        }
        // Without "#", only the text before the first "|" is spoken and shown in a dialog. With
        // "#", "title#content" is saved and listed; for example, "Pay#Paid 20" gives title "Pay"
        // and content "Paid 20".
        if (!pMessage.contains("#")) {
            String _msg = pMessage.split("\\|")[0];
            BaiduTTS.speak(_msg);
            showWarnDialog(_msg);
        } else {
            String[] _arr = pMessage.split("#");
            String _title = _arr[0];
            String _content = _arr[1];
            String _date = DateUtils.getNow("MM-dd");
            String _time = DateUtils.getNow("MM-dd HH:mm");
            // Seconds since the epoch, cast to int for MessageInfo.
            int _utc = (int) (System.currentTimeMillis() / 1000);
            MessageInfo _messageInfo = new MessageInfo(driverId, _title, _content, _date, _time, _utc);
            _messageInfo.save();
            // Inserted at position 0 through the adapter and scrolled to, so the newest message
            // appears at the top.
            msgAdapter.add(0, _messageInfo);
            listView.smoothScrollToPosition(0);
        }
    }

    /**
     * Asks the server to start currentOrder. A response code of 0 is a failure that shows the
     * server's message, and any other code counts as success. The waiting dialog is shown before
     * the request and hidden after it.
     */
    private void doStartBuss() {
        ApiHttpClient.startBuss(this, currentOrder.getBusinessNo(), new JsonCallback<String>(String.class) {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showWaitingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                showWarnDialog("网络异常,请重试!");
            }

            @Override
            public void onResponse(ResponseInfo<String> response) {
                if (response.getCode() == 0) {
                    showWarnDialog(response.getMessage());
                } else {
                    button1.setText("结束行程");
                    button2.setVisibility(View.GONE);
                    // The new state "5" is saved under KEY_ORDER_INFO, so button1 next time opens
                    // the fare dialog.
                    currentOrder.setBusinessState("5");//设置已上车
                    Hawk.put("KEY_ORDER_INFO", currentOrder);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideWaitingDialog();
            }
        });
    }

    /**
     * Cancels currentOrder for this driver. On success the order panel goes back to waiting, and
     * on failure it is left unchanged.
     */
    private void doCancelBuss() {
        ApiHttpClient.cancelBuss(this, driverId, currentOrder.getBusinessNo(),
                new JsonCallback<String>(String.class) {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showWaitingDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        showWarnDialog("网络异常,请重试!");
                    }

                    @Override
                    public void onResponse(ResponseInfo<String> response) {
                        if (response.getCode() == 0) {
                            showWarnDialog(response.getMessage());
                        } else {
                            resetOrder();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        hideWaitingDialog();
                    }
                });
    }

    /**
     * Sends the fare for currentOrder. On success it opens the payment screen with order number,
     * price and pickup address, and then resets the order.
     */
    private void doEndBuss(final String bussPrice) {
        ApiHttpClient.endBuss(this, currentOrder.getBusinessNo(), bussPrice, new JsonCallback<String>(String.class) {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showWaitingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                showWarnDialog("网络异常,请重试!");
            }

            @Override
            public void onResponse(ResponseInfo<String> response) {
                if (response.getCode() == 0) {
                    showWarnDialog(response.getMessage());
                } else {
                    endBussDialog.dismiss();
                    Bundle args = new Bundle();
                    args.putString("orderId", currentOrder.getBusinessNo());
                    args.putString("price", bussPrice);
                    args.putString("address", currentOrder.getFromAddress());
                    UIHelper.showPay(getActivity(), args);

                    AppContext.playTTS("行程已结束");
                    // Must stay after the Bundle is filled, because resetOrder sets currentOrder
                    // to null.
                    resetOrder();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideWaitingDialog();
            }
        });
    }

    /**
     * Sends the fare for currentCityOrder and opens the payment screen. Unlike doEndBuss it leaves
     * the order's state as it is; paySuccess moves it to "2".
     */
    private void doEndBussCity(final String bussPrice) {
        ApiHttpClient.endBuss(this, currentCityOrder.getBusinessNo(), bussPrice, new JsonCallback<String>(String.class) {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showWaitingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                showWarnDialog("网络异常,请重试!");
            }

            @Override
            public void onResponse(ResponseInfo<String> response) {
                if (response.getCode() == 0) {
                    showWarnDialog(response.getMessage());
                } else {
                    endBussDialog.dismiss();
                    Bundle args = new Bundle();
                    args.putString("orderId", currentCityOrder.getBusinessNo());
                    args.putString("price", bussPrice);
                    args.putString("address", currentCityOrder.getFromAddress());
                    UIHelper.showPay(getActivity(), args);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideWaitingDialog();
            }
        });
    }

    /**
     * Returns the order panel to its waiting layout, shows messages and deletes the stored single
     * order.
     */
    private void resetOrder() {
        radioGroup.check(radioBtn1.getId());
        currentOrder = null;
        viewWait1.setVisibility(View.VISIBLE);
        button1.setText("开始行程");
        button2.setVisibility(View.VISIBLE);
        Hawk.delete("KEY_ORDER_INFO");
    }

    /**
     * Ends the list flow by clearing currentCityOrder and lineInfo and showing the waiting view.
     * Stored line and orders are deleted only when orders is empty; otherwise they stay in Hawk.
     */
    private void resetOrderList() {
        radioGroup.check(radioBtn1.getId());
        currentCityOrder = null;
        viewWait2.setVisibility(View.VISIBLE);
        lineInfo = null;
        textViewAdd.setEnabled(true);
        if (orders.size() == 0) {
            Hawk.delete("KEY_LINE_INFO"); Hawk.delete("KEY_ORDER_INFOS");
        }
    }
}
