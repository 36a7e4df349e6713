/*
 * Lets the parent change the password. When started with the ComeLogin extra set to true, it runs
 * as a step after login: the back button is hidden, and on success the home screen opens. onClick
 * checks the fields, keeps the new password in newP, and posts the request. handleOtherMessage
 * saves newP as the stored password, so MainActivity's next auto-login uses it.
 */
package com.privalio.interactparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.framework.general.control.toast.withimage.ToastWithImageControl;
import com.framework.general.tool.MD5CoderTool;
import com.framework.general.tool.PreferencesTool;
import com.privalio.interactparent.R;
import com.privalio.interactparent.base.ActivitySampleBase;
import com.privalio.interactparent.base.ApplicationSampleBase;
import com.privalio.interactparent.constant.PublicConfig;
import com.privalio.interactparent.custom.ActivityNavigationBar;
import com.privalio.interactparent.fragment.HomeIndexFragment;

import java.util.HashMap;

/**
 * 修改密码
 */
public class ChangePwdActivity extends ActivitySampleBase implements View.OnClickListener {

	private ActivityNavigationBar navigationBar;
	private EditText etOld;
	private EditText etNew;
	private EditText etAgain;
	/**
	 * This stays false unless the starting intent carries ComeLogin set to true.
	 */
	private boolean comeLogin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_more_password);
		Intent in=getIntent();
		if(in!=null){
			comeLogin=in.getBooleanExtra("ComeLogin", false);
		}
		
		navigationBar.setCenterText(getString(R.string.change_pwd));
		navigationBar.showRightButton(true);
		navigationBar.setRightButtonText(getString(R.string.navigation_done));
		if(comeLogin){
			// In login mode, the left navigation button is hidden so the user cannot leave before
			// changing the password.
			navigationBar.showLeftButton(false);
		}
	}

	@Override
	protected void findViewControll() {
		navigationBar = new ActivityNavigationBar(this);
		etAgain = (EditText) findViewById(R.id.more_password_again_et);
		etNew = (EditText) findViewById(R.id.more_password_new_et);
		etOld = (EditText) findViewById(R.id.more_password_old_et);
	}

	@Override
	protected void bindViewListener() {
		navigationBar.setRightButtonListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_fun_btn:// 保存
			String oldP = etOld.getText().toString().trim();
			// This assigns the field newP, declared further down, so the reply handler can save
			// the password that was submitted.
			newP = etNew.getText().toString().trim();
			String againP = etAgain.getText().toString().trim();

			if (oldP.length() == 0 || newP.length() == 0 || againP.length() == 0) {
				ToastWithImageControl.getInstance().showToast(ChangePwdActivity.this, "请输入完整信息");
				return;
			}
			if (!newP.equals(againP)) {
				ToastWithImageControl.getInstance().showToast(ChangePwdActivity.this, "新密码输入不一致");
				return;
			}

			// 保存密码
			HashMap<String, Object> requestParam = new HashMap<String, Object>();
			requestParam.put("parentId", ApplicationSampleBase.loginParent.parentInfo.getAccount());
			requestParam.put("studentId", ApplicationSampleBase.loginParent.childInfo.getStudentId());
			// The old password gets the same double MD5 hash as MainActivity's login request.
			requestParam.put("oldPassword", MD5CoderTool.getMD5(MD5CoderTool.getMD5(oldP)));
			requestParam.put("newPassword", newP);
			requestParam.put("type", "hg");
			httpRequestPost("/MobileGenAccount/PasswordChange", requestParam, R.id.navigation_fun_btn);
			break;
		}
	}
	
	/**
	 * Holds the most recently submitted new password; a second submit before the reply would
	 * overwrite it.
	 */
	String newP;
	@Override
	protected void handleOtherMessage(int what, String result) {
		switch (what) {
		case R.id.navigation_fun_btn:
			//保存新密码
			PreferencesTool.getInstance().setStringPreferences(this, PublicConfig.Pre_ParentInfo, PublicConfig.User_Password, newP);
			ToastWithImageControl.getInstance().showToast(ChangePwdActivity.this, "密码修改成功~");
			if(comeLogin){
				// The home screen is opened only in login mode; otherwise finishing returns to the
				// previous screen.
				startActivity(new Intent(this, HomeIndexFragment.class));
			}
			finish();
			break;
		}
	}
}
