/*
 * Lets the driver add a walk-up passenger. The driver types a destination, picks one of the AMap
 * POI matches, can give a phone number, chooses a head count and taps the right action to confirm.
 * Each edit of the address field starts a new keyword search in the city read in initData, and
 * onPoiSearched fills the list; clicking a match stores it as selectedItem. On confirm the form is
 * checked against the free seats and a message is published over PushService. Only if that message
 * is sent is the new order appended to the orders kept in Hawk.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.entity.LineInfo;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.service.PushService;
import com.evrelia.library.adapter.list.BaseAdapterHelper;
import com.evrelia.library.adapter.list.BaseQuickAdapter;
import com.evrelia.library.adapter.list.EnhancedQuickAdapter;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.listener.SingleClickListener;
import com.evrelia.library.utils.AppUtils;
import com.evrelia.library.utils.DateUtils;
import com.evrelia.library.utils.GpsUtils;
import com.evrelia.library.utils.KeyBoardUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 临时上客
 */
public class AddPsngerFragment extends BaseFragment implements PoiSearch.OnPoiSearchListener, AdapterView.OnItemClickListener {

    /**
     * Backing list handed to the adapter; onItemClick reads the clicked position from it, so it
     * must match what the list view shows.
     */
    private ArrayList<PoiItem> poiItems = new ArrayList<>();
    private BaseQuickAdapter adapter;

