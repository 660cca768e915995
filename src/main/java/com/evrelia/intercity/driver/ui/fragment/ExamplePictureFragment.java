/*
 * Supplies only the example-picture layout id; both init hooks are empty, so the fragment shows
 * that layout as is.
 */
package com.evrelia.intercity.driver.ui.fragment;

import com.evrelia.intercity.driver.R;
import com.evrelia.library.base.BaseFragment;

public class ExamplePictureFragment extends BaseFragment {

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_example_picture;
    }

    @Override
    protected void initView() {

    }

}
