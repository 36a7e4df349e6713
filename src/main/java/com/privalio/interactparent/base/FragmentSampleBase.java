package com.privalio.interactparent.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.framework.general.plugin.xutils.XutilsHttpHelper;

import java.util.HashMap;

/**
 * 首页各标签的基类：加载布局、获取界面元素、绑定监听，以及带加载框的网络请求
 */
public abstract class FragmentSampleBase extends Fragment {

	private XutilsHttpHelper http;

	private final SampleRequestHandler requestHandler = new SampleRequestHandler() {
		@Override
		protected Context getContext() {
			// 已脱离界面时为 null，回复被丢弃
			return getActivity();
		}

		@Override
		protected void handleResult(int what, String result) {
			handleOtherMessage(what, result);
		}
	};

	/**
	 * 子类在 onCreateView 中调用：加载布局后依次调用 findViewControll、bindViewListener
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
		View view = inflater.inflate(layoutId, container, false);
		findViewControll(view);
		bindViewListener();
		return view;
	}

	protected abstract void findViewControll(View cacheView);

	protected abstract void bindViewListener();

	/**
	 * 带返回值的httpsService请求方式 post，显示加载框
	 */
	protected void httpRequestPost(String methodName, HashMap<String, Object> requestParam, int triggerView) {
		if (http == null) {
			http = new XutilsHttpHelper(getActivity(), requestHandler);
		}
		requestHandler.send(http, methodName, requestParam, triggerView);
	}

	/**
	 * @describe 请求成功（code 为 "0"）后回调，result 为回复的 result（JSON 文本）
	 */
	protected void handleOtherMessage(int what, String result) {
	}
}
