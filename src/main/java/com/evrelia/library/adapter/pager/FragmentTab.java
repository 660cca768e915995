package com.evrelia.library.adapter.pager;

import android.content.Context;
import android.support.v4.app.Fragment;

/** NoDestroyItemFragmentPagerAdapter 的一页（通常由枚举实现） */
public interface FragmentTab {
    /** 页标题 */
    String getTitle(Context context);

    /** 页面 Fragment 的类，需有无参构造 */
    Class<? extends Fragment> getClz();
}
