/*
 * Wraps the navigation-bar views inside an Activity's layout. The constructor looks up the left
 * button, right button and title by ID; the setters then change their text, icons, visibility and
 * click handling. By default the left button hides the soft keyboard and then closes the Activity,
 * and setLeftButtonListener replaces that handler. The Activity's content view must already
 * contain the three IDs when the constructor runs, or the lookups return null and the first setter
 * call fails.
 */
package com.privalio.interactparent.custom;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.privalio.interactparent.R;

/**
 * 标签导航栏
 */
public class ActivityNavigationBar implements View.OnClickListener {

	private Activity activity;

	private TextView leftButton;

	private TextView rightButton;

	private TextView centerText;

	public ActivityNavigationBar(Activity activity) {
		this.activity = activity;
		this.initView();
	}

	private void initView() {
		this.leftButton = (TextView) activity
				.findViewById(R.id.navigation_reback_btn);

		this.rightButton = (TextView) activity
				.findViewById(R.id.navigation_fun_btn);

		this.centerText = (TextView) activity
				.findViewById(R.id.navigation_title_tv);

		// Only the left button gets a default listener; the right button does nothing until
		// setRightButtonListener is called.
		leftButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the left button's ID is handled, so any other view routed here is ignored.
		switch (view.getId()) {
		case R.id.navigation_reback_btn:
			// 关闭软键盘
			detectionKeyBoard(view);

			activity.finish();
			break;
		}
	}

	/**
	 * 判断软键盘是否显示，若显示则隐藏
	 */
	private void detectionKeyBoard(View v) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(activity.INPUT_METHOD_SERVICE);

		// When no input method is active, the Activity finishes with no delay.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			// 避免出现软键盘未收回，Activity先关闭
			SystemClock.sleep(100);
		}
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
		// setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
		// explicitly from the drawable's minimum size.
		Drawable nav_up = this.activity.getResources().getDrawable(resId);
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
				nav_up.getMinimumHeight());
		// Placed in the left slot, so the icon sits before the button text.
		leftButton.setCompoundDrawables(nav_up, null, null, null);
	}

	public void setRightButtonText(String text) {
		rightButton.setText(text);
	}

	public void setRightButtonImage(int resId) {
		Drawable nav_up = this.activity.getResources().getDrawable(resId);
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
				nav_up.getMinimumHeight());
		// Placed in the right slot, so the icon sits after the button text.
		rightButton.setCompoundDrawables(null, null, nav_up, null);
	}
}
