/*
 * Shows the fragment_pay_gas layout with a "完成" right action; it loads no data, and the action's
 * click handler does nothing.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;

import com.evrelia.intercity.driver.R;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.listener.SingleClickListener;

public class QuickPayMentFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_gas;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setRightActionText("完成");
        // The empty handler means tapping the action has no effect.
        setRightActionListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {

            }
        });
    }
}
