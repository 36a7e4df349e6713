/*
 * Shows the parent login screen, checks that both fields are filled in, and posts the credentials
 * to the login endpoint through the base class's httpRequestPost. The submit button id doubles as
 * the request tag, and the reply comes back to handleOtherMessage under that id. There the
 * account, password and auto-login flag are saved to the parent-info preferences, MainActivity is
 * started and this screen finishes.
 */
package com.privalio.interactparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.framework.general.control.toast.withimage.ToastWithImageControl;
import com.framework.general.tool.MD5CoderTool;
import com.framework.general.tool.PreferencesTool;
import com.privalio.interactparent.MainActivity;
import com.privalio.interactparent.R;
import com.privalio.interactparent.base.ActivitySampleBase;
import com.privalio.interactparent.constant.PublicConfig;
import com.privalio.interactparent.custom.ActivityNavigationBar;

import java.util.HashMap;

/**
 * 登录：验证通过后记住账号密码，交给 MainActivity 自动登录
 */
public class LoginActivity extends ActivitySampleBase implements View.OnClickListener {

	private ActivityNavigationBar navigationBar;
	private EditText etAccount;
	private EditText etPassword;
	private Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// navigationBar is only assigned in findViewControll, so the lines below rely on the base
		// onCreate having called it.
		super.onCreate(savedInstanceState, R.layout.activity_app_login);

		this.navigationBar.setCenterText(this.getString(R.string.label_login));
		this.navigationBar.showRightButton(true);
		this.navigationBar.setRightButtonText(this.getString(R.string.forget_pwd));
	}

	@Override
	protected void findViewControll() {
		this.navigationBar = new ActivityNavigationBar(this);
		this.etAccount = (EditText) findViewById(R.id.app_login_account_et);
		this.etPassword = (EditText) findViewById(R.id.app_login_password_et);
		this.btnSubmit = (Button) findViewById(R.id.app_login_submit_btn);
	}

	@Override
	protected void bindViewListener() {
		this.navigationBar.setRightButtonListener(this);
		this.btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This id arrives here from the navigation bar's right button, which bindViewListener
		// wired to this listener.
		case R.id.navigation_fun_btn:
			startActivity(new Intent(this, ForgetPwdActivity.class));
			break;
		case R.id.app_login_submit_btn:
			// Both values are trimmed, so input made only of spaces counts as empty and is stopped
			// by the toast.
			String account = this.etAccount.getText().toString().trim();
			String pwd = this.etPassword.getText().toString().trim();
			if (account.length() == 0 || pwd.length() == 0) {
				ToastWithImageControl.getInstance().showToast(this, "请输入账号和密码");
				return;
			}

			// 与 MainActivity.login() 相同的参数
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("account", account);
			// The server receives the password after two passes through getMD5, never the typed
			// text.
			params.put("password", MD5CoderTool.getMD5(MD5CoderTool.getMD5(pwd)));
			params.put("type", "hg");
			// Passing the button id as the tag is what routes the reply to the matching case in
			// handleOtherMessage.
			httpRequestPost("/MobileGenAccount/ParentLogin", params, R.id.app_login_submit_btn);
			break;
		default:
			break;
		}
	}

	/**
	 * 登录成功：记住账号、密码与自动登录，由 MainActivity 完成登录
	 */
	@Override
	protected void handleOtherMessage(int what, String result) {
		switch (what) {
		case R.id.app_login_submit_btn:
			// The fields are read again here instead of being captured at submit, so any edit made
			// while the request was pending is what gets saved.
			PreferencesTool.getInstance().setStringPreferences(this, PublicConfig.Pre_ParentInfo, PublicConfig.User_Account, this.etAccount.getText().toString().trim());
			PreferencesTool.getInstance().setStringPreferences(this, PublicConfig.Pre_ParentInfo, PublicConfig.User_Password, this.etPassword.getText().toString().trim());
			PreferencesTool.getInstance().setBooleanPreference(this, PublicConfig.Pre_ParentInfo, PublicConfig.Auto_Login, true);
			startActivity(new Intent(this, MainActivity.class));
			// Finishing takes this screen off the back stack, so pressing back in MainActivity
			// does not return to login.
			this.finish();
			break;
		default:
			break;
		}
	}
}
