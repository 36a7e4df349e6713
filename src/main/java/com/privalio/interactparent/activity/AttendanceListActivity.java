/*
 * Shows the selected child's attendance records in a refreshable list. Only the first page is ever
 * requested, because currentIndex is never changed. Each reply replaces the whole list.
 */
package com.privalio.interactparent.activity;

import android.os.Bundle;

import com.framework.general.control.listview.refreshable.ListViewRefreshableControl;
import com.framework.general.control.toast.withimage.ToastWithImageControl;
import com.framework.general.plugin.fastjson.FastJSONHelper;
import com.privalio.interactparent.R;
import com.privalio.interactparent.adapter.AttendanceAdapter;
import com.privalio.interactparent.base.ActivitySampleBase;
import com.privalio.interactparent.base.ApplicationSampleBase;
import com.privalio.interactparent.constant.PublicConfig;
import com.privalio.interactparent.custom.ActivityNavigationBar;
import com.privalio.interactparent.model.AttendanceInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 考勤
 * 
 */
public class AttendanceListActivity extends ActivitySampleBase implements ListViewRefreshableControl.IXListViewListener {
	private ActivityNavigationBar navigationBar;// 导航区
	private ListViewRefreshableControl dataView;// 列表

	private AttendanceAdapter dataAdapter;
	private List<AttendanceInfoModel> dataList;
	/**
	 * Never changed, so every request asks for page 1.
	 */
	private int currentIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置内容区域
		super.onCreate(savedInstanceState, R.layout.activity_attendance_list);
		// 导航
		navigationBar.setCenterText(getString(R.string.attendance_view));
		// 初始数据接受区
		dataList = new ArrayList<AttendanceInfoModel>();
		// 更新数据
		dataAdapter=new AttendanceAdapter(this);
		dataView.setAdapter(dataAdapter);
		// 加载初始数据
		loadInitData();
	}

	/**
	 * 加载初始化数据源
	 */
	private void loadInitData() {
		// 请求参数
		HashMap<String, Object> requestParam = new HashMap<String, Object>();
		requestParam.put("studentId",ApplicationSampleBase.loginParent.childInfo.getStudentId());
		requestParam.put("pageSize", PublicConfig.Page_Size);
		requestParam.put("pageIndex", currentIndex);
		httpRequestPost("/MobileTeacher/AttendanceList", requestParam, R.id.attendance_view_list);
	}

	@Override
	protected void handleOtherMessage(int what, String result) {
		switch (what) {
		case R.id.attendance_view_list:
			// Every reply stops the refresh spinner, whether it came from onCreate or onRefresh.
			dataView.stopRefresh();
			// 构造源
			dataList = FastJSONHelper.getInstance().deserializeList(result, AttendanceInfoModel.class);
			dataAdapter.setDataList(dataList);
			if (dataList.size() == 0) {
				ToastWithImageControl.getInstance().showToast(this, getString(R.string.data_empty));
			}
			break;
		}
	}

	@Override
	protected void findViewControll() {
		// 导航
		navigationBar = new ActivityNavigationBar(this);
		// 列表
		dataView = (ListViewRefreshableControl) findViewById(R.id.attendance_view_list);
	}

	@Override
	protected void bindViewListener() {
		// 列表
		dataView.setXListViewListener(this);
	}

	// 刷新
	@Override
	public void onRefresh() {
		// Refresh sends the same first-page request again.
		loadInitData();
	}

	// 加载
	@Override
	public void onLoadMore() {
		
	}
}
