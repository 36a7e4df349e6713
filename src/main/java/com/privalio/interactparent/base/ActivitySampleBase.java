package com.privalio.interactparent.base;

import android.content.Context;

import com.framework.general.base.ActivityBase;
import com.framework.general.plugin.xutils.XutilsHttpHelper;

import java.util.HashMap;

/**
 * 应用界面基类：带加载框的网络请求，回复交给 handleOtherMessage
 */
public abstract class ActivitySampleBase extends ActivityBase {

	private final SampleRequestHandler requestHandler = new SampleRequestHandler() {
		@Override
		protected Context getContext() {
			return ActivitySampleBase.this;
		}

		@Override
		protected void handleResult(int what, String result) {
			handleOtherMessage(what, result);
		}
	};

	/**
	 * 带返回值的httpsService请求方式 post，显示加载框
	 * 
	 * @param methodName
	 *            方法名称
	 * @param requestParam
	 *            请求参数
	 * @param triggerView
	 *            触发点id，回复以此交给 handleOtherMessage
	 */
	protected void httpRequestPost(String methodName, HashMap<String, Object> requestParam, int triggerView) {
		if (http == null) {
			http = new XutilsHttpHelper(this, requestHandler);
		}
		requestHandler.send(http, methodName, requestParam, triggerView);
	}

	/**
	 * @describe 请求成功（code 为 "0"）后回调，result 为回复的 result（JSON 文本）
	 * @param what
	 * @param result
	 */
	protected void handleOtherMessage(int what, String result) {
	}
}
