/*
 * Settings menu in which each of five rows opens a page through UIHelper. initView shows or hides
 * the two gas rows together based on AppContext.isAddGas(), and onClick dispatches by view id.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.library.base.BaseFragment;

/**
 * 设置：关于、修改密码、意见反馈；开通加气时另有加气站和加气订单。
 */
public class SettingFragment extends BaseFragment {

    @BindView(R.id.viewGasStation) View viewGasStation;
    @BindView(R.id.viewGasList) View viewGasList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // 加气入口只在启动时服务器开通加气后显示
        int visibility = AppContext.getInstance().isAddGas() ? View.VISIBLE : View.GONE;
        // Both gas rows take the same visibility, so they appear or disappear as a pair. The check
        // runs only when the view is built.
        viewGasStation.setVisibility(visibility);
        viewGasList.setVisibility(visibility);
    }

    @OnClick({R.id.viewAbout, R.id.viewChangePassword, R.id.viewFeedBack, R.id.viewGasStation,
            R.id.viewGasList})
    public void onClick(View v) {
        // Any id not listed falls through and does nothing.
        switch (v.getId()) {
            case R.id.viewAbout:
                UIHelper.showAboutHelp(getActivity());
                break;
            case R.id.viewChangePassword:
                UIHelper.showChangPaw(getActivity());
                break;
            case R.id.viewFeedBack:
                UIHelper.showFeedBack(getActivity());
                break;
            case R.id.viewGasStation:
                UIHelper.showGasStation(getActivity());
                break;
            case R.id.viewGasList:
                UIHelper.showGasList(getActivity());
                break;
        }
    }
}
