/*
 * Shows the campus-card tab, with two entries that each open WebViewActivity on a page under
 * PublicConfig.Wap_Url: one for spending and one for top-ups. The logged-in child's student ID is
 * passed as the myAc query parameter. navigationBar is created in findViewControll and used right
 * after super.onCreateView returns, so that call must have run findViewControll first. After the
 * view is built, a message to the weak-referenced handler calls loadInitData once the fragment is
 * visible, retrying every second until then.
 */
package com.privalio.interactparent.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.privalio.interactparent.R;
import com.privalio.interactparent.activity.WebViewActivity;
import com.privalio.interactparent.base.ApplicationSampleBase;
import com.privalio.interactparent.base.FragmentSampleBase;
import com.privalio.interactparent.constant.PublicConfig;
import com.privalio.interactparent.custom.FragmentNavigationBar;

import java.lang.ref.WeakReference;

/**
 * 校园卡首页
 */
public class CardIndexFragment extends FragmentSampleBase implements
		View.OnClickListener {

	private FragmentNavigationBar navigationBar;

	private Context context;

	/**
	 * 消费管理
	 */
	private LinearLayout outLayout;

	/**
	 * 充值管理
	 */
	private LinearLayout inLayout;

	/**
	 * The handler holds the fragment only weakly, so a pending retry message does not keep a
	 * destroyed fragment in memory.
	 */
	public HandlerExtension mHandler = new HandlerExtension(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.fragment_card_index);

		navigationBar.setCenterText(getString(R.string.tabbar_card));
		navigationBar.showLeftButton(false);
		navigationBar.showRightButton(false);
		
		lazyLoadData();
		
		return view;
	}
	
	protected void lazyLoadData() {
		// handleMessage ignores the what value; any message starts the visibility check.
		mHandler.sendEmptyMessage(1);
	}

	@Override
	protected void findViewControll(View cacheView) {
		navigationBar = new FragmentNavigationBar(cacheView);

		// getActivity returns null if the fragment is detached, and onClick uses this reference to
		// build and start intents.
		this.context = this.getActivity();

		outLayout = (LinearLayout) cacheView
				.findViewById(R.id.card_index_out_layout);

		inLayout = (LinearLayout) cacheView
				.findViewById(R.id.card_index_in_layout);
	}

	@Override
	protected void bindViewListener() {
		outLayout.setOnClickListener(this);

		inLayout.setOnClickListener(this);
	}

	private void loadInitData() {

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.card_index_out_layout:
			intent = new Intent(this.context, WebViewActivity.class);
			// Wap_Url ends with '#', so the route and query sit after the hash; for a student ID
			// of 1001 the string ends in "#/xiaofei?myAc=1001".
			// ApplicationSampleBase.loginParent.childInfo must be non-null here.
			intent.putExtra(
					"LoadUrl",
					String.format("%s/xiaofei?myAc=%s", PublicConfig.Wap_Url,
							ApplicationSampleBase.loginParent.childInfo
									.getStudentId()));
			intent.putExtra("ShowTitle", getString(R.string.out_record));
			break;
		case R.id.card_index_in_layout:
			intent = new Intent(this.context, WebViewActivity.class);
			intent.putExtra(
					"LoadUrl",
					String.format("%s/chongzhi?myAc=%s",
							PublicConfig.Wap_Url,
							ApplicationSampleBase.loginParent.childInfo
									.getStudentId()));
			intent.putExtra("ShowTitle", getString(R.string.in_record));
			break;
		}
		// The intent stays null when the clicked view is neither entry, and then nothing starts.
		if (intent != null)
			this.context.startActivity(intent);

	}

	/**
	 * 自定义Handler，防止内存泄露
	 */
	private static class HandlerExtension extends Handler {
		private final WeakReference<CardIndexFragment> mFragment;

		public HandlerExtension(CardIndexFragment fragment) {
			mFragment = new WeakReference<CardIndexFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			CardIndexFragment theFragment = mFragment.get();
			// Once the fragment has been garbage-collected, the message is dropped and the retry
			// loop ends.
			if (theFragment == null) {
				return;
			}
			// isVisible is true only while the fragment is added, its view is attached and it is
			// not hidden. Each miss posts one new delayed message, so retries continue as long as
			// the fragment stays invisible and reachable.
			if (theFragment.isVisible()) {
				theFragment.loadInitData();
			} else {
				// 页面准备是没准备好，1秒后重试
				sendEmptyMessageDelayed(1,1000);
			}
		}
	}
}
