/*
 * Final registration step. Each photo view opens an image picker with its own request code, and
 * onActivityResult turns the chosen image into Base64 and shows a preview. The register button
 * submits only when both photos are present. doRegister sends the values from the fragment
 * arguments together with the stored last position and the app version name. On success it saves
 * the phone number, removes the saved password and restarts on a fresh login page.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.evrelia.intercity.driver.app.SimpleBackPage;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.utils.AppUtils;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 注册第三步：选驾驶证和从业资格证照片，连同前两步的资料、存储的位置和版本号一起提交。
 * 成功后回到登录页，手机号已填好。
 */
public class Register3Fragment extends BaseFragment {
    /**
     * Request codes tell onActivityResult which photo a picked image belongs to.
     */
    private static final int REQUEST_DRIVE = 1;
    private static final int REQUEST_CERT = 2;

    @BindView(R.id.imageViewDrive) ImageView imageViewDrive;
    @BindView(R.id.imageViewCert) ImageView imageViewCert;

    /** 两张照片的 Base64，未选时为 null */
    private String drivePhoto, certPhoto;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register3;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    /**
     * All four clickable views route here.
     */
    @OnClick({R.id.imageViewDrive, R.id.imageViewCert, R.id.textViewExample, R.id.buttonRegister})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewDrive:
                UserCenterFragment.pickImage(this, REQUEST_DRIVE);
                break;
            case R.id.imageViewCert:
                UserCenterFragment.pickImage(this, REQUEST_CERT);
                break;
            case R.id.textViewExample:
                UIHelper.showExamplePicture(getActivity());
                break;
            case R.id.buttonRegister:
                // drivePhoto is checked before certPhoto, so the warning names only the first
                // missing photo.
                if (drivePhoto == null) {
                    showWarnDialog("请选择驾驶证照片");
                } else if (certPhoto == null) {
                    showWarnDialog("请选择从业资格证照片");
                } else {
                    doRegister();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without a content URI, leaves both photos and previews
        // as they were.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // If reading fails, the earlier Base64 and preview both stay. The stored string and the
        // shown preview therefore always come from the same pick.
        String photo = UserCenterFragment.readBase64(getActivity(), data.getData());
        if (photo == null) {
            toast("图片读取失败");
        } else if (requestCode == REQUEST_DRIVE) {
            drivePhoto = photo;
            showPhoto(data, imageViewDrive);
        } else if (requestCode == REQUEST_CERT) {
            certPhoto = photo;
            showPhoto(data, imageViewCert);
        }
    }

    /** 缩放到控件大小显示所选照片 */
    private void showPhoto(Intent data, ImageView imageView) {
        // Picasso loads from the URI, not from the Base64. fit() sizes the image to the view, and
        // centerInside keeps the whole image visible.
        Picasso.with(getActivity()).load(data.getData()).fit().centerInside().into(imageView);
    }

    private void doRegister() {
        final Bundle args = getArguments();
        // An argument missing its key is passed as null. Longitude and latitude default to "0"
        // when no position was stored.
        ApiHttpClient.registerPlus(this, args.getString("userName"), args.getString("passWord"),
                args.getString("userplateNo"), Hawk.get("KEY_LAST_LON", "0"), Hawk.get("KEY_LAST_LAT", "0"),
                AppUtils.getVersionName(getActivity()), args.getString("name"), args.getString("userSex"),
                args.getString("userDriverNo"), args.getString("userJobNo"), drivePhoto, certPhoto,
                args.getString("companyId"), new JsonCallback<UserInfo>(UserInfo.class) {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showWaitingDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        toast("注册失败");
                    }

                    @Override
                    public void onResponse(ResponseInfo<UserInfo> response) {
                        // A code of 0 is a refusal: the message is shown, nothing is stored and
                        // the page stays open for another try.
                        if (response.getCode() == 0) {
                            showWarnDialog(response.getMessage());
                            return;
                        }
                        toast("注册成功");
                        // 登录页从 KEY_USER_NAME 填手机号；清掉旧密码，免得拿它自动登录新账号
                        Hawk.put("KEY_USER_NAME", args.getString("userName"));
                        Hawk.delete("KEY_USER_PASSWD");
                        // 关掉注册各步，只留一个登录页
                        Intent intent = new Intent(getActivity(), SimpleBackActivity.class);
                        intent.putExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, SimpleBackPage.LOGIN.getValue());
                        // NEW_TASK together with CLEAR_TASK replaces the whole task, which is what
                        // removes the earlier registration steps.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Runs after either outcome, closing the dialog opened in onBefore.
                        hideWaitingDialog();
                    }
                });
    }
}
