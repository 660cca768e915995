/*
 * Lists gas stations near the driver's last stored position and lets the driver queue at one.
 * initView builds the adapter and attaches it, with the empty text as the list's empty view. It
 * then loads stations using the longitude and latitude stored under KEY_LAST_LON and KEY_LAST_LAT.
 * Each row's queue button posts the station gid with the stored driver's vName, id, name and
 * phone. Both requests show a waiting dialog while they run; a response code of 0 shows the
 * server's message, and a network error shows a toast.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.GasOrderInfo;
import com.evrelia.intercity.driver.entity.GasStationInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.adapter.list.BaseAdapterHelper;
import com.evrelia.library.adapter.list.EnhancedQuickAdapter;
import com.evrelia.library.base.BaseFragment;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 加气站：按存储的位置列出附近加气站，每项可排队加气。
 */
public class GasStationFragment extends BaseFragment {

    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.textViewEmpty) TextView textViewEmpty;

    /**
     * Read once when the fragment object is created; only doAddGas uses it.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);
    private EnhancedQuickAdapter<GasStationInfo> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gas_station;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        adapter = new EnhancedQuickAdapter<GasStationInfo>(getActivity(), R.layout.item_gas_station) {
            @Override
            protected void convert(BaseAdapterHelper helper, final GasStationInfo item, boolean itemChanged) {
                helper.setText(R.id.textViewGasName, item.getGasName());
                helper.setText(R.id.textViewAddress, item.getAddress());
                // Builds one line from distance, price per cubic metre and queue length: with 3.2,
                // 4.5 and 2 it reads "3.2 公里  4.5 元/方  排队 2 辆".
                helper.setText(R.id.textViewInfo, item.getDistance() + " 公里  " + item.getPrice() + " 元/方  排队 "
                        + item.getQueue() + " 辆");
                // The listener is set on every convert, so a recycled row queues at the station it
                // now shows.
                helper.setOnClickListener(R.id.buttonQueue, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doAddGas(item);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        // The list shows textViewEmpty while the adapter has no items, which holds until stations
        // load or when the response carries no data.
        listView.setEmptyView(textViewEmpty);
        // Runs only after the adapter exists, because the response handler calls
        // adapter.replaceAll.
        loadStations();
    }

    private void loadStations() {
        // With no stored position, the string "0" is sent for both coordinates.
        ApiHttpClient.gasStations(this, Hawk.get("KEY_LAST_LON", "0"), Hawk.get("KEY_LAST_LAT", "0"),
                new JsonCallback<GasStationInfo>(GasStationInfo.class) {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showWaitingDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        toast("加载失败");
                    }

                    @Override
                    public void onResponse(ResponseInfo<GasStationInfo> response) {
                        if (response.getCode() == 0) {
                            showWarnDialog(response.getMessage());
                        } else if (response.getData() != null) {
                            adapter.replaceAll(response.getData());
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        hideWaitingDialog();
                    }
                });
    }

    /** 在该站排队加气 */
    private void doAddGas(final GasStationInfo station) {
        ApiHttpClient.driverAddGas(this, station.getGid(), userInfo.getvName(), userInfo.getDriverId(),
                userInfo.getName(), userInfo.getPhone(), new JsonCallback<GasOrderInfo>(GasOrderInfo.class) {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showWaitingDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        toast("排队失败");
                    }

                    @Override
                    public void onResponse(ResponseInfo<GasOrderInfo> response) {
                        if (response.getCode() == 0) {
                            showWarnDialog(response.getMessage());
                        } else {
                            // Success only shows a toast naming the station; the list is not
                            // reloaded, so its queue counts stay as last loaded.
                            toast("已在" + station.getGasName() + "排队");
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        hideWaitingDialog();
                    }
                });
    }
}
