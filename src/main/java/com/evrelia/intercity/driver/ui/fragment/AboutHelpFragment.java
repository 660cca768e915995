/*
 * Shows the about screen. The layout from getLayoutId is bound to the five annotated fields, and
 * initView then writes the app's version name into textViewVer with a fixed label in front.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evrelia.intercity.driver.R;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.utils.AppUtils;

/**
 * @ClassName: AboutHelpFragment
 * @Description: 关于我们
 */
public class AboutHelpFragment extends BaseFragment {
	@BindView(R.id.textViewVer)
	TextView textViewVer;
	@BindView(R.id.imageViewAbout)
	ImageView imageViewAbout;// 关于图
	@BindView(R.id.textViewText)
	TextView textViewText;// 关于内容
	@BindView(R.id.textViewText2)
	TextView textViewText2;
	@BindView(R.id.layoutCopyright)
	View viewCopyright;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_about;
	}
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		// The version text is the fixed label followed by whatever AppUtils reports for mActivity
		// as the version name.
		textViewVer.setText("版本号:V " + AppUtils.getVersionName(mActivity));
		if("8681180".equalsIgnoreCase("8392337")){
			viewCopyright.setVisibility(View.GONE);
		}
	}
}
