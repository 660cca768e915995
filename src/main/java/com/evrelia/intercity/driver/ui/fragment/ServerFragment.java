/*
 * Shows the fixed fragment_server layout. initData and initView are empty because the screen has
 * no data to load or views to fill.
 */
package com.evrelia.intercity.driver.ui.fragment;

import com.evrelia.intercity.driver.R;
import com.evrelia.library.base.BaseFragment;

/**
 * 司机服务协议：正文是 fragment_server 里引用的字符串资源 server_agreement。
 */
public class ServerFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_server;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }
}
