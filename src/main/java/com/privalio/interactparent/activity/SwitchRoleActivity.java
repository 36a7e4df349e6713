/*
 * Lists the logged-in parent's children as roles and makes the tapped child the app's current
 * child. When opened from login it returns RESULT_OK to the caller; otherwise it broadcasts the
 * unread-message action so other screens update for the new child.
 */
package com.privalio.interactparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privalio.interactparent.R;
import com.privalio.interactparent.adapter.SwitchRoleAdapter;
import com.privalio.interactparent.base.ActivitySampleBase;
import com.privalio.interactparent.base.ApplicationSampleBase;
import com.privalio.interactparent.model.RoleInfoModel;
import com.privalio.interactparent.model.StudentInfoModel;

import java.util.ArrayList;
import java.util.List;

public class SwitchRoleActivity extends ActivitySampleBase implements
		AdapterView.OnItemClickListener {

	private ListView dataView;
	private SwitchRoleAdapter dataAdapter;
	private List<RoleInfoModel> dataList;

	/**
	 * True when the caller set the ComeLogin extra; it decides between returning a result and
	 * sending a broadcast.
	 */
	private boolean comeLogin;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.dialog_role_select);
		
		Intent intent = getIntent();
		if(intent != null){
			comeLogin = intent.getBooleanExtra("ComeLogin", false);
		}

		dataList = new ArrayList<RoleInfoModel>();
		dataAdapter = new SwitchRoleAdapter(this);
		dataView.setAdapter(dataAdapter);

		loadInitData();
	}

	/**
	 * 数据表赋值
	 */
	private void loadInitData() {
		// Rows are built in the same order as getChildren, which onItemClick relies on to map a
		// position back to a child.
		for (StudentInfoModel item : ApplicationSampleBase.loginParent.parentInfo
				.getChildren()) {
			RoleInfoModel model = new RoleInfoModel();
			model.setAccount(item.getAccount());
			model.setName(item.getName());
			model.setRoleId(item.getStudentId());
			model.setType(1);
			model.setUnReadCount(item.getUnReadCount());

			dataList.add(model);
		}

		dataAdapter.setDataList(dataList);
	}

	@Override
	protected void findViewControll() {
		dataView = (ListView) findViewById(R.id.dialog_role_switch_lv);
	}

	@Override
	protected void bindViewListener() {
		dataView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		//切换学生
		ApplicationSampleBase.loginParent.childInfo = ApplicationSampleBase.loginParent.parentInfo
				.getChildren().get(position);
		
		// By this point childInfo already points at the new child, so the login caller or the
		// broadcast receivers read the new value.
		if(comeLogin){
			setResult(RESULT_OK);
		}else{
			//发送广播
			Intent intents = new Intent();
			intents.setAction("Message_PUnread");
			intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sendBroadcast(intents);
		}
		
		finish();
	}

}
