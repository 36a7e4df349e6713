package com.privalio.interactparent.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.framework.general.config.PublicParam;
import com.framework.general.control.dialog.loading.DialogLoadingControl;
import com.framework.general.control.toast.withimage.ToastWithImageControl;
import com.framework.general.plugin.xutils.XutilsHttpHelper;
import com.framework.general.tool.MD5CoderTool;
import com.framework.general.tool.NetworkTool;
import com.privalio.interactparent.constant.PublicConfig;
import com.lidroid.xutils.http.RequestParams;

import java.util.HashMap;

/**
 * ActivitySampleBase 与 FragmentSampleBase 共用：组装并发送 post 请求，按 XutilsHttpHelper 的消息码处理回复
 */
abstract class SampleRequestHandler extends Handler {

	SampleRequestHandler() {
		super(Looper.getMainLooper());
	}

	/**
	 * 当前界面的上下文；Fragment 已脱离时为 null，此时回复被丢弃
	 */
	protected abstract Context getContext();

	/**
	 * 回复 code 为 "0" 时调用，result 为回复中 result 的 JSON 文本
	 */
	protected abstract void handleResult(int what, String result);

	/**
	 * 同 MainActivity.httpRequestPostNoProgress，但显示加载框
	 */
	void send(XutilsHttpHelper http, String methodName, HashMap<String, Object> requestParam, int triggerView) {
		RequestParams params = new RequestParams();
		String jsonData = JSON.toJSONString(requestParam);
		params.addQueryStringParameter("sessionId", PublicConfig.Account_Current);
		params.addQueryStringParameter("token", MD5CoderTool.getToken(PublicConfig.Channel_Type, PublicConfig.Account_Current, jsonData));
		params.addQueryStringParameter("type", PublicConfig.Channel_Type);
		params.addQueryStringParameter("data", jsonData);

		// 检查网络连接
		if (NetworkTool.getInstance().getNetworkState(getContext()) != NetworkTool.NETWORK_NONE) {
			http.sendPostRequest(PublicConfig.Service_Url + methodName, params, triggerView, true);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		Context context = getContext();
		if (context == null) {
			return;
		}
		switch (msg.what) {
			case PublicParam.Progress_Show:
				DialogLoadingControl.getInstance(context).show();
				break;
			case PublicParam.Progress_Hidden:
				DialogLoadingControl.getInstance(context).dismiss();
				// 加载框保留首次的上下文，关闭后释放，下次用当前界面重建
				DialogLoadingControl.clear();
				break;
			case PublicParam.Request_Failure:
				ToastWithImageControl.getInstance().showToast(context, String.valueOf(msg.obj));
				break;
			default:
				// 回复格式 {"code","msg","result"}
				JSONObject reply = JSON.parseObject(msg.obj.toString());
				if ("0".equals(reply.getString("code"))) {
					handleResult(msg.what, reply.getString("result"));
				} else {
					ToastWithImageControl.getInstance().showToast(context, reply.getString("msg"));
				}
				break;
		}
	}
}
