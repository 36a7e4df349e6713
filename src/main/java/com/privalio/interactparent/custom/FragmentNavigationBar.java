/*
 * Same navigation-bar wrapper as the Activity version, but it looks the three views up inside a
 * given root view, so it works with a fragment's inflated layout. It attaches no default click
 * handler, so neither button responds until a listener is set. The root view must contain the
 * three IDs before construction.
 */
package com.privalio.interactparent.custom;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.privalio.interactparent.R;

/**
 * 标签导航栏
 */
public class FragmentNavigationBar {

	private View rootView;

	private TextView leftButton;

	private TextView rightButton;

	private TextView centerText;

	public FragmentNavigationBar(View rootView) {
		this.rootView = rootView;
		this.initView();
	}

	private void initView() {
		this.leftButton = (TextView) rootView
				.findViewById(R.id.navigation_reback_btn);

		this.rightButton = (TextView) rootView
				.findViewById(R.id.navigation_fun_btn);

		this.centerText = (TextView) rootView
				.findViewById(R.id.navigation_title_tv);
	}

	public void showLeftButton(boolean isShow) {
		leftButton.setVisibility((isShow ? View.VISIBLE : View.GONE));
	}

	public void showRightButton(boolean isShow) {
		rightButton.setVisibility((isShow ? View.VISIBLE : View.GONE));
	}

	public void setLeftButtonListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}

	public void setRightButtonListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}

	public void setCenterText(String text) {
		centerText.setText(text);
	}

	public void setLeftButtonText(String text) {
		leftButton.setText(text);
	}

	public void setLeftButtonImage(int resId) {
		// Resources come from the root view's context, and the bounds are set by hand because
		// setCompoundDrawables needs them.
		Drawable nav_up = this.rootView.getResources().getDrawable(resId);
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
				nav_up.getMinimumHeight());
		leftButton.setCompoundDrawables(nav_up, null, null, null);
	}

	public void setRightButtonText(String text) {
		rightButton.setText(text);
	}

	public void setRightButtonImage(int resId) {
		Drawable nav_up = this.rootView.getResources().getDrawable(resId);
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
				nav_up.getMinimumHeight());
		rightButton.setCompoundDrawables(null, null, nav_up, null);
	}
}
