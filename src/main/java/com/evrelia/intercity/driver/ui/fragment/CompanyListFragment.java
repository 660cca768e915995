/*
 * Lists the companies passed in the arguments under "companyInfo". When one is tapped, it posts
 * the company's name and then its id as two EditInfo events on TAG_GETCITY_SUCCESS before
 * finishing. A null argument instead shows a toast asking the user to check that a region was
 * chosen, then finishes.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.CompanyInfo;
import com.evrelia.intercity.driver.entity.EditInfo;
import com.evrelia.library.base.BaseFragment;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 选择公司列表
 */
public class CompanyListFragment extends BaseFragment {

    private ListView mListView;
    /**
     * Static, so every instance shares one list, replaced on each initView.
     */
    private static List<CompanyInfo> mCompanyInfos;
    private CompanyAdapter mCompanyAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_get_company;
    }

    @Override
    protected void initView() {
        mListView = (ListView) rootView.findViewById(R.id.listGetCompany);
        mCompanyInfos = (List<CompanyInfo>) getArguments().getSerializable("companyInfo");
        if (mCompanyInfos == null){
            toast("数据加载失败,请检查是否已选择所属地区");
            finish();
        }else {
            mCompanyAdapter = new CompanyAdapter();
            mListView.setAdapter(mCompanyAdapter);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes mCompanyInfos directly, matching the adapter, which
                // shows that list in order.
                String companyName = mCompanyInfos.get(position).getCompanyName();
                String companyId = mCompanyInfos.get(position).getCompanyId();
                // Name is posted before id, on the same tag the city list uses, so subscribers to
                // that tag receive city and company choices alike.
                EventBus.getDefault().post(new EditInfo(EditInfo.TYPE_GET_COMPANY_NAME, companyName), "TAG_GETCITY_SUCCESS");
                EventBus.getDefault().post(new EditInfo(EditInfo.TYPE_GET_COMPANY_ID, companyId), "TAG_GETCITY_SUCCESS");
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }

    class CompanyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCompanyInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mCompanyInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows reuse convertView when offered: the holder set on first inflation is read back
            // from the tag, and only the company name is rebound per position.
            CompanyListFragment.ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_company_info, null);
                holder = new CompanyListFragment.ViewHolder();
                holder.textViewCompany = (TextView) convertView.findViewById(R.id.textViewCompany);
                convertView.setTag(holder);
            } else {
                holder = (CompanyListFragment.ViewHolder) convertView.getTag();
            }
            holder.textViewCompany.setText(mCompanyInfos.get(position).getCompanyName());
            return convertView;
        }
    }

    /**
     * Holds the single text view of a company row so recycled rows skip the lookup.
     */
    static class ViewHolder {
        public TextView textViewCompany;
    }
}
