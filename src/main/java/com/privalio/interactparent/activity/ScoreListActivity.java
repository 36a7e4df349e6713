/*
 * Shows the scores of the logged-in parent's current child in a pull-to-refresh list, fetched from
 * the server one page at a time. Refresh resets the page index to 1 and load-more advances it, and
 * both go through loadInitData, whose POST carries the request id that handleOtherMessage switches
 * on. Each reply replaces or extends dataList depending on the page index and turns load-more on
 * or off depending on whether the page came back full. It then clears the child's unread score
 * counter in the local database and sends a broadcast.
 */
package com.privalio.interactparent.activity;

import android.content.Intent;
import android.os.Bundle;

import com.framework.general.control.listview.refreshable.ListViewRefreshableControl;
import com.framework.general.control.toast.withimage.ToastWithImageControl;
import com.framework.general.plugin.fastjson.FastJSONHelper;
import com.framework.general.tool.DateTimeTool;
import com.privalio.interactparent.R;
import com.privalio.interactparent.adapter.ScoreAdapter;
import com.privalio.interactparent.base.ActivitySampleBase;
import com.privalio.interactparent.base.ApplicationSampleBase;
import com.privalio.interactparent.constant.PublicConfig;
import com.privalio.interactparent.custom.ActivityNavigationBar;
import com.privalio.interactparent.model.ScoreInfoModel;
import com.privalio.interactparent.model.UnReadMessageModel;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
 * <p>Title: 成绩列表</p>  
 *  
 */

public class ScoreListActivity extends ActivitySampleBase implements
		ListViewRefreshableControl.IXListViewListener {

	private ActivityNavigationBar navigationBar;
	private ListViewRefreshableControl dataView;
	private ScoreAdapter dataAdapter;
	private List<ScoreInfoModel> dataList;
	/**
	 * Page to request next; 1 means the first page, and handleOtherMessage treats any other value
	 * as an append.
	 */
	private int currentIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_score_list);

		// navigationBar and dataView are assigned only in findViewControll, so this line relies on
		// the base onCreate having called it with the layout.
		navigationBar.setCenterText(getString(R.string.score_view));
		dataList = new ArrayList<ScoreInfoModel>();
		dataAdapter = new ScoreAdapter(this);
		dataView.setAdapter(dataAdapter);
		dataView.setRefreshTime(DateTimeTool.getCurrentTime());
		// Load-more stays off until a full page shows there may be more rows.
		dataView.setPullLoadEnable(false);

		loadInitData();
	}

	/**
	 * 数据表赋值
	 */
	private void loadInitData() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("studentId",
				ApplicationSampleBase.loginParent.childInfo.getStudentId());
		param.put("pageSize", PublicConfig.Page_Size);
		param.put("pageIndex", currentIndex);
		// R.id.score_view_list is passed as the request id, so the reply reaches
		// handleOtherMessage under that case.
		httpRequestPost("/MobileGenParents/ScoreList", param,
				R.id.score_view_list);
	}

	/**
	 * 消息实现
	 */
	@Override
	protected void handleOtherMessage(int what, String result) {
		switch (what) {
		case R.id.score_view_list:
			List<ScoreInfoModel> data = FastJSONHelper.getInstance()
					.deserializeList(result, ScoreInfoModel.class);

			// A short page means the last page. With a page size of 20, for example, a reply of 7
			// rows turns load-more off, while 20 rows keeps it on.
			if (data.size() < PublicConfig.Page_Size) {
				dataView.setPullLoadEnable(false);
			} else {
				dataView.setPullLoadEnable(true);
			}

			// Page 1 comes from the first load or a refresh, so old rows are dropped; later pages
			// are added after the rows already shown.
			if (currentIndex == 1) {
				dataView.stopRefresh();
				dataList.clear();
				dataList.addAll(data);
			} else {
				dataView.stopLoadMore();
				dataList.addAll(data);
			}
			dataAdapter.setDataList(dataList);

			if (dataList.size() == 0) {
				ToastWithImageControl.getInstance().showToast(
						ScoreListActivity.this, getString(R.string.data_empty));
			}

			// Opening the scores counts as reading them, so the stored unread score count for this
			// parent account and child is set to zero.
			DbUtils db = DbUtils.create(this);
			try {
				UnReadMessageModel unReadModel = db
						.findFirst(Selector
								.from(UnReadMessageModel.class)
								.where("parentId",
										"=",
										ApplicationSampleBase.loginParent.parentInfo
												.getAccount())
								.and("studentId",
										"=",
										ApplicationSampleBase.loginParent.childInfo
												.getStudentId()));
				// The update and the broadcast happen only when something was unread, so repeated
				// loads send no extra broadcast.
				if (unReadModel != null && unReadModel.getScoreCount() > 0) {
					unReadModel.setScoreCount(0);
					db.update(unReadModel);
					Intent intent = new Intent();
					intent.setAction("Message_PUnread");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					sendBroadcast(intent);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}

			break;
		}

	}

	@Override
	protected void findViewControll() {
		navigationBar = new ActivityNavigationBar(this);
		dataView = (ListViewRefreshableControl) findViewById(R.id.score_view_list);
	}

	@Override
	protected void bindViewListener() {
		dataView.setXListViewListener(this);
	}

	/**
	 * 重新加载
	 */
	@Override
	public void onRefresh() {
		currentIndex = 1;
		dataView.setRefreshTime(DateTimeTool.getCurrentTime());
		loadInitData();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		currentIndex = currentIndex + 1;
		loadInitData();
	}

}
