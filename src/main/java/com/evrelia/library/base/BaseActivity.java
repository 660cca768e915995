/*
 * Builds each subclass's screen inside base_activity. onCreate inflates the subclass layout into
 * base_content, makes the toolbar the action bar with its own title hidden, and wires the left
 * icon and text to onBackPressed. It then binds ButterKnife and only after that calls init. The
 * left-side setters switch visibility so that side shows either text or icon. One non-cancelable
 * ProgressDialog is created lazily and reused. For permissions, a subclass fills needPermissions
 * and sets isNeedCheck, and onResume runs checkPermissions. A full grant calls permissionOK and
 * stops the checks; any denial offers the settings page, which turns checks back on, or exit.
 */
package com.evrelia.library.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrelia.intercity.driver.R;
import com.evrelia.library.listener.SingleClickListener;
import com.evrelia.library.utils.ToastUtils;
import com.evrelia.library.view.SimpleDialog;
import com.evrelia.library.view.UpdateDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 基类：标题栏（居中标题/副标题，左侧返回图标或文字，右侧文字和图标）包住 getLayoutId() 的内容，
 * 等待框、吐司、各种对话框，以及运行时权限的检查流程。
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** 权限请求码 */
    private static final int PERMISSION_REQUEST_CODE = 0x0F01;
    /** 当前 Activity */
    protected BaseActivity mActivity;
    /** 需要的运行时权限，onResume 时若 isNeedCheck 为 true 就检查它们 */
    protected String[] needPermissions;
    /** onResume 时是否检查 needPermissions；权限齐全后置为 false */
    protected boolean isNeedCheck;
    /** 标题栏 */
    protected Toolbar mToolbar;
    private TextView textViewTitle;
    private TextView textViewSubTitle;
    private ImageView imageViewLeft;
    private TextView textViewLeft;
    private TextView textViewRight;
    private ImageView imageViewRight;
    /** 等待框 */
    private ProgressDialog mWaitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.base_activity);
        // attachToRoot true puts the subclass layout straight into the base content area.
        // getLayoutId runs here, before init, so it cannot rely on anything init sets.
        getLayoutInflater().inflate(getLayoutId(), (ViewGroup) findViewById(R.id.base_content), true);
        mToolbar = (Toolbar) findViewById(R.id.base_toolbar);
        // Must come before getSupportActionBar() below, which returns the bar set here.
        setSupportActionBar(mToolbar);
        // 标题由居中的 TextView 显示
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        textViewTitle = (TextView) findViewById(R.id.base_title);
        textViewSubTitle = (TextView) findViewById(R.id.base_subtitle);
        imageViewLeft = (ImageView) findViewById(R.id.base_left_image);
        textViewLeft = (TextView) findViewById(R.id.base_left_text);
        textViewRight = (TextView) findViewById(R.id.base_right_text);
        imageViewRight = (ImageView) findViewById(R.id.base_right_image);
        // getTitle() is the activity's label unless setTitle changed it, so the screen shows that
        // label until setCustomTitle is called.
        textViewTitle.setText(getTitle());
        // 左侧的图标和文字都是返回
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        imageViewLeft.setOnClickListener(back);
        textViewLeft.setOnClickListener(back);
        // Runs after the base views are found and before init, so @BindView fields are ready
        // inside init.
        ButterKnife.bind(this);
        init(savedInstanceState);
    }

    /** 内容布局 */
    protected abstract int getLayoutId();

    /** 初始化，在布局和黄油刀绑定完成后调用 */
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both must be set before onResume, e.g. in init; while needPermissions is null, nothing
        // is checked.
        if (isNeedCheck && needPermissions != null) {
            checkPermissions(needPermissions);
        }
    }

    /************************** 标题栏 **************************/

    /** 设置居中标题 */
    public void setCustomTitle(String title) {
        textViewTitle.setText(title);
    }

    /** 设置Toolbar主标题（即居中标题） */
    public void setToolbarTitle(String title) {
        setCustomTitle(title);
    }

    /** 设置Toolbar副标题，空串隐藏 */
    public void setToolbarSubTitle(String title) {
        textViewSubTitle.setText(title);
        // isEmpty is true for both null and "", and either one hides the subtitle.
        textViewSubTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /** 左侧显示文字（代替图标） */
    public void setLeftActionText(String text) {
        // After either left-side setter, exactly one of the text and the icon is visible.
        textViewLeft.setText(text);
        textViewLeft.setVisibility(View.VISIBLE);
        imageViewLeft.setVisibility(View.GONE);
    }

    /** 左侧显示图标（代替文字） */
    public void setLeftActionResource(int resId) {
        imageViewLeft.setImageResource(resId);
        imageViewLeft.setVisibility(View.VISIBLE);
        textViewLeft.setVisibility(View.GONE);
    }

    /** 右侧显示文字 */
    public void setRightActionText(String text) {
        textViewRight.setText(text);
        textViewRight.setVisibility(View.VISIBLE);
    }

    /** 右侧显示图标 */
    public void setRightActionResource(int resId) {
        imageViewRight.setImageResource(resId);
        imageViewRight.setVisibility(View.VISIBLE);
    }

    public void showRightTextAction() {
        textViewRight.setVisibility(View.VISIBLE);
    }

    public void showRightImageAction() {
        imageViewRight.setVisibility(View.VISIBLE);
    }

    public void hideLeftImageAction() {
        imageViewLeft.setVisibility(View.GONE);
    }

    public void hideLeftTextAction() {
        textViewLeft.setVisibility(View.GONE);
    }

    public void hideRightTextAction() {
        textViewRight.setVisibility(View.GONE);
    }

    public void hideRightImageAction() {
        imageViewRight.setVisibility(View.GONE);
    }

    /** 右侧文字和图标的点击监听 */
    public void setRightActionListener(SingleClickListener listener) {
        // Both right-side views share the one listener, so tapping the icon or the text does the
        // same thing.
        textViewRight.setOnClickListener(listener);
        imageViewRight.setOnClickListener(listener);
    }

    /************************** 等待框 **************************/

    public void showWaitingDialog() {
        showWaitingDialog("请稍候...");
    }

    public void showWaitingDialog(String message) {
        // Created once; the back key and outside touches do not dismiss it. Later calls only
        // change its message and show it again.
        if (mWaitingDialog == null) {
            mWaitingDialog = new ProgressDialog(this);
            mWaitingDialog.setCancelable(false);
        }
        mWaitingDialog.setMessage(message);
        mWaitingDialog.show();
    }

    public void hideWaitingDialog() {
        // Does nothing if the dialog was never shown.
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }

    public boolean isWaitingDialogShowing() {
        return mWaitingDialog != null && mWaitingDialog.isShowing();
    }

    /************************** 吐司和对话框 **************************/

    public void toast(String message) {
        ToastUtils.showShort(this, message);
    }

    public void toast(int message) {
        ToastUtils.showShort(this, message);
    }

    /** 只有确定按钮的提示框 */
    public void showWarnDialog(String message) {
        // A SimpleDialog with its cancel button hidden, leaving only confirm.
        new SimpleDialog(this).setMessage(message).hideCancel().show();
    }

    /** 确认框：确定执行 listener，取消关闭 */
    public void showConfirmDialog(String message, SimpleDialog.OnSimpleClickListener listener) {
        new SimpleDialog(this).setMessage(message).setOnConfirmClickListener(listener).show();
    }

    /** 版本更新框：confirmListener 对应"立即更新"，cancelListener 对应"以后再说" */
    public void showUpdateDialog(String message, UpdateDialog.OnSimpleClickListener confirmListener,
                                 UpdateDialog.OnSimpleClickListener cancelListener) {
        new UpdateDialog(this, message, confirmListener, cancelListener).show();
    }

    /** 自定义按钮文字的确认框：注意取消按钮的监听在前，确定按钮的在后 */
    public void showCustomConfirmDialog(String message, String confirm, String cancel,
                                        SimpleDialog.OnSimpleClickListener cancelListener,
                                        SimpleDialog.OnSimpleClickListener confirmListener) {
        new SimpleDialog(this).setMessage(message).setConfirmText(confirm).setCancelText(cancel)
                .setOnCancelClickListener(cancelListener).setOnConfirmClickListener(confirmListener).show();
    }

    /************************** 权限 **************************/

    /** 申请其中未获授权的权限；全部已授权时直接调用 permissionOK() */
    protected void checkPermissions(String... permissions) {
        // Only ungranted permissions are requested: with {CAMERA, LOCATION} and CAMERA already
        // granted, only LOCATION is asked for.
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // An empty permissions list also takes this path.
            onPermissionsGranted();
        } else {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are left to super.
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        for (int result : grantResults) {
            // One denial is enough: results {GRANTED, DENIED} show the dialog, and permissionOK is
            // not called.
            if (result != PackageManager.PERMISSION_GRANTED) {
                // 不再在 onResume 时反复申请；去设置页回来后再查
                isNeedCheck = false;
                showMissingPermissionDialog();
                return;
            }
        }
        // 空结果表示请求被打断，不算授权
        if (grantResults.length > 0) {
            onPermissionsGranted();
        }
    }

    private void onPermissionsGranted() {
        // 已齐全，之后的 onResume 不再检查，避免重复调用 permissionOK
        isNeedCheck = false;
        // Subclasses override permissionOK to start the work that needed the permissions.
        permissionOK();
    }

    /** 缺少权限：去设置页授予，或退出；不可取消 */
    private void showMissingPermissionDialog() {
        SimpleDialog dialog = new SimpleDialog(this).setMessage("缺少必要的权限，请在设置中授予后再使用。")
                .setConfirmText("设置").setCancelText("退出");
        dialog.setOnCancelClickListener(new SimpleDialog.OnSimpleClickListener() {
            @Override
            public void onClick(SimpleDialog simpleDialog) {
                simpleDialog.dismiss();
                // Exit closes this activity.
                finish();
            }
        }).setOnConfirmClickListener(new SimpleDialog.OnSimpleClickListener() {
            @Override
            public void onClick(SimpleDialog simpleDialog) {
                simpleDialog.dismiss();
                // Turned back on so the onResume after returning from settings checks again. If a
                // permission is still missing, it is requested again, and a further denial brings
                // this dialog back.
                isNeedCheck = true;
                // Opens the system details page for this app's package, where the user can grant
                // the permissions.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName())));
            }
        }).setCancelable(false);
        dialog.show();
    }

    /** 所需权限全部获得后调用 */
    protected void permissionOK() {
    }
}
