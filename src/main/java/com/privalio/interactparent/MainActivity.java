/*
 * Decides at launch whether to sign in automatically, and never shows its own layout. It reads the
 * saved account, password and auto-login flag from preferences. It then either posts a login
 * request or resets the shared login model and opens the login screen. The reply arrives in
 * baseHandler, which parses the JSON and stores the parent in ApplicationSampleBase.loginParent.
 * On success it also saves the credentials, picks the current child, and fills the static
 * PublicConfig fields through saveStaticInfo. Each time the handler runs it starts one next screen
 * and finishes this activity, so a failed or offline login still ends on LoginActivity.
 */
package com.privalio.interactparent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.framework.general.config.PublicParam;
import com.framework.general.plugin.fastjson.FastJSONHelper;
import com.framework.general.plugin.xutils.XutilsHttpHelper;
import com.framework.general.tool.MD5CoderTool;
import com.framework.general.tool.NetworkTool;
import com.framework.general.tool.PreferencesTool;
import com.privalio.interactparent.activity.LoginActivity;
import com.privalio.interactparent.base.ApplicationSampleBase;
import com.privalio.interactparent.constant.PublicConfig;
import com.privalio.interactparent.fragment.HomeIndexFragment;
import com.privalio.interactparent.model.CurrentParentModel;
import com.privalio.interactparent.model.ParentInfoModel;
import com.privalio.interactparent.tools.GenerateUniqueTools;
import com.lidroid.xutils.http.RequestParams;
import com.easemob.chat.EMChatManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	private XutilsHttpHelper http;
	private String account, pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The handler passed here receives the request outcome; it switches on the same id that
		// login passes as the trigger.
		http = new XutilsHttpHelper(this, baseHandler);

		account = PreferencesTool.getInstance().getStringPreference(this, PublicConfig.Pre_ParentInfo, PublicConfig.User_Account, "");
		pwd = PreferencesTool.getInstance().getStringPreference(this, PublicConfig.Pre_ParentInfo, PublicConfig.User_Password, "");
		boolean autologin = PreferencesTool.getInstance().getBooleanPreference(this, PublicConfig.Pre_ParentInfo, PublicConfig.Auto_Login, false);
		// All three must hold; on a first run both strings come back as the empty default, so the
		// user goes to the login screen.
		if (account.length() > 0 && pwd.length() > 0 && autologin) {
			login();
		}
		else {
			// A fresh CurrentParentModel gives the login screen no parent or child left over from
			// earlier.
			ApplicationSampleBase.loginParent = new CurrentParentModel();
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	private void login() {
		HashMap<String, Object> requestParam = new HashMap<String, Object>();
		requestParam.put("account", account);
		// The password is hashed twice with MD5; saveStaticInfo builds the same double hash for
		// the chat login.
		requestParam.put("password", MD5CoderTool.getMD5(MD5CoderTool.getMD5(pwd)));
		requestParam.put("type", "hg");
		// The trigger id is reused as the message code that baseHandler matches to recognise the
		// login reply.
		httpRequestPostNoProgress("/MobileGenAccount/ParentLogin", requestParam, R.id.app_login_submit_btn);
	}

	private Handler baseHandler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			// 登录未成功时打开登录界面
			Class<?> next = LoginActivity.class;
			// Any other message, such as PublicParam.Request_Failure sent when offline, skips the
			// switch and keeps next as LoginActivity.
			switch (msg.what) {
			// 提交完成，自动登录阶段
				case R.id.app_login_submit_btn:
					try {
						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						String statusCode = jsonObj.getString("code");
						// Only code "0" counts as success; any other code, or a result that
						// deserializes to null, falls through to the login screen.
						if ("0".equals(statusCode)) {
							String result = jsonObj.getString("result");
							// 登录成功，并登录成功
							ApplicationSampleBase.loginParent.parentInfo = FastJSONHelper.getInstance().deserialize(result, ParentInfoModel.class);
							if(ApplicationSampleBase.loginParent.parentInfo!=null){
								// Credentials are saved and auto-login is set to true, so the next
								// launch goes through login() again.
								PreferencesTool.getInstance().setStringPreferences(MainActivity.this, PublicConfig.Pre_ParentInfo, PublicConfig.User_Account,account);
								PreferencesTool.getInstance().setStringPreferences(MainActivity.this, PublicConfig.Pre_ParentInfo, PublicConfig.User_Password,pwd);
								PreferencesTool.getInstance().setBooleanPreference(MainActivity.this, PublicConfig.Pre_ParentInfo,	PublicConfig.Auto_Login, true);
								// With more than one child, a child already chosen in loginParent
								// is kept, and the first child is chosen only when its studentId
								// is null.
								if (ApplicationSampleBase.loginParent.parentInfo.getChildren().size() > 1) {
									if (ApplicationSampleBase.loginParent.childInfo.getStudentId() == null) {
										ApplicationSampleBase.loginParent.childInfo = ApplicationSampleBase.loginParent.parentInfo.getChildren().get(0);
									}
									saveStaticInfo();
								} else {
									// With no children, childInfo is left as it was.
									if (!ApplicationSampleBase.loginParent.parentInfo.getChildren().isEmpty())
										ApplicationSampleBase.loginParent.childInfo = ApplicationSampleBase.loginParent.parentInfo.getChildren().get(0);
									saveStaticInfo();
								}
								next = HomeIndexFragment.class;
							}
						}
					} catch (JSONException e) {
						// A parse failure is only logged, and next stays LoginActivity.
						e.printStackTrace();
					}
					break;
			}

			// This runs for every message, so one reply always ends this activity.
			startActivity(new Intent(MainActivity.this, next));
			finish();
		}
	};
	
	/**
	 * 带返回值的httpsService请求方式 post
	 * 
	 * @param methodName
	 *            方法名称
	 * @param requestParam
	 *            请求参数
	 * @param triggerView
	 *            触发点id
	 */
	@SuppressWarnings("rawtypes")
	protected void httpRequestPostNoProgress(String methodName, HashMap<String, Object> requestParam, int triggerView) {
		RequestParams params = new RequestParams();
		String jsonData = JSON.toJSONString(requestParam);
		// The token is built from the channel type, the account and the exact JSON string sent as
		// data, so data must not change after signing.
		params.addQueryStringParameter("sessionId", PublicConfig.Account_Current);
		params.addQueryStringParameter("token", MD5CoderTool.getToken(PublicConfig.Channel_Type, PublicConfig.Account_Current, jsonData));
		params.addQueryStringParameter("type", PublicConfig.Channel_Type);
		params.addQueryStringParameter("data", jsonData);

		// 检查网络连接
		if (NetworkTool.getInstance().getNetworkState(this) != NetworkTool.NETWORK_NONE) {
			// 发送请求
			http.sendPostRequest(PublicConfig.Service_Url + methodName, params, triggerView, false);
		} else {
			// 无网络时按请求失败处理，打开登录界面
			baseHandler.sendEmptyMessage(PublicParam.Request_Failure);
		}
	}
	
	/**
	 * 暂存参数
	 */
	private void saveStaticInfo(){
		// These statics are read when httpRequestPostNoProgress signs later requests, so they must
		// be set before any request that needs the logged-in account.
		PublicConfig.Channel_Type=ApplicationSampleBase.loginParent.parentInfo.getGenId();
		PublicConfig.Account_Current = ApplicationSampleBase.loginParent.parentInfo.getAccount();
		PublicConfig.Account_Des=GenerateUniqueTools.EncryptDesCoderId("p", "", ApplicationSampleBase.loginParent.parentInfo.getAccount());
		PublicConfig.Password_Des=MD5CoderTool.getMD5(MD5CoderTool.getMD5(pwd));
		// The callback is null, so the result of the chat login is not observed here.
		EMChatManager.getInstance().login(PublicConfig.Account_Des, PublicConfig.Password_Des, null);
	}
}
