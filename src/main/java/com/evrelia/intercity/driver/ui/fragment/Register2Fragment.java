/*
 * Second registration step: it collects name, gender, licence number, plate, city, company and
 * job-certificate number, and validates them locally. It then asks the server to check the
 * certificate number and, on acceptance, hands everything to the third step. Credentials and the
 * city list come from the arguments in initView. City and company picks return as
 * "TAG_GETCITY_SUCCESS" events handled by getCitySuccess, and gender comes from a pop sheet.
 * checkRegister must run before checkDriverCert because it fills the fields that the request and
 * the forwarded bundle read.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.CityInfo;
import com.evrelia.intercity.driver.entity.CompanyInfo;
import com.evrelia.intercity.driver.entity.EditInfo;
import com.evrelia.intercity.driver.entity.GenderInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.interFace.IPickView;
import com.evrelia.library.view.SimplePopSheet;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.simple.eventbus.Subscriber;

/**
 * 注册页面
 */
public class Register2Fragment extends BaseFragment {
    //全局变量
    @BindView(R.id.editTextName)
    EditText editTextName;
    @BindView(R.id.textViewSex)
    TextView textViewSex;
    @BindView(R.id.editTextPlateNo)
    EditText editTextPlateNo;
    @BindView(R.id.editTextDriverNo)
    EditText editTextDriverNo;
    @BindView(R.id.editTextJobNo)
    EditText editTextJobNo;
    @BindView(R.id.textViewCity)
    TextView textViewCity;
    @BindView(R.id.textViewCompany)
    TextView textViewCompany;
    @BindView(R.id.textViewHead)
    TextView textViewHead;
    /**
     * The city list comes from the arguments; the company list arrives later through a
     * TYPE_GET_CITY event.
     */
    private List<CityInfo> mCityInfos;
    private List<CompanyInfo> mCompanyInfos;
    private SimplePopSheet genderPopSheet;
    private int sexPosition;
    /**
     * Refers to the shared GenderInfo.sList; onConfirm positions index into this list.
     */
    private List<IPickView> genderList = GenderInfo.sList;
    private String userName;
    private String passWord;
    private String name;
    private String userVerify;
    private String userSex;
    /**
     * cityName and companyName are set by picker events and set again from the displayed text in
     * checkRegister.
     */
    private String userplateNo, userDriverNo, userJobNo, cityName, companyName, cityHead;
    private String companyId, cityId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register2;
    }

    @Override
    protected void initData() {

    }

    //接收城市、公司选择结果
    @Subscriber(tag = "TAG_GETCITY_SUCCESS")
    private void getCitySuccess(EditInfo info) {
        // The value's meaning depends on the type: 13 supplies the list later handed to the
        // company picker, 14 the company name, 15 the company id, 16 the city name, 17 the city
        // id, and 18 the plate prefix shown in textViewHead.
        switch (info.getType()) {
            case EditInfo.TYPE_GET_CITY:
                // Until this event arrives, mCompanyInfos stays null and the company picker is
                // opened with a null list.
                mCompanyInfos = info.getCompanyInfos();
                break;
            case EditInfo.TYPE_GET_COMPANY_NAME:
                companyName = info.getValue();
                textViewCompany.setText(companyName);
                break;
            case EditInfo.TYPE_GET_COMPANY_ID:
                companyId = info.getValue();
                break;
            case EditInfo.TYPE_GET_CITY_NAME:
                cityName = info.getValue();
                textViewCity.setText(cityName);
                break;
            case EditInfo.TYPE_GET_CITY_ID:
                cityId = info.getValue();
                break;
            case EditInfo.TYPE_GET_CITY_HEAD:
                cityHead = info.getValue();
                textViewHead.setText(cityHead);
                break;
            default:
                break;
        }
    }

    //初始化数据
    @Override
    protected void initView() {
        // The arguments are read without a null check, so the caller must always supply a bundle.
        Bundle args = getArguments();
        userName = args.getString("userName");
        passWord = args.getString("passWord");
        userVerify = args.getString("userVerify");
        // Unchecked cast: the "cityInfo" entry is expected to hold a List of CityInfo.
        mCityInfos = (List<CityInfo>) args.getSerializable("cityInfo");
        // The pop sheet must exist before any click or back press, since both use genderPopSheet
        // unguarded.
        initPopSheet();
    }

    @OnClick({R.id.viewSex, R.id.textViewCompany, R.id.textViewCity, R.id.buttonRegister})
    public void onClick(View v) {
        switch (v.getId()) {
            //选择公司
            case R.id.textViewCompany:
                Bundle company = new Bundle();
                company.putSerializable("companyInfo", (Serializable) mCompanyInfos);
                UIHelper.showGetCompany(mActivity, company);
                break;
            //检测信息完整性
            case R.id.buttonRegister:
                // An empty message means every check passed; otherwise the first failing check's
                // message is shown and no request is sent.
                String errorMsg = checkRegister();
                if (TextUtils.isEmpty(errorMsg))
                    checkDriverCert();
                else
                    showWarnDialog(errorMsg);
                break;
            //选择性别
            case R.id.viewSex:
                genderPopSheet.show();
                break;
            //选择城市信息
            case R.id.textViewCity:
                Bundle city = new Bundle();
                city.putSerializable("cityInfo", (Serializable) mCityInfos);
                UIHelper.showGetCity(mActivity, city);
                break;
            default:
                break;
        }
    }

    //校验从业资格证号
    private void checkDriverCert() {
        // userJobNo was filled by the preceding checkRegister call.
        ApiHttpClient.checkDriverCert(this,userJobNo,new JsonCallback<UserInfo>(UserInfo.class) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The waiting dialog opens before the request and closes in onAfter.
                showWaitingDialog();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideWaitingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                toast("获取信息失败");
            }

            @Override
            public void onResponse(ResponseInfo<UserInfo> response) {
                int code = response.getCode();
                String info = response.getMessage();
                // Code 0 shows the server's message and keeps the user here; any other code moves
                // on to the next step.
                if (code == 0)
                    showWarnDialog(info);
                else {
                    // Of the picker results, only companyId is forwarded, along with the
                    // credentials from the previous step.
                    Bundle args = new Bundle();
                    args.putString("userName",userName);
                    args.putString("userVerify",userVerify);
                    args.putString("passWord",passWord);
                    args.putString("name",name);
                    args.putString("userSex",userSex);
                    args.putString("userplateNo",userplateNo);
                    args.putString("userDriverNo",userDriverNo);
                    args.putString("userJobNo",userJobNo);
                    args.putString("companyId",companyId);
                    UIHelper.showRegister3(getActivity(), args);
                }
            }
        });
    }

    //检测信息完整性
    private String checkRegister() {
        // Checks run in a fixed order (name, gender, licence, plate, city, company, job number),
        // and the first failure's message is returned.
        String error = "";
        name = editTextName.getText().toString().trim();
        if (TextUtils.isEmpty(name))
            return "请输入姓名";
        // userSex is set only by confirming the gender pop sheet, so typing cannot satisfy this
        // check.
        if (TextUtils.isEmpty(userSex))
            return "请选择性别";
        userDriverNo = editTextDriverNo.getText().toString().trim();
        if (userDriverNo.length() == 0)
            return "请输入驾驶证号";
        // The plate is the prefix text plus the typed part in upper case. With a 2-character
        // prefix, 5 typed characters reach the minimum of 7.
        userplateNo = textViewHead.getText().toString() + editTextPlateNo.getText().toString().trim().toUpperCase();
        if (userplateNo.length() < 7)
            return "请输入正确的车牌号";
        // City and company are validated from the text the picker events placed in the views.
        cityName = textViewCity.getText().toString();
        if (cityName.length() == 0)
            return "请选择所属城市";
        companyName = textViewCompany.getText().toString();
        if (companyName.length() == 0)
            return "请选择所属公司";
        userJobNo = editTextJobNo.getText().toString().trim();
        if(userJobNo.length() == 0)
            return "请输入从业资格证号";
        return error;
    }

    //初始化性别选择
    private void initPopSheet() {
        genderPopSheet = new SimplePopSheet(getActivity());
        genderPopSheet.setData(genderList);
        genderPopSheet.setOnButtonClickListener(new SimplePopSheet.OnButtonClickListener() {
            @Override
            public void onConfirm(int position) {
                // The chosen item's text is stored as userSex and shown in textViewSex.
                sexPosition = position;
                userSex = genderList.get(sexPosition).getText();
                textViewSex.setText(userSex);
                genderPopSheet.dismiss();
            }

            @Override
            public void onCancel() {
                genderPopSheet.dismiss();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // A back press first closes an open gender sheet and is consumed; otherwise the base class
        // decides.
        if (genderPopSheet.isShowing()) {
            genderPopSheet.dismiss();
            return true;
        } else {
            return super.onBackPressed();
        }
    }
}