    @BindView(R.id.editTextAddress)
    EditText editTextAddress;
    @BindView(R.id.editTextPhone)
    EditText editTextPhone;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    /**
     * Set only by onItemClick; null means no destination has been picked yet, and confirming is
     * refused.
     */
    private PoiItem selectedItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_psnger;
    }

    @Override
    protected void initData() {
        cityName = AppContext.getInstance().getCityName();
    }

    @Override
    protected void initView() {
        setRightActionText("完成");
        setRightActionListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                //检查数据 下车地点 手机号 乘车人数等
                if (selectedItem == null) {
                    showWarnDialog("请选择下车地点");
                    return;
                }
                String _phone = editTextPhone.getText().toString().trim();
                // The phone number is optional: an empty field passes, and only a non-empty one
                // must pass the mobile check.
                if (!TextUtils.isEmpty(_phone) && !AppUtils.isMobile(_phone)) {
                    showWarnDialog("请输入正确的手机号");
                    return;
                }
                //查询剩余人数
                int _people;
                // Maps the checked radio button to a head count of 1 to 4; if none is checked or
                // the id is unknown, it falls back to 1.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.radioButton1:
                        _people = 1;
                        break;
                    case R.id.radioButton2:
                        _people = 2;
                        break;
                    case R.id.radioButton3:
                        _people = 3;
                        break;
                    case R.id.radioButton4:
                        _people = 4;
                        break;
                    default:
                        _people = 1;
                        break;
                }

                // Free seats are the vehicle's seat count minus the people already on the line.
                // For example, 4 seats with 2 aboard leave 2, so picking 3 stops here and shows
                // "剩余座位数:2".
                int _left = AppContext.getInstance().getSeats() - lineInfo.getPeople();
                if (_left < _people) {
                    showWarnDialog("剩余座位数:" + _left);
                    return;
                }

                OrderInfo _orderInfo = new OrderInfo();

                double _lat = selectedItem.getLatLonPoint().getLatitude();
                double _lon = selectedItem.getLatLonPoint().getLongitude();
                // The POI position is converted from GCJ-02 to WGS-84 before it is stored; the
                // call takes longitude first, and the result is read as [longitude, latitude].
                Double[] _arr = GpsUtils.GCJ02ToWGS84(_lon, _lat);
                // Six decimal places, so a longitude of 116.4 is stored as "116.400000".
                DecimalFormat dflatlon = new DecimalFormat("0.000000");
                String lastLon = Hawk.get("KEY_LAST_LON", "0.000000");
                String lastLat = Hawk.get("KEY_LAST_LAT", "0.000000");
                _orderInfo.setCallTime(DateUtils.getNow(null));
                // The pickup point is the last location kept in Hawk. If none was stored, each
                // coordinate falls back to "0.000000" and the address to "无名路".
                _orderInfo.setFromLon(Hawk.get("KEY_LAST_LON", "0.000000"));
                _orderInfo.setFromLat(Hawk.get("KEY_LAST_LAT", "0.000000"));
                _orderInfo.setFromAddress(Hawk.get("KEY_LAST_ADDRESS", "无名路"));
                _orderInfo.setToLon(dflatlon.format(_arr[0]));
                _orderInfo.setToLat(dflatlon.format(_arr[1]));
                _orderInfo.setToAddress(selectedItem.getTitle());
                _orderInfo.setUserName("临时上客");
                _orderInfo.setUserPhone(_phone);
                _orderInfo.setPeople(String.valueOf(_people));
                _orderInfo.setPrice("待定");
                // The message published next uses "0" as the user id when none is stored in Hawk,
                // so two passengers give for example "0|<line>|2".
                _orderInfo.setBusinessState("1");
                //发送消息给AS 消息格式 id|线路号|人数
                if (PushService.publishMessage("AS/A1", Hawk.get("KEY_USER_ID", "0") + "|" + AppContext.getInstance().getLineNo(true) + "|" + _people)) {
                    //将新订单保存至本地
                    List<OrderInfo> _infos = Hawk.get("KEY_ORDER_INFOS", new ArrayList<OrderInfo>());
                    // Reached only when publishMessage reports success: the order is appended to
                    // the stored list (a new list if none exists yet), written back, the order
                    // screen is told via TAG_SHOW_RENT_ORDER, and the fragment closes.
                    _infos.add(_orderInfo);
                    Hawk.put("KEY_ORDER_INFOS", _infos);
                    EventBus.getDefault().post(true, "TAG_SHOW_RENT_ORDER");
                    toast("新增成功");
                    finish();
                } else {
                    // When the message can't be published, nothing is saved and the form stays
                    // open so the driver can confirm again.
                    showWarnDialog("服务异常,等待重连...");
                }
            }
        });

        // Each row shows a POI's title, with its snippet as the address line.
        adapter = new EnhancedQuickAdapter<PoiItem>(getActivity(), R.layout.item_choose_position, poiItems) {
            @Override
            protected void convert(BaseAdapterHelper helper, PoiItem item, boolean itemChanged) {
                helper.setText(R.id.textViewTitle, item.getTitle());
                helper.setText(R.id.textViewAddress, item.getSnippet());
            }
        };
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // Touching the list hides the keyboard; returning false lets the touch go on to scrolling
        // and item clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyBoardUtils.hideKeyboard(mActivity);
                return false;
            }
        });
        editTextAddress.addTextChangedListener(textWatcher);
        initPoiSearchQuery();
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every change clears the old matches before searching, so results for an earlier
            // keyword are not mixed with the new ones.
            adapter.clear();
            keyWord = s.toString();
            doPoiSearchQuery(keyWord, cityName);
        }

    };

    public void initPoiSearchQuery() {
        // Created once in initView. doPoiSearchQuery only swaps its query, so this must run before
        // the first text change reaches the watcher.
        poiSearch = new PoiSearch(getActivity(), null);
        poiSearch.setOnPoiSearchListener(this);
    }

    /**
     * 关键字查询poi.
     *
     * @param keyWord  关键字
     * @param cityName 城市
     */
    public void doPoiSearchQuery(String keyWord, String cityName) {
        // Each call builds a fresh query for the first page of up to poiSearchPageSize (20)
        // results in the given city and starts it asynchronously; the answer arrives in
        // onPoiSearched.
        poiSearchQuery = new PoiSearch.Query(keyWord, "", cityName);
        poiSearchQuery.setPageSize(poiSearchPageSize);
        poiSearchQuery.setPageNum(0);
        poiSearch.setQuery(poiSearchQuery);
        poiSearch.searchPOIAsyn();
    }

    private PoiSearch poiSearch;
    private int poiSearchPageSize = 20;
    private PoiSearch.Query poiSearchQuery;
    private String keyWord = "";
    private String cityName = "";

    /**
     * POI 信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // 1000 is the only code treated as success. Any other code, a missing result or an empty
        // page clears the list and hides it.
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Results whose query doesn't equal the latest poiSearchQuery are dropped, so a
                // late reply to an earlier keyword leaves the list unchanged.
                if (result.getQuery().equals(poiSearchQuery)) {// 是否是同一条
                    ArrayList<PoiItem> poiItems = result.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        adapter.addAll(poiItems);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        adapter.clear();
                        listView.setVisibility(View.GONE);
                    }
                }
            } else {
                adapter.clear();
                listView.setVisibility(View.GONE);
            }
        } else {
            adapter.clear();
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rcode) {

    }

    /**
     * Read from Hawk when the fragment is created; the seat check in the confirm handler subtracts
     * its passenger count.
     */
    private LineInfo lineInfo = Hawk.get("KEY_LINE_INFO", null);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedItem = poiItems.get(position);
        // The watcher is detached while the title is written in, so filling the field doesn't
        // start a new search that would clear the list the driver just picked from.
        editTextAddress.removeTextChangedListener(textWatcher);
        editTextAddress.setText(selectedItem.getTitle());
        editTextAddress.addTextChangedListener(textWatcher);
    }
}
