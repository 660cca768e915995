/*
 * Builds a pull-to-refresh list screen from a SwipeRefreshLayout, a vertical RecyclerView and an
 * ErrorLayout, and runs it in a fixed call order. initView binds the views and starts loading at
 * once. A pull calls requestData(true), and a tap on the error layer calls requestData(false). A
 * subclass's requestData calls super first, then reports onRequestResponse or onRequestError, and
 * calls onRequestFinish last to stop the spinner.
 */
package com.evrelia.library.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrelia.intercity.driver.R;
import com.evrelia.library.adapter.recycler.RecyclerBaseAdapter;
import com.evrelia.library.view.ErrorLayout;

import java.util.List;

/**
 * 下拉刷新列表的 Fragment 基类：SwipeRefreshLayout + RecyclerView + 错误提示层。
 * 首次显示和下拉时调用 requestData；子类在回调里调用 onRequestResponse/onRequestError，最后调用 onRequestFinish。
 */
public abstract class BaseStoreHouseRefreshRecyclerFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {
    /** 每页条数；当前的请求都不分页，一次返回全部 */
    protected int pageSize = 20;
    protected SwipeRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    /** 错误/加载中/无数据提示层 */
    protected ErrorLayout mErrorLayout;
    protected RecyclerBaseAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.base_refresh_recycler;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.base_refresh_layout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.base_recycler_view);
        mErrorLayout = (ErrorLayout) rootView.findViewById(R.id.base_error_layout);
        // getListAdapter runs after the views are found and must not return null, because a
        // listener is set on the adapter right away.
        mAdapter = getListAdapter();
        mAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The qualified this is needed here. An unqualified onItemClick would call the
                // anonymous listener's own method and recurse.
                BaseStoreHouseRefreshRecyclerFragment.this.onItemClick(view, position);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        // 出错或无数据时点击提示层重新加载
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(false);
            }
        });
        requestData(false);
    }

    /** 下拉刷新 */
    @Override
    public void onRefresh() {
        requestData(true);
    }

    /** 列表的适配器 */
    protected abstract RecyclerBaseAdapter getListAdapter();

    /**
     * 请求数据，子类先调用 super 再发请求
     * @param isRefreshing true 为下拉刷新（显示下拉的进度），false 时列表为空就显示加载中
     */
    protected void requestData(boolean isRefreshing) {
        // Only an empty list gets the loading layer. A silent reload keeps the existing rows
        // visible, and a pull shows only the swipe spinner.
        if (isRefreshing) {
            mRefreshLayout.setRefreshing(true);
        } else if (mAdapter.getItemCount() == 0) {
            mErrorLayout.setErrorType(ErrorLayout.NETWORK_LOADING);
        }
    }

    /** 请求成功：用新数据替换列表，没有数据时显示无数据 */
    protected void onRequestResponse(List<?> list) {
        mAdapter.setData(list);
        // Emptiness is read after setData, so an empty result shows NODATA, and a tap on that
        // layer retries through the layer listener.
        mErrorLayout.setErrorType(mAdapter.getItemCount() == 0 ? ErrorLayout.NODATA : ErrorLayout.HIDE_LAYOUT);
    }

    /** 请求失败：列表为空时显示加载失败，否则保留原列表并提示 */
    protected void onRequestError() {
        // With rows already on screen, a failure keeps the stale rows and only shows a toast,
        // instead of covering them with the error page.
        if (mAdapter.getItemCount() == 0) {
            mErrorLayout.setErrorType(ErrorLayout.NETWORK_ERROR);
        } else {
            mErrorLayout.setErrorType(ErrorLayout.HIDE_LAYOUT);
            toast("加载失败");
        }
    }

    /** 请求结束（无论成败）：收起下拉进度 */
    protected void onRequestFinish() {
        mRefreshLayout.setRefreshing(false);
    }

    /** 条目点击，子类覆写 */
    protected void onItemClick(View view, int position) {
    }
}
