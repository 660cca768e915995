/*
 * Runs the launch screen: it optionally sends the user to grant write access to system settings,
 * then fades the root view in over three seconds while an update request runs. The update request
 * is sent when the animation starts, and its result is read only when the animation ends. If a
 * different version name came back, an update dialog is shown; otherwise, or after the user skips,
 * the base class's permission check runs. Once permissions are granted, permissionOK leads to the
 * login screen and this activity finishes.
 */
package com.evrelia.intercity.driver.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import butterknife.BindView;

import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.base.BaseActivity;
import com.evrelia.library.entity.UpdateInfo;
import com.evrelia.library.utils.AppUtils;
import com.evrelia.library.utils.L;
import com.evrelia.library.view.UpdateDialog;

import okhttp3.Call;

public class SplashActivity extends BaseActivity {
    private static final int REQUEST_CODE = 1;
    @BindView(R.id.rootView)
    View rootView;
    private boolean updateOK = false;
    /**
     * Set from the update response; it stays null if the request fails or has not answered by the
     * time the fade ends, and then the update step is skipped.
     */
    private UpdateInfo mUpdateInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // On API 23 and later, if the app lacks write access to system settings, this opens the
        // system screen to grant it; the fade below starts whatever the user chooses there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //版本判断
            if (!Settings.System.canWrite(this)) {
                //没有写设置权限，申请权限（动态申请权限）
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE);
            }
        }

        // These runtime permissions are passed to checkPermissions on every path out of the update
        // step.
        needPermissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
        };

        // The 3-second fade from 30% to full opacity is also the time limit for the update
        // request, which is sent when the fade starts and checked when it ends.
        AlphaAnimation anim = new AlphaAnimation(0.3f, 1.0f);
        anim.setDuration(3000);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                checkUpdate();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mUpdateInfo == null) {
                    checkPermissions(needPermissions);
                } else {

                    // Only the exact string "1" turns either flag on; null or any other value
                    // turns it off.
                    AppContext.getInstance().setCanRegister("1".equals(mUpdateInfo.getCanRegister()));
                    AppContext.getInstance().setAddGas("1".equals(mUpdateInfo.getAddGas()));

                    String versionName = mUpdateInfo.getVersionName();
                    String currVersionName = AppUtils.getVersionName(mActivity);
                    // An empty or missing remote version name means there is nothing to compare,
                    // so the flow goes straight to permissions.
                    if (TextUtils.isEmpty(versionName)) {
                        checkPermissions(needPermissions);
                        return;
                    }

                    // The versions are compared as plain strings, so any difference at all shows
                    // the update dialog.
                    if (currVersionName.equals(versionName)) {
                        checkPermissions(needPermissions);
                    } else {
                        // The first button opens the download URL and closes the splash without
                        // reaching login; the second skips the update and continues to the
                        // permission check.
                        showUpdateDialog(mUpdateInfo.getRemark(), new UpdateDialog.OnSimpleClickListener() {
                            @Override
                            public void onClick(UpdateDialog simpleDialog) {
                                AppUtils.openUrl(mActivity, mUpdateInfo.getDownUrl());
                                SplashActivity.this.finish();
                                simpleDialog.dismiss();
                            }
                        }, new UpdateDialog.OnSimpleClickListener() {
                            @Override
                            public void onClick(UpdateDialog simpleDialog) {
                                checkPermissions(needPermissions);
                                simpleDialog.dismiss();
                            }
                        });
                    }
                }


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootView.startAnimation(anim);

    }

    private void checkUpdate() {
        ApiHttpClient.update(this, new JsonCallback<UpdateInfo>(UpdateInfo.class) {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(ResponseInfo<UpdateInfo> response) {
                // Only the first entry of the returned data list is kept.
                mUpdateInfo = response.getData().get(0);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                L.d("checkUpdateFinish");
                updateOK = true;
                isNeedCheck = true;
            }
        });
    }

    @Override
    protected void permissionOK() {
        super.permissionOK();
        L.d("permissionOK");
        doNext();
    }

    /**
     * Opens login and finishes, so pressing back from login does not return to the splash.
     */
    private void doNext() {
        UIHelper.showLogin(this);
        finish();

    }


}
