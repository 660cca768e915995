/*
 * Shows the signed-in driver's profile (avatar, name with car name, numeric rating) and lets the
 * driver open related screens or log out. The profile comes from the Hawk store under
 * KEY_USER_INFO and is read once, when the fragment object is built. initView fills the views,
 * which ButterKnife must already have bound. Two event-bus subscribers refresh the avatar after
 * login and the name after an edit. Logout passes two guards in order: a stored order blocks it
 * outright, then a state of 1 offers a different action, and only otherwise is a plain
 * confirmation shown.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;
import com.evrelia.intercity.driver.MainActivity;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.EditInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.tts.BaiduTTS;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.view.SimpleDialog;

import org.simple.eventbus.Subscriber;

public class MeFragment extends BaseFragment {

    /**
     * Read at construction, not on each display, so later store changes reach the screen only
     * through the subscribers below; initView expects it to be non-null.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);

    /** 评分 */
    private String ratAssess;
    /**
     * Numeric form of ratAssess, used to fill the rating bar.
     */
    private float assess;

    @BindView(R.id.imageViewHead) ImageView imageViewHead;
    @BindView(R.id.viewCar) RelativeLayout viewCar;
    @BindView(R.id.viewWallet) View viewWallet;
    @BindView(R.id.viewInfo) RelativeLayout viewInfo;
    @BindView(R.id.viewSet) RelativeLayout viewSet;

    @BindView(R.id.textViewDriverName) TextView textViewDriverName;
    @BindView(R.id.textViewAssess) TextView textViewAssess;
    @BindView(R.id.ratingBarSmall) RatingBar ratingBarSmall;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }


    @Override
    protected void initView() {
        ratAssess = userInfo.getPoints();
        // points must be numeric text, for example "4.5" becomes 4.5f; any other text makes
        // parseFloat throw NumberFormatException.
        assess = Float.parseFloat(ratAssess);
        // Name and car name are separated by a bullet padded with two spaces on each side; onEdit
        // rebuilds the same format.
        textViewDriverName.setText(userInfo.getName() + "  ●  " + userInfo.getvName());

        // The text shows the points string exactly as stored, while the bar shows its parsed
        // value.
        textViewAssess.setText(userInfo.getPoints());
        ratingBarSmall.setRating(assess);

        // Picasso loads the avatar asynchronously; the circle drawable fills the view while
        // loading and stays there if the load fails.
        Picasso.with(getActivity())
                .load(userInfo.getHeadUrl())
                .placeholder(R.drawable.driver_head_circle)
                .error(R.drawable.driver_head_circle)
                .into(imageViewHead);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.viewInfo, R.id.viewTrp, R.id.viewCar, R.id.viewWallet, R.id.viewSet,
            R.id.viewLogout})
    public void onClick(View v){
        // All six rows bound in the view binder share this handler, so the view id decides which
        // screen opens.
        switch (v.getId()){
            case R.id.viewInfo:
                UIHelper.showUserCenter(getActivity());
                break;
            case R.id.viewTrp:
                UIHelper.showOrderList(getActivity());
                break;
            case R.id.viewCar:
                UIHelper.showCar(getActivity());
                break;
            case R.id.viewWallet:
                UIHelper.showWallet(getActivity());
                break;
            case R.id.viewSet:
                UIHelper.showSet(getActivity());
                break;
            case R.id.viewLogout:

                // Any stored order blocks logout before the state check; the handler speaks a
                // message and returns without showing a dialog.
                if (Hawk.get("KEY_ORDER_INFO") != null) {
                    BaiduTTS.speak("请完成当前订单后退出");
                    return;
                }

                // Defaults to 0 when nothing is stored, which leads straight to the plain
                // confirmation.
                int state = Hawk.get("key_state", 0);
                if (state == 1) {
                    // With state 1, the dialog's action calls the activity's check with fixed
                    // arguments instead of logging out, so the driver has to tap logout again
                    // afterwards.
                    showConfirmDialog("收车后才可退出,立即收车?",
                            new SimpleDialog.OnSimpleClickListener() {
                        @Override
                        public void onClick(SimpleDialog simpleDialog) {
                            simpleDialog.dismiss();
                            ((MainActivity) mActivity).check(1, 0, "0");
                        }
                    });
                    return;
                }

                showConfirmDialog("确定退出?", new SimpleDialog.OnSimpleClickListener() {
                    @Override
                    public void onClick(SimpleDialog simpleDialog) {
                        // Only the stored password is removed and the user info stays in the
                        // store; the login screen opens and this activity finishes, so going back
                        // cannot return here.
                        Hawk.delete("KEY_USER_PASSWD");
                        UIHelper.showLogin(mActivity);
                        getActivity().finish();
                        simpleDialog.dismiss();
                    }
                });
                break;
        }
    }

    @Subscriber(tag = "TAG_LOGIN_SUCCESS")
    private void loginSuccess(boolean success){
        // Re-reads the profile because the cached field may predate this login, but only the
        // avatar is refreshed from it.
        UserInfo _userInfo = Hawk.get("KEY_USER_INFO", null);

        Picasso.with(mActivity)
                .load(_userInfo.getHeadUrl())
                .placeholder(R.drawable.driver_head_circle)
                .error(R.drawable.driver_head_circle)
                .into(imageViewHead);
    }

    /***********************************EventBus***************************************************/
    @Subscriber(tag = "TAG_UPDATE_USERINFO")
    private void onEdit(EditInfo info) {
        // Only name edits are handled and other types are ignored; the car name still comes from
        // the cached userInfo.
        int type = info.getType();
        switch (type) {
            case EditInfo.TYPE_NAME:
                String name = info.getValue();
                textViewDriverName.setText(name + "  ●  " + userInfo.getvName());
                break;
        }
    }
}
