/*
 * Base fragment that inflates its layout once, keeps the view across view re-creation until
 * onDestroyView, binds it with ButterKnife and registers itself with EventBus. Data loading is
 * deferred until the view exists and the fragment is visible to the user, then runs initData
 * before initView once per inflation; both onCreateView and setUserVisibleHint can trigger it
 * through onVisible. Most other helpers forward toolbar, dialog and toast calls to the hosting
 * BaseActivity cached in onCreate, and most of them do nothing while it is null. At first
 * inflation it records the system brightness mode and level, and each onResume writes them back to
 * the window and to the system settings.
 */
package com.evrelia.library.base;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.leakcanary.RefWatcher;
import com.evrelia.library.listener.SingleClickListener;
import com.evrelia.library.utils.KeyBoardUtils;
import com.evrelia.library.view.SimpleDialog;
import com.evrelia.library.view.UpdateDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import icepick.Icepick;

import org.simple.eventbus.EventBus;

/**
 * Subclasses supply getLayoutId, initView and initData. The host must be an AppCompatActivity that
 * is also a BaseActivity, because onCreate casts getActivity() to both.
 */
@SuppressWarnings("WeakerAccess")
public abstract class BaseFragment extends Fragment{
    /** 传参时的key */
    public static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";
    /** 该fragment的根视图 */
    protected View rootView;
    /** 视图是否加载完毕 */
    protected boolean isPrepared;
    /** 该fragment及其视图是否对用户可见 */
    protected boolean isVisible;
    /** 黄油刀注解 */
    protected Unbinder mUnbinder;
    /** ActionBar 用于处理toolbar的一些状态 */
    protected ActionBar mActionBar;
    /** Activity 当前fragment所在的activity */
    protected BaseActivity mActivity;
    //存储初始屏幕信息
    protected int screenBrightness = -1;
    /**
     * Recorded once, when the view is first inflated, and written back in onResume. Until that
     * read succeeds screenBrightness stays -1 and onResume writes nothing back.
     */
    protected int screenMode;


