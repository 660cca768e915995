/*
 * Lists banks for the driver to pick from. requestData asks ApiHttpClient for the bank list and
 * hands it to the base refresh-list fragment, whose adapter shows one bank name per row. Clicking
 * a row posts the chosen name as a bank-name edit on the TAG_UPDATE_USERINFO event tag and closes
 * the screen.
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
import com.evrelia.intercity.driver.entity.EditInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.adapter.recycler.RecyclerBaseAdapter;
import com.evrelia.library.base.BaseStoreHouseRefreshRecyclerFragment;
import com.evrelia.library.view.ErrorLayout;

import java.util.List;

import okhttp3.Call;

import org.simple.eventbus.EventBus;

public class BankTypeFragment extends BaseStoreHouseRefreshRecyclerFragment {
	private List<DepositRecordInfo> infoList;
	UserInfo userInfo;
	
	public BankTypeFragment() {
		userInfo=Hawk.get("KEY_USER_INFO", null);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate, so it replaces any page size assigned during the base class's
		// onCreate.
		pageSize=Integer.MAX_VALUE;
	}
	
	@Override
	protected void onItemClick(View view, int position) {
		super.onItemClick(view, position);
		// The position indexes the adapter's current data, so the bank name sent is the one shown
		// on the clicked row.
		DepositRecordInfo info=(DepositRecordInfo)mAdapter.getData().get(position);
		String bankName = info.getBankname();
		EventBus.getDefault().post(new EditInfo(EditInfo.TYPE_BANKNAME, bankName),"TAG_UPDATE_USERINFO");
		finish();
	}
	
	@Override
	protected RecyclerBaseAdapter getListAdapter() {
		return new BankTypeInfoListAdapter();
	}
	
	/************************** 请求数据 **************************/
	@Override
	protected void requestData(boolean isRefreshing) {
		super.requestData(isRefreshing);
		ApiHttpClient.getBankInfo(BankTypeFragment.this, new JsonCallback<DepositRecordInfo>(DepositRecordInfo.class) {

			@Override
			public void onError(Call call, Exception e) {
				onRequestError();
			}

			@Override
			public void onResponse(ResponseInfo<DepositRecordInfo> response) {
				int code = response.getCode();
				// A code of 0 is shown as a network error and the data is ignored; any other code
				// passes the list to onRequestResponse.
				if (code == 0) {
					mErrorLayout.setErrorType(ErrorLayout.NETWORK_ERROR);
				} else {
					infoList = response.getData();
					onRequestResponse(infoList);
				}
			}

			@Override
			public void onAfter() {
				// onRequestFinish is called here rather than in onError or onResponse, so it
				// doesn't depend on which of them ran.
				super.onAfter();
				onRequestFinish();
			}
		});
	}
	
	public static class BankTypeInfoListAdapter extends RecyclerBaseAdapter {

		@Override
		protected View onCreateItemView(ViewGroup parent, int viewType) {
			// Inflated with attachToRoot false, because the RecyclerView attaches each row itself.
			return getLayoutInflater(parent.getContext()).inflate(R.layout.item_banktype, parent, false);
		}

		@Override
		protected ViewHolder onCreateItemViewHolder(View view, int viewType) {
			return new ViewHolder(viewType, view);
		}

		@Override
		public void onBindItemViewHolder(RecyclerBaseAdapter.ViewHolder holder, int position) {
			super.onBindItemViewHolder(holder, position);

			ViewHolder vh = (ViewHolder) holder;
			DepositRecordInfo info = (DepositRecordInfo) _data.get(position);
			// Each row shows only the bank name of its DepositRecordInfo.
			vh.textViewBankType.setText(info.getBankname());
		}

		static class ViewHolder extends RecyclerBaseAdapter.ViewHolder {
			@BindView(R.id.textViewBankType)
			TextView textViewBankType;

			ViewHolder(int viewType, View itemView) {
				super(viewType, itemView);
				// ButterKnife.bind fills textViewBankType for each new row view.
				ButterKnife.bind(this, itemView);
			}
		}
	}
}
