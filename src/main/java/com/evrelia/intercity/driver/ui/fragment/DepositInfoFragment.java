/*
 * Shows the driver's deposit records as a pull-to-refresh list, each row holding a creation time
 * and an amount. requestData asks the server for the records of the cached driver id. A nonzero
 * code passes the returned list to onRequestResponse, and a zero code sets the error layout to its
 * network-error type. onError reports through onRequestError and onAfter calls onRequestFinish.
 * The page size is raised in onCreate so one request stands for the whole list.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.DepositRecordInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.adapter.recycler.RecyclerBaseAdapter;
import com.evrelia.library.base.BaseStoreHouseRefreshRecyclerFragment;
import com.evrelia.library.view.ErrorLayout;

import java.util.List;

import okhttp3.Call;

public class DepositInfoFragment extends BaseStoreHouseRefreshRecyclerFragment {
    /**
     * Cached user read at construction; its driver id keys every records request.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);

    private List<DepositRecordInfo> infoList;

    /**
     * Rows come from item_deposit_info and are filled from _data, the base adapter's item list.
     * Each item there is cast to DepositRecordInfo.
     */
    public static class DepositInfoListAdapter extends RecyclerBaseAdapter {
        @Override
        protected View onCreateItemView(ViewGroup parent, int viewType) {
            return getLayoutInflater(parent.getContext()).inflate(R.layout.item_deposit_info, parent, false);
        }

        @Override
        protected ViewHolder onCreateItemViewHolder(View itemView, int viewType) {
            // viewType is passed through unchanged to the base holder.
            return new ViewHolder(viewType, itemView);
        }

        @Override
        public void onBindItemViewHolder(RecyclerBaseAdapter.ViewHolder viewHolder, int position) {
            super.onBindItemViewHolder(viewHolder, position);
            ViewHolder holder = (ViewHolder) viewHolder;
            DepositRecordInfo depositRecordInfo = (DepositRecordInfo) _data.get(position);
            holder.textViewTime.setText(depositRecordInfo.getCreatetime());
            // The money value is shown as returned by the record, with the unit suffix appended.
            holder.textViewMoney.setText(depositRecordInfo.getMoney() + "元");
        }

        static class ViewHolder extends RecyclerBaseAdapter.ViewHolder {
            @BindView(R.id.textViewTime)
            TextView textViewTime;
            @BindView(R.id.textViewMoney)
            TextView textViewMoney;

            ViewHolder(int viewType, View itemView) {
                super(viewType, itemView);
                // Binding in the constructor fills both text views before onBindItemViewHolder can
                // use them.
                ButterKnife.bind(this, itemView);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate; with the largest int as page size, and no page parameters in
        // the request, the one response counts as a single page holding every record.
        pageSize = Integer.MAX_VALUE;
    }

    @Override
    protected RecyclerBaseAdapter getListAdapter() {
        return new DepositInfoListAdapter();
    }

    @Override
    protected void requestData(boolean setEmptyView) {
        super.requestData(setEmptyView);

        ApiHttpClient.getDriverInfo(this, userInfo.getDriverId(), new JsonCallback<DepositRecordInfo>(DepositRecordInfo.class) {
            @Override
            public void onError(Call call, Exception e) {
                onRequestError();
            }

            @Override
            public void onResponse(ResponseInfo<DepositRecordInfo> response) {
                int code = response.getCode();
                // A zero code only switches the error layout to its network-error state; infoList
                // and the shown rows are left as they were.
                if (0 == code) {
                    mErrorLayout.setErrorType(ErrorLayout.NETWORK_ERROR);
                } else {
                    // The list is kept in infoList and also handed to onRequestResponse.
                    infoList = response.getData();
                    onRequestResponse(infoList);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                onRequestFinish();
            }
        });
    }


}
