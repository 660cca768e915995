/*
 * Lists the main pager's pages as FragmentTab constants, each with a fixed title and fragment
 * class; the title does not depend on the context. Declaration order is the page index: Me is page
 * 0 and Run is page 1, so reordering the constants moves the pages.
 */
package com.evrelia.intercity.driver.ui.tab;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.evrelia.intercity.driver.ui.fragment.MeFragment;
import com.evrelia.intercity.driver.ui.fragment.RunFragment;
import com.evrelia.library.adapter.pager.FragmentTab;

/**
 * 主页的标签页，顺序即页码：0 我的，1 出车（MainActivity 先显示出车）。
 */
public enum MainTab implements FragmentTab {

    Me("我的", MeFragment.class),
    Run("出车", RunFragment.class);

    private final String title;
    private final Class<? extends Fragment> clz;

    MainTab(String title, Class<? extends Fragment> clz) {
        this.title = title;
        this.clz = clz;
    }

    @Override
    public String getTitle(Context context) {
        return title;
    }

    @Override
    public Class<? extends Fragment> getClz() {
        return clz;
    }
}
