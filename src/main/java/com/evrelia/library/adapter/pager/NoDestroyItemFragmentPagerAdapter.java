/*
 * Supplies one fragment per FragmentTab, with positions indexing the tab and fragment arrays
 * alike. getItem creates a tab's fragment once by class name and caches it. instantiateItem
 * overwrites the cache with the fragment the FragmentManager actually shows, which after
 * re-creation is the restored one. destroyItem does nothing, so pages the user has left stay
 * attached.
 */
package com.evrelia.library.adapter.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * 不销毁页面的 FragmentPagerAdapter：每页的 Fragment 只创建一次并保留，getItem 返回的就是显示的那个；
 * 翻走的页面也不 detach，视图保留。
 */
public class NoDestroyItemFragmentPagerAdapter extends FragmentPagerAdapter {
    private final Context mContext;
    private final FragmentTab[] mTabs;
    private final Fragment[] mFragments;

    public NoDestroyItemFragmentPagerAdapter(Context context, FragmentManager fm, FragmentTab[] tabs) {
        super(fm);
        mContext = context;
        mTabs = tabs;
        mFragments = new Fragment[tabs.length];
    }

    @Override
    public Fragment getItem(int position) {
        if (mFragments[position] == null) {
            // Fragment.instantiate needs a public no-argument constructor in the tab's class.
            mFragments[position] = Fragment.instantiate(mContext, mTabs[position].getClz().getName());
        }
        return mFragments[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 界面重建时 FragmentManager 会交回恢复的 Fragment，记下它，使 getItem 仍返回显示的那个
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments[position] = fragment;
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不 detach，保留页面
    }

    @Override
    public int getCount() {
        // The page count is fixed by the tabs array given to the constructor.
        return mTabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs[position].getTitle(mContext);
    }
}
