/*
 * Shows the cities passed in the fragment arguments under "cityInfo" as a list, and when one is
 * tapped, broadcasts its details and closes. The tap posts four EditInfo events on
 * TAG_GETCITY_SUCCESS in turn: name, id, name head, and then the city's company list. Subscribers
 * therefore receive them in that order before the fragment finishes.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.CityInfo;
import com.evrelia.intercity.driver.entity.CompanyInfo;
import com.evrelia.intercity.driver.entity.EditInfo;
import com.evrelia.library.base.BaseFragment;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 选择城市列表
 */
public class CityListFragment extends BaseFragment {

    private ListView mListView;
    /**
     * Static, so every instance of this fragment shares one list, holding whatever the last
     * initView stored.
     */
    private static List<CityInfo> mCityInfos;
    private List<CompanyInfo> mCompanyInfos;
    private CityAdapter mCityAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_get_city;
    }

    @Override
    protected void initView() {
        mListView = (ListView) rootView.findViewById(R.id.listGetCity);
        mCityInfos = (List<CityInfo>) getArguments().getSerializable("cityInfo");
        // A missing argument shows a load-failure toast and closes the screen instead of building
        // the adapter.
        if (mCityInfos == null){
            toast("数据加载失败");
            finish();
        }else {
            mCityAdapter = new CityAdapter();
            mListView.setAdapter(mCityAdapter);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mCityInfos directly, which holds because the adapter shows that
                // list in order, with getItemId equal to the position.
                String cityName = mCityInfos.get(position).getCityName();
                String cityId = mCityInfos.get(position).getCityId();
                String cityHead = mCityInfos.get(position).getcNameHead();
                mCompanyInfos = mCityInfos.get(position).getCompanyList();
                EventBus.getDefault().post(new EditInfo(EditInfo.TYPE_GET_CITY_NAME, cityName), "TAG_GETCITY_SUCCESS");
                EventBus.getDefault().post(new EditInfo(EditInfo.TYPE_GET_CITY_ID, cityId), "TAG_GETCITY_SUCCESS");
                EventBus.getDefault().post(new EditInfo(EditInfo.TYPE_GET_CITY_HEAD, cityHead), "TAG_GETCITY_SUCCESS");
                EventBus.getDefault().post(new EditInfo(EditInfo.TYPE_GET_CITY, mCompanyInfos), "TAG_GETCITY_SUCCESS");
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }

    class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCityInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mCityInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated only when none is offered, and its holder
            // rides in the view tag so reuse skips findViewById. In either case the text is reset
            // for the current position.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_city_info, null);
                holder = new ViewHolder();
                holder.textViewCityName = (TextView) convertView.findViewById(R.id.textViewCity);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textViewCityName.setText(mCityInfos.get(position).getCityName());
            return convertView;
        }
    }

    static class ViewHolder {
        public TextView textViewCityName;
    }
}
