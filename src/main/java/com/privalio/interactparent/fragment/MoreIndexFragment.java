package com.privalio.interactparent.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.framework.general.tool.PreferencesTool;
import com.privalio.interactparent.R;
import com.privalio.interactparent.activity.ChangePhoneActivity;
import com.privalio.interactparent.activity.ChangePwdActivity;
import com.privalio.interactparent.base.ApplicationSampleBase;
import com.privalio.interactparent.base.FragmentSampleBase;
import com.privalio.interactparent.constant.PublicConfig;
import com.privalio.interactparent.custom.FragmentNavigationBar;
import com.privalio.interactparent.model.CurrentParentModel;
import com.privalio.interactparent.tools.UpdateManager;

import java.lang.ref.WeakReference;

/**
 * 
 * @name:MoreIndexFragment
 * @describe:“更多”界面
 * @func 点击修改手机、修改密码、检查更新、退出界面转跳到相应界面；点击选择框记住密码、消息提醒改变本地对于设置；
 *
 */
public class MoreIndexFragment extends FragmentSampleBase implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Polls with message 1 until the fragment is visible. It holds the fragment only weakly, so
	 * pending messages do not keep it alive.
	 */
	public HandlerExtension mHandler = new HandlerExtension(this);

	private TextView tvClearData, tvRelation, tvName, tvPassword, tvPhone,
			tvVersion;
	private Button btnExit;
	private CheckBox cbRemeber, cbDialog;
	private FragmentNavigationBar navigationBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout.fragment_more_index);

		// navigationBar is assigned only in findViewControll, so that must already have run by the
		// time this line executes.
		navigationBar.setCenterText(getString(R.string.tabbar_more));
		navigationBar.showLeftButton(false);
		navigationBar.showRightButton(false);

		this.lazyLoadData();
		return view;
	}

	/**
	 * Deferred: the views are filled in by the handler once the fragment is visible, not here.
	 */
	protected void lazyLoadData() {
		mHandler.sendEmptyMessage(1);
	}

	// 加载初始数据
	private void loadInitData() {
		// After logout loginParent is a fresh CurrentParentModel, so childInfo and parentInfo are
		// non-null here. Their field values may still be unset.
		tvName.setText(ApplicationSampleBase.loginParent.childInfo.getName());
		tvRelation.setText(ApplicationSampleBase.loginParent.parentInfo.getRelation());

		try {
			// These setChecked calls also reach onCheckedChanged when the listeners are bound,
			// writing the same stored value back.
			cbRemeber
					.setChecked(PreferencesTool.getInstance()
							.getBooleanPreference(getActivity(),
									PublicConfig.Pre_ParentInfo,
									PublicConfig.Auto_Login, false));
			// The defaults differ: auto login is off when unset, but the message dialog is on when
			// unset.
			cbDialog.setChecked(PreferencesTool.getInstance()
					.getBooleanPreference(getActivity(),
							PublicConfig.Pre_ParentInfo,
							PublicConfig.Message_Dialog, true));

			// Only getPackageInfo throws the caught exception. On failure the label is shown
			// without a version.
			String versionName = getActivity().getPackageManager()
					.getPackageInfo(PublicConfig.Package_Name, 0).versionName;
			tvVersion.setText(String.format("%s (%s)",
					getString(R.string.check_update), versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			tvVersion.setText(getString(R.string.check_update));
		}
	}

	/**
	 * @describe 调用网络请求操作后回调方法，处理请求数据
	 * @param what
	 * @param result
	 */
	@Override
	protected void handleOtherMessage(int what, String result) {

	}

	/**
	 * 获取界面元素
	 */
	@Override
	protected void findViewControll(View cacheView) {
		navigationBar = new FragmentNavigationBar(cacheView);

		tvRelation = (TextView) cacheView.findViewById(R.id.more_index_group_tv);
		tvName = (TextView) cacheView.findViewById(R.id.more_index_name_tv);
		tvPassword = (TextView) cacheView.findViewById(R.id.more_index_pwd_tv);
		tvPhone = (TextView) cacheView.findViewById(R.id.more_index_phone_tv);
		tvVersion = (TextView) cacheView
				.findViewById(R.id.more_index_version_tv);
		tvClearData = (TextView) cacheView
				.findViewById(R.id.more_index_clear_tv);
		btnExit = (Button) cacheView.findViewById(R.id.more_index_exit_btn);

		cbRemeber = (CheckBox) cacheView
				.findViewById(R.id.more_index_remeber_cb);
		cbDialog = (CheckBox) cacheView.findViewById(R.id.more_index_dialog_cb);
	}

	@Override
	protected void bindViewListener() {
		tvPassword.setOnClickListener(this);
		tvPhone.setOnClickListener(this);
		tvVersion.setOnClickListener(this);
		tvClearData.setOnClickListener(this);
		btnExit.setOnClickListener(this);

		cbRemeber.setOnCheckedChangeListener(this);
		cbDialog.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_index_pwd_tv:
			Intent pwdIntent = new Intent(getActivity(),
					ChangePwdActivity.class);
			startActivity(pwdIntent);
			break;
		case R.id.more_index_phone_tv:
			Intent phoneIntent = new Intent(getActivity(),
					ChangePhoneActivity.class);
			startActivity(phoneIntent);
			break;
		case R.id.more_index_version_tv:
			UpdateManager updateManager = new UpdateManager(getActivity());
			updateManager.checkUpdate(true);
			break;
		// Logout clears the stored account and password to empty strings before tearing down every
		// activity.
		case R.id.more_index_exit_btn:
			PreferencesTool.getInstance().setStringPreferences(getActivity(),
					PublicConfig.Pre_ParentInfo, PublicConfig.User_Account, "");
			PreferencesTool.getInstance().setStringPreferences(getActivity(),
					PublicConfig.Pre_ParentInfo, PublicConfig.User_Password,
					"");

			// 停止消息通知
			PublicConfig.AppIsRunning = false;
			PublicConfig.Account_Des = "";
			PublicConfig.CurrentActivity = null;
			// Replaced rather than set to null, so code still reading loginParent.childInfo or
			// parentInfo does not hit a null model.
			ApplicationSampleBase.loginParent = new CurrentParentModel();
			ApplicationSampleBase app = (ApplicationSampleBase) getActivity()
					.getApplication();
			app.finishAllActivity();
			getActivity().finish();
			break;
		}
	}

	/**
	 * Each checkbox writes straight to the same preference file that loadInitData reads from.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.more_index_remeber_cb:
			PreferencesTool.getInstance().setBooleanPreference(getActivity(),
					PublicConfig.Pre_ParentInfo, PublicConfig.Auto_Login,
					isChecked);
			break;
		case R.id.more_index_dialog_cb:
			PreferencesTool.getInstance().setBooleanPreference(getActivity(),
					PublicConfig.Pre_ParentInfo, PublicConfig.Message_Dialog,
					isChecked);
			break;
		default:
			break;
		}
	}

	// 接收消息处理类
	private static class HandlerExtension extends Handler {
		private final WeakReference<MoreIndexFragment> mFragment;

		public HandlerExtension(MoreIndexFragment fragment) {
			mFragment = new WeakReference<MoreIndexFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			MoreIndexFragment theFragment = mFragment.get();
			if (theFragment == null) {
				return;
			}
			// While hidden it re-posts itself every 1000 ms with no limit, until the fragment is
			// visible or collected.
			if (theFragment.isVisible()) {
				theFragment.loadInitData();
			} else {
				this.sendEmptyMessageDelayed(1, 1000);
			}
		}
	}
}
