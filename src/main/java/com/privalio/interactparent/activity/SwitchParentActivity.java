/*
 * Dialog-style list of a student's parents that lets the user chat with, text or call the one
 * chosen. The caller supplies the student and an operator type as extras. loadInitData posts the
 * student id together with the logged-in parent's current child id, and handleOtherMessage fills
 * the list from the reply. A tap acts according to the operator type and then closes the dialog,
 * whether or not anything was started.
 */
package com.privalio.interactparent.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.general.control.toast.withimage.ToastWithImageControl;
import com.framework.general.plugin.fastjson.FastJSONHelper;
import com.privalio.interactparent.R;
import com.privalio.interactparent.adapter.SwitchParentAdapter;
import com.privalio.interactparent.base.ActivitySampleBase;
import com.privalio.interactparent.base.ApplicationSampleBase;
import com.privalio.interactparent.model.ParentInfoModel;
import com.privalio.interactparent.model.StudentInfoModel;
import com.privalio.interactparent.tools.GenerateUniqueTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
 * <p>Title: 家长切换视图</p>  
 *  
 */

public class SwitchParentActivity extends ActivitySampleBase implements
		AdapterView.OnItemClickListener {

	private ListView dataView;
	private SwitchParentAdapter dataAdapter;
	private List<ParentInfoModel> dataList;

	/**
	 * Set by the caller: 0 opens a chat, 1 an SMS composer and 2 a phone call.
	 */
	private int operatorType;
	private StudentInfoModel studentInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.dialog_parent_select);

		studentInfo = new StudentInfoModel();
		dataList = new ArrayList<ParentInfoModel>();
		dataAdapter = new SwitchParentAdapter(this);
		dataView.setAdapter(dataAdapter);

		loadInitData();
	}

	/**
	 * 数据表赋值
	 */
	private void loadInitData() {
		Bundle bundle = getIntent().getExtras();
		// Without extras no request is sent and the list stays empty.
		if (bundle != null) {
			studentInfo = (StudentInfoModel) bundle.getSerializable("StudentInfo");
			operatorType = bundle.getInt("OperatorType");

			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("studentId", studentInfo.getStudentId());
			param.put("currentStudentId",
					ApplicationSampleBase.loginParent.childInfo.getStudentId());
			httpRequestPost("/MobileGenParents/ParentList", param,
					R.id.dialog_parent_switch_lv);
		}
	}
	
	@Override
	protected void handleOtherMessage(int what, String result) {
		// The request id is not checked, because ParentList is the only request this screen sends.
		dataList = FastJSONHelper.getInstance().deserializeList(result,
				ParentInfoModel.class);

		// An empty reply leaves the adapter's previous rows as they were and only shows a toast.
		if (dataList.size() > 0) {
			dataAdapter.setDataList(dataList);
		}else{
			ToastWithImageControl.getInstance().showToast(
					SwitchParentActivity.this, "当前学生没有家长信息");
		}
	}

	@Override
	protected void findViewControll() {
		dataView = (ListView) findViewById(R.id.dialog_parent_switch_lv);
	}

	@Override
	protected void bindViewListener() {
		dataView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		ParentInfoModel model = new ParentInfoModel(dataList.get(position));
		Intent intent = null;
		switch (operatorType) {
		case 0:
			// Chat is offered only to parents whose enable flag is "y"; otherwise a toast is shown
			// and intent stays null.
			if("y".equals(model.getEnable())){
				intent = new Intent(this,
						ChatSingleActivity.class);
				intent.putExtra("Role", "S");
				// The account is converted through GenerateUniqueTools with the "p" argument
				// before it is passed to the chat screen.
				model.setAccount(GenerateUniqueTools.EncryptDesCoderId("p",
						"", model.getAccount()));
				intent.putExtra("ParentInfo", model);
			}else{
				ToastWithImageControl.getInstance().showToast(
						SwitchParentActivity.this, "当前学生未开通");
			}
			break;
		case 1:
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
					+ model.getPhone()));
			break;
		case 2:
			intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ model.getPhone()));
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
		// The dialog closes after every tap, including when chat was refused.
		finish();
	}

}
