/*
 * Shows one intercity order to the driver and, for orders whose state is "6", lets the driver rate
 * the passenger and leave a remark. onCreate takes the OrderInfo from the "info" argument.
 * initView first calls FromServerData, which copies addresses, price, and the state, payment and
 * assessment strings into views and fields. It then picks a layout by businessState: an editable
 * or read-only rating panel, one of two cancellation texts, or a bare state view. initData wires
 * the dial icon and the evaluate button, which requires a non-zero rating and then calls doAssess
 * to post the rating and remark to the server.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.utils.AppUtils;

import okhttp3.Call;
import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class OrderInfoFragment extends BaseFragment {

    @BindView(R.id.imageViewHead) ImageView imageViewHead;
    @BindView(R.id.textViewStartAddress) TextView textViewStartAddress;
    @BindView(R.id.textViewEndAddress) TextView textViewEndAddress;
    @BindView(R.id.editTextEvaluate) EditText editTextEvaluate;
    @BindView(R.id.imageViewTel) ImageView imageViewTel;
    @BindView(R.id.textViewPay) TextView textViewPay;
    @BindView(R.id.buttonEvaluate) Button buttonEvaluate;
    @BindView(R.id.textViewEvaluateNumber) TextView textViewEvaluateNumber;
    @BindView(R.id.ratingbar_default) RatingBar ratingBar_default;
    @BindView(R.id.relativeLayoutEvaluate) RelativeLayout relativeLayoutEvaluate;
    @BindView(R.id.relativeLayoutButton) RelativeLayout relativeLayoutButton;
    @BindView(R.id.linearLayoutSuc) LinearLayout linearLayoutSuc;
    @BindView(R.id.relativeLayoutPay) RelativeLayout relativeLayoutPay;
    @BindView(R.id.linearLayoutTrp) LinearLayout linearLayoutTrp;
    @BindView(R.id.textViewEvaluate) TextView textViewEvaluate;
    @BindView(R.id.textViewPayType) TextView textViewPayType;
    @BindView(R.id.textView) TextView textView;
    @BindView(R.id.viewTrpState) RelativeLayout viewTrpState;

    /**
     * rat holds the last value the rating bar reported and stays 0 until the user changes it,
     * which is what the evaluate button checks; ratingBarNum holds a previously stored score
     * parsed for display.
     */
    private float rat, ratingBarNum;
    /**
     * These strings are copied from mOrderInfo by FromServerData. initView and the click handlers
     * read them, so FromServerData must run first.
     */
    private String userPhone, ratingBarScore, assessContent, payState, payStateName, payMode, payModeName, businessState ,bussId;
    /**
     * These hold the request payload that doAssess builds: the rating as text and the remark typed
     * in editTextEvaluate.
     */
    private String assess, remark;
    /**
     * Read from Hawk storage under "KEY_USER_INFO" when the fragment instance is constructed; it
     * is null when nothing is stored.
     */
    UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);
    private OrderInfo mOrderInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_info;
    }

    /**
     * Needs mOrderInfo set by onCreate and the views already bound. It fills the address and price
     * views, caches the order's strings in fields, and loads the passenger's picture.
     */
    public void FromServerData(){
        textViewStartAddress.setText(mOrderInfo.getFromAddress());
        textViewEndAddress.setText(mOrderInfo.getToAddress());
        textViewPay.setText(mOrderInfo.getBusinessPrice());
        ratingBarScore = mOrderInfo.getDriverAssess();

        businessState = mOrderInfo.getBusinessState();
        payState = mOrderInfo.getPayState();
        payStateName = mOrderInfo.getPayStateName();
        payMode = mOrderInfo.getPayMode();
        payModeName = mOrderInfo.getPayModeName();

        assessContent = mOrderInfo.getDriverRemark();
        bussId = mOrderInfo.getBusinessId();
        userPhone = mOrderInfo.getUserPhone();

        // The same drawable serves as placeholder and error image, so the default head icon shows
        // while loading and stays if the image URL fails.
        Picasso.with(getActivity()).load(mOrderInfo.getUserImage())
                .placeholder(R.drawable.sidebar_icn_head).error(R.drawable.sidebar_icn_head)
                .into(imageViewHead);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order arrives as a Serializable under "info", so the caller must put an OrderInfo in
        // the arguments bundle.
        mOrderInfo = (OrderInfo) getArguments().getSerializable("info");
        if (mOrderInfo == null) {
            // The toast reads "detail load failed"; finish is then called on the hosting screen.
            toast("详情加载失败");
            finish();
        }
    }

    @Override
    protected void initData() {
        imageViewTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userPhone is read at click time, so the number dialed is whatever FromServerData
                // stored.
                AppUtils.openDialWithNumber(OrderInfoFragment.this.getActivity(),userPhone);
            }
        });
        buttonEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is captured before doAssess so that the read-only label below shows the
                // same remark that is submitted.
                String editTextContent = editTextEvaluate.getText().toString();
                // A rating of 0 counts as not rated, whether the bar was never touched or was
                // dragged back to zero; the toast asks the driver to rate the service.
                if(rat == 0){
                    toast("请对此次服务进行评分");
                }else{
                // The panel switches to read-only right after the request starts, without waiting
                // for the server's reply.
                doAssess();
                relativeLayoutEvaluate.setVisibility(View.GONE);
                relativeLayoutButton.setVisibility(View.GONE);
                textViewEvaluate.setVisibility(View.VISIBLE);
                textViewEvaluate.setText(editTextContent);
                // Indicator mode stops further touches from changing the stars once the rating has
                // been submitted.
                ratingBar_default.setIsIndicator(true);
                }
            }
        });
    }

    @Override
    protected void initView() {
        FromServerData();
        // Only state "6" shows the rating panel; states "3" and "4" show their own cancellation
        // text, and any other value just swaps the trip panel for viewTrpState.
        if(businessState.equals("6")) {
            // A null or empty stored score means the driver has not rated yet, so the bar stays
            // editable and a listener records changes.
            if (TextUtils.isEmpty(ratingBarScore)){
                ratingBar_default.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        // Any change of rating, including the first one, stores the value for the
                        // button check and reveals the remark box and submit button.
                        rat = rating;
                        relativeLayoutEvaluate.setVisibility(View.VISIBLE);
                        relativeLayoutButton.setVisibility(View.VISIBLE);
                    }
                });
                // Payment text: when payState is "0" the payment state name is shown, otherwise
                // the payment mode name.
                if(payState.equals("0")){
                    textViewPayType.setText(payStateName);
                }else{
                    textViewPayType.setText(payModeName);
                }
            }else{
                // The stored score is parsed as a float, for example "4.0" gives 4 stars; a
                // non-numeric score throws NumberFormatException.
                ratingBarNum = Float.parseFloat(ratingBarScore);
                ratingBar_default.setRating(ratingBarNum);
                textViewEvaluate.setVisibility(View.VISIBLE);
                textViewEvaluate.setText(assessContent);
                if(payState.equals("0")){
                    textViewPayType.setText(payStateName);
                }else{
                    textViewPayType.setText(payModeName);
                }
                ratingBar_default.setIsIndicator(true);
            }
        } else if(businessState.equals("3")){
            // The text reads "the passenger cancelled the order".
            textView.setText("乘客取消了订单");
            linearLayoutTrp.setVisibility(View.GONE);
            viewTrpState.setVisibility(View.VISIBLE);
        } else if(businessState.equals("4")){
            // The text reads "you cancelled the order".
            textView.setText("您已取消了订单");
            linearLayoutTrp.setVisibility(View.GONE);
            viewTrpState.setVisibility(View.VISIBLE);
        }else{
            // Here textView keeps whatever text the layout gives it.
            linearLayoutTrp.setVisibility(View.GONE);
            viewTrpState.setVisibility(View.VISIBLE);
        }
        editTextEvaluate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter updates only up to 60 characters; for example, 23 characters show
                // "23/60", and longer text leaves the last count shown.
                if(s.length()<=60){
                    int num=s.length();
                    textViewEvaluateNumber.setText(num + "/60");
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void doAssess(){
        // The float rating is sent as text, for example 4.0f becomes "4.0".
        assess = String.valueOf(rat);
        remark = editTextEvaluate.getText().toString();
        ApiHttpClient.getAssess(this, bussId, assess, remark,
                new JsonCallback<UserInfo>(UserInfo.class) {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The waiting dialog opens before the request is sent and is closed in
                        // onAfter.
                        showWaitingDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // The toast reads "request failed"; the waiting dialog is still closed by
                        // onAfter.
                        toast("请求失败");
                    }

                    @Override
                    public void onResponse(ResponseInfo<UserInfo> response) {

                        int code = response.getCode();
                        String message = response.getMessage();
                        // A code of 0 shows the server's message in a warning dialog; any other
                        // code posts true under the tag "TAG_REFRESH_SUCCESS" so subscribers can
                        // refresh.
                        if (code == 0) {
                            showWarnDialog(message);
                        } else {
                            EventBus.getDefault().post(true, "TAG_REFRESH_SUCCESS");
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Closes the waiting dialog that onBefore opened.
                        hideWaitingDialog();
                    }
                });
    }

}
