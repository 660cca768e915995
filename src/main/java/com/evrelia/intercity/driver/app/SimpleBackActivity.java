/*
 * Single host activity for the pages in SimpleBackPage. It resolves the page number from the
 * launching Intent and sets the title. On first creation only, it builds the page's fragment by
 * reflection and passes in the arguments. The back key is offered to that fragment before the
 * activity closes.
 */
package com.evrelia.intercity.driver.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evrelia.intercity.driver.R;
import com.evrelia.library.base.BaseActivity;
import com.evrelia.library.base.BaseFragment;

/**
 * 承载 SimpleBackPage 页面的 Activity：按 Intent 中的 BUNDLE_KEY_PAGE 找到页面，显示它的标题，
 * 把 BUNDLE_KEY_ARGS 作为参数交给页面的 Fragment。
 */
public class SimpleBackActivity extends BaseActivity {

    public static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_back;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The Intent default 0 matches no page, so a launch without the extra ends in the
        // exception below.
        SimpleBackPage page = SimpleBackPage.getPageByValue(getIntent().getIntExtra(BUNDLE_KEY_PAGE, 0));
        if (page == null) {
            throw new IllegalArgumentException("没有这个页面: " + getIntent().getIntExtra(BUNDLE_KEY_PAGE, 0));
        }
        setCustomTitle(page.getTitle());
        // 重建时 FragmentManager 会自己恢复页面
        if (savedInstanceState != null) {
            return;
        }
        Bundle args = getIntent().getBundleExtra(BaseFragment.BUNDLE_KEY_ARGS);
        try {
            // newInstance() needs a public no-argument constructor on the page class. A reflection
            // failure is rethrown as IllegalStateException, which ends the activity with a crash.
            Fragment fragment = page.getClz().newInstance();
            // 页面直接读 getArguments()，没有参数时也给一个空 Bundle
            fragment.setArguments(args == null ? new Bundle() : args);
            getSupportFragmentManager().beginTransaction().replace(R.id.simpleBackContainer, fragment).commit();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // 当前页面处理了返回键就不再关闭
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.simpleBackContainer);
        // Only a BaseFragment page can keep the activity open. Any other fragment type always
        // falls through to the default back handling.
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
