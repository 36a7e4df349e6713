package com.privalio.interactparent.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.privalio.interactparent.R;
import com.privalio.interactparent.base.ActivitySampleBase;

/**
 * 
 * @name:HomeIndexFragment
 * @describe:首页（一个Activity），底部Tab：互动、校园卡、通讯录、更多
 * @func 点击Tab在home_container中显示对应界面；收到"Message_PUnread"广播时刷新互动界面的当前学生与未读计数
 *
 */
public class HomeIndexFragment extends ActivitySampleBase implements
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup radioGroup;

	/**
	 * The interact tab shown last; each tap on a tab makes a new fragment, so the tab shows the
	 * current child when it opens.
	 */
	private InteractIndexFragment interactFragment;

	// 未读消息、当前学生变化时刷新互动界面
	private BroadcastReceiver unReadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The view is null while another tab is shown.
			if (interactFragment != null && interactFragment.getView() != null) {
				interactFragment.refreshData();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.fragment_home_index);

		registerReceiver(unReadReceiver, new IntentFilter("Message_PUnread"));

		// 默认显示互动界面
		radioGroup.check(R.id.home_radio_interact);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(unReadReceiver);
		super.onDestroy();
	}

	@Override
	protected void findViewControll() {
		radioGroup = (RadioGroup) findViewById(R.id.home_radio_group);
	}

	@Override
	protected void bindViewListener() {
		radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment;
		switch (checkedId) {
		case R.id.home_radio_card:
			fragment = new CardIndexFragment();
			break;
		case R.id.home_radio_contact:
			fragment = new ContactIndexFragment();
			break;
		case R.id.home_radio_more:
			fragment = new MoreIndexFragment();
			break;
		default:
			fragment = interactFragment = new InteractIndexFragment();
			break;
		}
		getFragmentManager().beginTransaction()
				.replace(R.id.home_container, fragment).commit();
	}
}
