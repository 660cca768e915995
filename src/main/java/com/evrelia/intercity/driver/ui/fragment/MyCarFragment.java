/*
 * Shows the driver's company, car type and car name from the stored profile, and opens an editing
 * screen when one of their rows is tapped. The profile is read once from Hawk when the fragment is
 * built. Later edits reach the screen only through onEdit, which updates each text from the edit
 * event. Build flags decide what tapping the car-name row does.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.BuildConfig;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.EditInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.library.base.BaseFragment;

import org.simple.eventbus.Subscriber;

public class MyCarFragment extends BaseFragment {

    /**
     * Read at construction, and initView dereferences it, so a profile must already be stored.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);

    @BindView(R.id.textViewCompany) TextView textViewCompany;
    @BindView(R.id.textViewCarType) TextView textViewCarType;
    @BindView(R.id.textViewCarVname) TextView textViewCarVname;

    @BindView(R.id.viewCarType) RelativeLayout viewCarType;
    @BindView(R.id.viewCompany) RelativeLayout viewCompany;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_car;
    }

    @Override
    protected void initView() {
        // A status of "0" shows a fixed pending text instead of the car name, and any other status
        // shows the name; a null status throws here.
        if (userInfo.getVnameStatus().equals("0")){
            textViewCarVname.setText("正在审核");
        }else {
            textViewCarVname.setText(userInfo.getvName());
        }

        textViewCompany.setText(userInfo.getCompany());
        textViewCarType.setText(userInfo.getCarType());
    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.viewVname, R.id.viewCarType, R.id.viewCompany})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.viewVname:
                // IS_ANYI is checked first and shows a toast; when neither flag is set, the tap
                // does nothing.
                if (BuildConfig.IS_ANYI) {
                    toast("暂未开放");
                    return;
                }
                if (BuildConfig.IS_HHX) {
                    UIHelper.showUpdateVname(getActivity());
                }
                break;
            case R.id.viewCarType:
                UIHelper.showCarType(getActivity());
                break;
            case R.id.viewCompany:
                UIHelper.showCompany(getActivity());
                break;
        }
    }

    @Subscriber(tag = "TAG_UPDATE_USERINFO")
    private void onEdit(EditInfo info) {
        int type = info.getType();
        switch (type) {
            case EditInfo.TYPE_COMPANY:
                String company = info.getValue();
                textViewCompany.setText(company);
                break;
            case EditInfo.TYPE_CARTYPE:
                String carType = info.getValue();
                textViewCarType.setText(carType);
                break;
            // A car-name edit does not show the new value but the same pending text that initView
            // uses for status "0".
            case EditInfo.TYPE_VNAME:
                textViewCarVname.setText("正在审核");
                break;
        }
    }

}
