/*
 * Shows the logged-in driver's orders in a pull-to-refresh list; loading, error and finish states
 * are handed to the base refresh fragment. requestData asks the server for the orders of the
 * driver id read from Hawk storage and passes the returned list to onRequestResponse, and the
 * adapter turns each OrderInfo into one row. A tap sends the chosen OrderInfo to the detail page.
 * An event bus message tagged TAG_REFRESH_SUCCESS reloads the list without setting the empty view.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.adapter.recycler.RecyclerBaseAdapter;
import com.evrelia.library.base.BaseStoreHouseRefreshRecyclerFragment;
import com.evrelia.library.view.ErrorLayout;

import okhttp3.Call;

import org.simple.eventbus.Subscriber;

/**
 * 我的行程：司机的订单列表，点一项看订单详情；详情页评价成功后重新加载。
 */
public class OrderListFragment extends BaseStoreHouseRefreshRecyclerFragment {
    /**
     * Read once from Hawk under KEY_USER_INFO when the fragment is built. requestData dereferences
     * it for the driver id, so a stored user must exist before the list loads.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);

    /**
     * Row adapter: items in _data are expected to be OrderInfo, and each one fills the four texts
     * of item_order_list.
     */
    public static class OrderListAdapter extends RecyclerBaseAdapter {
        @Override
        protected View onCreateItemView(ViewGroup parent, int viewType) {
            return getLayoutInflater(parent.getContext()).inflate(R.layout.item_order_list, parent, false);
        }

        @Override
        protected ViewHolder onCreateItemViewHolder(View itemView, int viewType) {
            return new ViewHolder(viewType, itemView);
        }

        /**
         * Runs the base binding first, then fills the time, the state label and both addresses
         * from the OrderInfo at this position.
         */
        @Override
        public void onBindItemViewHolder(RecyclerBaseAdapter.ViewHolder viewHolder, int position) {
            super.onBindItemViewHolder(viewHolder, position);
            ViewHolder holder = (ViewHolder) viewHolder;
            OrderInfo info = (OrderInfo) _data.get(position);
            holder.textViewTime.setText(info.getCallTime());
            holder.textViewState.setText(stateName(info.getBusinessState()));
            holder.textViewFrom.setText(info.getFromAddress());
            holder.textViewTo.setText(info.getToAddress());
        }

        /** 订单状态的文字（取值见 RunFragment 与 OrderInfoFragment） */
        private static String stateName(String state) {
            if ("2".equals(state)) return "已接单";
            if ("5".equals(state)) return "行程中";
            if ("3".equals(state)) return "乘客已取消";
            if ("4".equals(state)) return "已取消";
            if ("6".equals(state)) return "已完成";
            return "";
        }

        /**
         * Looks up the four row TextViews once per inflated row, so binding a recycled row does
         * not repeat findViewById.
         */
        static class ViewHolder extends RecyclerBaseAdapter.ViewHolder {
            TextView textViewTime, textViewState, textViewFrom, textViewTo;

            ViewHolder(int viewType, View itemView) {
                super(viewType, itemView);
                textViewTime = (TextView) itemView.findViewById(R.id.textViewTime);
                textViewState = (TextView) itemView.findViewById(R.id.textViewState);
                textViewFrom = (TextView) itemView.findViewById(R.id.textViewFrom);
                textViewTo = (TextView) itemView.findViewById(R.id.textViewTo);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 接口不分页，一次返回全部订单
        pageSize = Integer.MAX_VALUE;
    }

    @Override
    protected RecyclerBaseAdapter getListAdapter() {
        return new OrderListAdapter();
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        Bundle args = new Bundle();
        // The list position indexes straight into the adapter data, which holds OrderInfo objects.
        // The detail page reads the order back under the key "info".
        args.putSerializable("info", (OrderInfo) mAdapter.getData().get(position));
        UIHelper.showOrderInfo(getActivity(), args);
    }

    @Override
    protected void requestData(boolean setEmptyView) {
        super.requestData(setEmptyView);
        // The request is tagged with this fragment. The callback feeds the base class hooks:
        // onRequestError on failure and onRequestResponse with the list on success.
        ApiHttpClient.getOrderInfos(this, userInfo.getDriverId(), new JsonCallback<OrderInfo>(OrderInfo.class) {
            @Override
            public void onError(Call call, Exception e) {
                onRequestError();
            }

            @Override
            public void onResponse(ResponseInfo<OrderInfo> response) {
                // A response code of 0 is treated as a failed call. The error layout switches to
                // its network error state and the list data is left as it was.
                if (response.getCode() == 0) {
                    mErrorLayout.setErrorType(ErrorLayout.NETWORK_ERROR);
                } else {
                    onRequestResponse(response.getData());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after both the success and the error path, so it is the single place the
                // base class is told the request has ended.
                onRequestFinish();
            }
        });
    }

    /** 订单详情页评价成功 */
    @Subscriber(tag = "TAG_REFRESH_SUCCESS")
    private void onRefresh(boolean success) {
        requestData(false);
    }
}