    /** fragment的可见状态 */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onVisible runs on every visible hint, but it loads only while rootView exists and
        // isPrepared is still set. Swiping back to an already loaded page therefore loads nothing
        // again.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            // No hide callback exists; the flag only gates the load check in onCreateView.
            isVisible = false;
        }
    }

    //一旦 Activity 销毁，用于保存对象
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Icepick stores the subclass's @State fields here, and onCreate restores them before
        // anything else reads them.
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        // mActionBar is null when the activity has no support action bar, so subclasses using it
        // must check.
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        this.mActivity = (BaseActivity) this.getActivity();
        // The hint defaults to visible, so a fragment that never gets setUserVisibleHint still loads
        // its data when its view is created; a pager page hinted off-screen waits until it is shown.
        isVisible = getUserVisibleHint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // rootView is null on first creation and after clean(). Otherwise the cached view is
        // returned without binding, registering or loading again, so registration happens once per
        // inflation and matches the single unregister in clean().
        if (rootView == null){
                rootView = inflater.inflate(getLayoutId(), container, false);
                mUnbinder = ButterKnife.bind(this, rootView);
            // Fragment注册到EventBus
            EventBus.getDefault().register(this);
            // The flag is set just before the check, so the load here depends only on isVisible; a
            // page hinted off-screen loads later from setUserVisibleHint.
            isPrepared = true;
            if (isPrepared && isVisible) {
                onVisible();
            }
            //记录初始的亮度模式和屏幕亮度
            try {
                // A missing setting throws and is only printed. If the mode read fails, the level
                // is not read and screenBrightness stays -1, so onResume restores nothing.
                screenMode = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                screenBrightness = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A reused rootView may still be attached to the container of the previous view. Android
        // throws if a view that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /** 检测内存泄漏 */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // LeakCanary reports this fragment if it is not garbage-collected after destruction.
        RefWatcher refWatcher = BaseApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    /** 在这里清除各种东西 */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clean();
    }

    /** 清除网络请求 EventBus unBind */
    private void clean(){
        // Network requests tagged with this fragment are cancelled so their callbacks do not reach
        // a view that is gone.
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        mUnbinder.unbind();
        // Clearing the cached view makes the next onCreateView inflate, bind, register and load
        // again.
        rootView = null;
    }

    /** 数据加载在这个方法中进行 */
    protected void onVisible() {
        // A visible hint can arrive before onCreateView. In that case the load waits until
        // onCreateView sees isVisible set.
        if (rootView == null) {
            return;
        }
        if (rootView != null && isPrepared) {
            initData();
            initView();
            // Clearing isPrepared limits the load to once per inflation, e.g. hint true, false,
            // true runs initData and initView only the first time.
            isPrepared = false;
        }
    }


    /** 设置自定义Title */
    protected void setCustomTitle(String title) {
        // Each forwarding helper checks mActivity, which is null until onCreate has run.
        if (mActivity != null) {
            mActivity.setCustomTitle(title);
        }
    }
    protected void setCustomTitle(@StringRes int title) {
        setCustomTitle(getString(title));
    }

    /** 设置Toolbar主标题 */
    protected void setToolbarTitle(String title) {
        if (mActivity != null) {
            mActivity.setToolbarTitle(title);
        }
    }
    protected void setToolbarTitle(int title) {
        setToolbarTitle(getString(title));
    }

    /** 设置Toolbar副标题 */
    protected void setToolbarSubTitle(String title) {
        if (mActivity != null) {
            mActivity.setToolbarSubTitle(title);
        }
    }
    protected void setToolbarSubTitle(int title) {
        setToolbarSubTitle(getString(title));
    }

    /** 设置左侧文字 */
    protected void setLeftActionText(int resId) {
        setLeftActionText(getString(resId));
    }
    protected void setLeftActionText(String text) {
        if (mActivity != null) {
            mActivity.setLeftActionText(text);
        }
    }

    /** 设置左侧图标 */
    protected void setLeftActionResource(int resId) {
        if (mActivity != null) {
            mActivity.setLeftActionResource(resId);
        }
    }

    /** 设置右侧文字 */
    protected void setRightActionText(int resId) {
        setRightActionText(getString(resId));
    }

    protected void setRightActionText(String text) {
        if (mActivity != null) {
            mActivity.setRightActionText(text);
        }
    }

    /** 设置右侧图标 */
    protected void setRightActionResource(int resId) {
        if (mActivity != null) {
            mActivity.setRightActionResource(resId);
        }
    }

    /** 显示右侧文字 */
    protected void showRightAction() {
        if(mActivity != null) {
            mActivity.showRightTextAction();
        }
    }
    /** 显示右侧图片 */
    protected void showRightImageAction() {
        if(mActivity != null) {
            mActivity.showRightImageAction();
        }
    }

    /** 隐藏左侧图片以及文字 */
    protected void hideLeftAction() {
        if(mActivity != null) {
            mActivity.hideLeftImageAction();
            mActivity.hideLeftTextAction();
        }
    }

    /** 隐藏右侧图片以及文字 */
    protected void hideRightAction() {
        if(mActivity != null) {
            mActivity.hideRightTextAction();
            mActivity.hideRightImageAction();
        }
    }

    /** 给右侧添加监听器 */
    protected void setRightActionListener(SingleClickListener listener) {
        if(mActivity != null) {
            mActivity.setRightActionListener(listener);
        }
    }

    /** 显示默认的正在等待 */
    protected void showWaitingDialog() {
        if (mActivity != null) {
            mActivity.showWaitingDialog();
        }
    }

    /** 显示自定义文字的正在等待 */
    protected void showWaitingDialog(String message) {
        if (mActivity != null) {
            mActivity.showWaitingDialog(message);
        }
    }

    /** 隐藏等待中 */
    protected void hideWaitingDialog() {
        if (mActivity != null) {
            mActivity.hideWaitingDialog();
        }
    }

    /** 返回等待中状态 */
    protected boolean isWaitingDialogShowing() {
        // Without a hosting activity this reports true rather than false.
        if (mActivity != null) {
            return mActivity.isWaitingDialogShowing();
        }
        return true;
    }

    /** Fragment的Toast */
    protected void toast(String message) {
        if (mActivity != null) {
            mActivity.toast(message);
        }
    }

    protected void toast(int message) {
        if (mActivity != null) {
            mActivity.toast(message);
        }
    }

    /** 单确认对话框 */
    protected void showWarnDialog(String message) {
        if (mActivity != null) {
            mActivity.showWarnDialog(message);
        }
    }

    /** 确认对话框 */
    protected void showConfirmDialog(String message, SimpleDialog.OnSimpleClickListener onSimpleClickListener) {
        if (mActivity != null) {
            mActivity.showConfirmDialog(message, onSimpleClickListener);
        }
    }

    /** 更新对话框 */
    protected void showUpdateDialog(String message, UpdateDialog.OnSimpleClickListener confirmListener, UpdateDialog.OnSimpleClickListener cancelListener) {
        if (mActivity != null) {
            mActivity.showUpdateDialog(message, confirmListener, cancelListener);
        }
    }

    /** 自定义文字的确定对话框 */
    protected void showCustomConfirmDialog(String message, String confirm, String cancel, SimpleDialog.OnSimpleClickListener confirmListener, SimpleDialog.OnSimpleClickListener cancelListener) {
        if (mActivity != null) {
            mActivity.showCustomConfirmDialog(message, confirm, cancel, cancelListener, confirmListener);
        }
    }

    /** 返回键监听 */
    public boolean onBackPressed(){
        return false;
    }

    /** 关闭所在的Activity */
    protected void finish() {
        getActivity().finish();
    }

    /** 隐藏键盘 */
    protected void hideKeyboard() {
        KeyBoardUtils.hideKeyboard(getActivity());
    }


    /**
     * 设置亮度模式
     */
    protected void setScreenMode(int value) {
        // Writing Settings.System needs WRITE_SETTINGS. From API 23 the user must grant it, so
        // nothing is written until then. Typical values are SCREEN_BRIGHTNESS_MODE_MANUAL (0) or
        // SCREEN_BRIGHTNESS_MODE_AUTOMATIC (1).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(getActivity()))
            Settings.System.putInt(getActivity().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, value);
    }

    /**
     * 设置屏幕亮度
     */
    protected void setScreenBrightness(float value) {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        float brightness = value;
        // Window brightness is a fraction from 0 to 1, so the 0 to 255 system scale is divided by
        // 255, e.g. 128 becomes about 0.502.
        params.screenBrightness = brightness / 255;
        window.setAttributes(params);
        // The system setting takes an int, so a fractional part is dropped, e.g. 127.9 is stored
        // as 127. It is written only with WRITE_SETTINGS granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(getActivity()))
            Settings.System.putInt(getActivity().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,
                    (int) brightness);
    }

    @Override
    public void onResume() {
        // Runs on every resume and reapplies the values recorded at first inflation, once they
        // were read, for both the window and the system settings.
        super.onResume();
        // -1 marks a failed or missing read; any recorded level, including 0, is restored.
        if (screenBrightness >= 0) {
            //恢复原来的屏幕亮度
            setScreenBrightness(screenBrightness);
            //恢复原来的亮度模式
            setScreenMode(screenMode);
        }
    }
    /** 获取布局ID */
    protected abstract int getLayoutId();

    /** 初始化控件 */
    protected abstract void initView();

    /** 初始化数据 */
    protected abstract void initData();
}
