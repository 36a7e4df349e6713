/*
 * Asks for a login account and sends a password-recovery request for it. The navigation bar's
 * right button triggers the POST to ForgetPassword through the inherited httpRequestPost, tagged
 * with the button's own id. That id comes back as the "what" in handleOtherMessage, which tells
 * the user the password is on its way and closes the page.
 */
package com.privalio.interactparent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.framework.general.control.toast.withimage.ToastWithImageControl;
import com.privalio.interactparent.R;
import com.privalio.interactparent.base.ActivitySampleBase;
import com.privalio.interactparent.custom.ActivityNavigationBar;

import java.util.HashMap;

/**
 * 忘记密码操作
 *
 */
public class ForgetPwdActivity extends ActivitySampleBase implements View.OnClickListener {
	
	private ActivityNavigationBar navigationBar;
	private EditText etAccount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_forget_password);
		
		this.navigationBar.setCenterText(this.getString(R.string.forget_pwd));
		this.navigationBar.showRightButton(true);
		this.navigationBar.setRightButtonText(this.getString(R.string.navigation_done));
	}

	@Override
	protected void findViewControll() {
		this.navigationBar=new ActivityNavigationBar(this);
		this.etAccount=(EditText)findViewById(R.id.forget_password_account_et);
	}
	
	@Override
	protected void bindViewListener() {
		this.navigationBar.setRightButtonListener(this);
	}

	/**
	 * 提交找回密码请求
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_fun_btn:
			String account=this.etAccount.getText().toString().trim();
			 // An empty or all-space account stops here with a prompt and no request.
			 if(account.length()==0)
			 {
					ToastWithImageControl.getInstance().showToast(this, "请输入登陆账号");
					return;
			 }
			 
			 HashMap<String, Object> params=new HashMap<String, Object>();
			 params.put("account", account);
			 params.put("type", "hg");
			 // The button id doubles as the request tag that handleOtherMessage matches on.
			 httpRequestPost("/MobileGenAccount/ForgetPassword", params, R.id.navigation_fun_btn);
			 break;
		default:
			break;
		}
	}
	
	/**
	 * 处理其他消息
	 */
	@Override
	protected void handleOtherMessage(int what, String result)
	{
		switch(what)
		{
		// Only the tag used in onClick is handled; any other tag is ignored.
		case R.id.navigation_fun_btn:
			ToastWithImageControl.getInstance().showToast(this, "密码将稍后发送至你的手机~");
			this.finish();
			break;
		default:break;
		}
	}
}
