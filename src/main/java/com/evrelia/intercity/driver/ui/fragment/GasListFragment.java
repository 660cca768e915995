/*
 * Shows the driver's gas orders in a pull-to-refresh list and lets queued ones be cancelled.
 * requestData fetches every order for the stored driver in one call. It hands the result to the
 * base class through onRequestResponse or marks a network error, and calls onRequestFinish from
 * onAfter. Each row shows name, time and status, with a cancel button only for status "1".
 * Cancelling asks for a reason in a dialog, posts it and reloads on success. Tapping a row opens
 * the order detail, and a TAG_GAS_REFRESH_SUCCESS event reloads the list as well.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.GasOrderInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.adapter.recycler.RecyclerBaseAdapter;
import com.evrelia.library.base.BaseStoreHouseRefreshRecyclerFragment;
import com.evrelia.library.view.ErrorLayout;

import okhttp3.Call;
import okhttp3.Request;

import org.simple.eventbus.Subscriber;

/**
 * 加气订单：点一项看详情；排队中的订单可填写原因取消。详情页支付成功后重新加载。
 */
public class GasListFragment extends BaseStoreHouseRefreshRecyclerFragment {
    /** 加气状态：排队中 */
    private static final String STATUS_QUEUED = "1";

    /**
     * Read from storage when the fragment object is created; requestData takes the driver id from
     * it.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);

    class GasListAdapter extends RecyclerBaseAdapter {
        @Override
        protected View onCreateItemView(ViewGroup parent, int viewType) {
            return getLayoutInflater(parent.getContext()).inflate(R.layout.item_gas_list, parent, false);
        }

        @Override
        protected ViewHolder onCreateItemViewHolder(View itemView, int viewType) {
            return new ViewHolder(viewType, itemView);
        }

        @Override
        public void onBindItemViewHolder(RecyclerBaseAdapter.ViewHolder viewHolder, int position) {
            super.onBindItemViewHolder(viewHolder, position);
            ViewHolder holder = (ViewHolder) viewHolder;
            final GasOrderInfo info = (GasOrderInfo) _data.get(position);
            holder.textViewGasName.setText(info.getGasName());
            holder.textViewGasTime.setText(info.getGasTime());
            holder.textViewGasStatus.setText(info.getGasStatusName());
            // Rows are recycled, so visibility is set both ways on every bind; otherwise a row
            // reused from a queued order would keep its button.
            holder.buttonCancel.setVisibility(STATUS_QUEUED.equals(info.getGasStatus()) ? View.VISIBLE : View.GONE);
            // A new listener on each bind captures this row's info, so the dialog always gets the
            // order the row currently shows.
            holder.buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancelDialog(info);
                }
            });
        }

        class ViewHolder extends RecyclerBaseAdapter.ViewHolder {
            TextView textViewGasName, textViewGasTime, textViewGasStatus;
            View buttonCancel;

            ViewHolder(int viewType, View itemView) {
                super(viewType, itemView);
                textViewGasName = (TextView) itemView.findViewById(R.id.textViewGasName);
                textViewGasTime = (TextView) itemView.findViewById(R.id.textViewGasTime);
                textViewGasStatus = (TextView) itemView.findViewById(R.id.textViewGasStatus);
                buttonCancel = itemView.findViewById(R.id.buttonCancel);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 接口不分页，一次返回全部加气订单
        pageSize = Integer.MAX_VALUE;
    }

    @Override
    protected RecyclerBaseAdapter getListAdapter() {
        return new GasListAdapter();
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        Bundle args = new Bundle();
        // The order is passed as a Serializable under the key "info".
        args.putSerializable("info", (GasOrderInfo) mAdapter.getData().get(position));
        UIHelper.showGasOrderInfo(getActivity(), args);
    }

    @Override
    protected void requestData(boolean setEmptyView) {
        super.requestData(setEmptyView);
        ApiHttpClient.getDriverGasList(this, userInfo.getDriverId(), new JsonCallback<GasOrderInfo>(GasOrderInfo.class) {
            @Override
            public void onError(Call call, Exception e) {
                onRequestError();
            }

            @Override
            public void onResponse(ResponseInfo<GasOrderInfo> response) {
                // Code 0 is the failure case here: the error layout switches to its network-error
                // state and no data is handed on.
                if (response.getCode() == 0) {
                    mErrorLayout.setErrorType(ErrorLayout.NETWORK_ERROR);
                } else {
                    onRequestResponse(response.getData());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Called from onAfter so the base class is told the request has ended.
                onRequestFinish();
            }
        });
    }

    /** 输入取消原因；原因为空时不取消 */
    private void showCancelDialog(final GasOrderInfo info) {
        // The EditText is captured by the positive-button listener so the reason can be read when
        // the confirm button is pressed.
        final EditText editText = new EditText(getActivity());
        editText.setHint("请输入取消原因");
        new AlertDialog.Builder(getActivity())
                .setTitle("取消排队")
                .setView(editText)
                .setNegativeButton("返回", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String remark = editText.getText().toString().trim();
                        // A blank reason only shows a toast; the dialog still closes, since an
                        // AlertDialog dismisses after a button click.
                        if (TextUtils.isEmpty(remark)) {
                            toast("请输入取消原因");
                        } else {
                            doCancel(info.getListID(), remark);
                        }
                    }
                })
                .show();
    }

    /**
     * Posts the cancellation for one order id with its reason. On a non-zero code it reloads
     * without the empty view, so the row shows its new status and loses its cancel button.
     */
    private void doCancel(String listId, String remark) {
        ApiHttpClient.driverCancelGas(this, listId, remark, new JsonCallback<String>(String.class) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showWaitingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                toast("取消失败");
            }

            @Override
            public void onResponse(ResponseInfo<String> response) {
                if (response.getCode() == 0) {
                    showWarnDialog(response.getMessage());
                } else {
                    toast("已取消排队");
                    requestData(false);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideWaitingDialog();
            }
        });
    }

    /** 加气详情页支付成功 */
    @Subscriber(tag = "TAG_GAS_REFRESH_SUCCESS")
    private void onRefresh(boolean success) {
        // Reloads without the empty view, the same as after a cancel; the boolean payload is not
        // read.
        requestData(false);
    }
}
