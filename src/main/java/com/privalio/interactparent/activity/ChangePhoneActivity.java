/*
 * A form for requesting a phone number change. onClick checks the three fields and posts them with
 * the parent, school and student ids. When the matching reply arrives, a toast says the change
 * takes effect after review, and the screen closes.
 */
package com.privalio.interactparent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.framework.general.control.toast.withimage.ToastWithImageControl;
import com.privalio.interactparent.R;
import com.privalio.interactparent.base.ActivitySampleBase;
import com.privalio.interactparent.base.ApplicationSampleBase;
import com.privalio.interactparent.custom.ActivityNavigationBar;

import java.util.HashMap;

/**
 * 修改手机号码
 */
public class ChangePhoneActivity extends ActivitySampleBase implements View.OnClickListener {

	private ActivityNavigationBar navigationBar;
	private EditText etOld;
	private EditText etNew;
	private EditText etAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// navigationBar is used right after this call, so the base onCreate must already have run
		// findViewControll.
		super.onCreate(savedInstanceState, R.layout.activity_more_phone);

		navigationBar.setCenterText(getString(R.string.phone_change));
		navigationBar.showRightButton(true);
		navigationBar.setRightButtonText(getString(R.string.navigation_done));

	}

	@Override
	protected void findViewControll() {
		navigationBar = new ActivityNavigationBar(this);
		etAgain = (EditText) findViewById(R.id.more_phone_again_et);
		etNew = (EditText) findViewById(R.id.more_phone_new_et);
		etOld = (EditText) findViewById(R.id.more_phone_old_et);
	}

	@Override
	protected void bindViewListener() {
		// Only the right "done" button has a listener, so onClick handles only navigation_fun_btn.
		navigationBar.setRightButtonListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_fun_btn:// 保存
			String oldP = etOld.getText().toString().trim();
			String newP = etNew.getText().toString().trim();
			String againP = etAgain.getText().toString().trim();

			// The values are trimmed, so a field holding only spaces counts as empty.
			if (oldP.length() == 0 || newP.length() == 0 || againP.length() == 0) {
				ToastWithImageControl.getInstance().showToast(ChangePhoneActivity.this, "请输入完整信息");
				return;
			}
			// The old number is not checked on the device; it is only sent to the server.
			if (!newP.equals(againP)) {
				ToastWithImageControl.getInstance().showToast(ChangePhoneActivity.this, "新手机号输入不一致");
				return;
			}

			// 提交手机号修改
			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			requestParams.put("parentId",ApplicationSampleBase.loginParent.parentInfo.getParentId());
			requestParams.put("oldPhone",oldP);
			requestParams.put("newPhone",newP);
			requestParams.put("schoolId", ApplicationSampleBase.loginParent.childInfo.getSchoolId());
			requestParams.put("studentId", ApplicationSampleBase.loginParent.childInfo.getStudentId());			
			// The button id is reused as the reply code that handleOtherMessage matches below.
			httpRequestPost("/MobileGenParents/PhoneChange", requestParams, R.id.navigation_fun_btn);
			break;
		}
	}

	@Override
	protected void handleOtherMessage(int what, String result) {
		switch (what) {
		case R.id.navigation_fun_btn:
			// The message says the change needs approval and takes effect the next month.
			ToastWithImageControl.getInstance().showToast(ChangePhoneActivity.this, "手机号修改成功，审核通过后次月生效~");
			finish();
			break;
		}
	}
}
