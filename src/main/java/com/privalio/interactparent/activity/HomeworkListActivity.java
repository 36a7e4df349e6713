/*
 * Shows a parent's homework records as a paged, pull-to-refresh list. currentIndex is the page
 * number shared by every request. onRefresh resets it to 1 and onLoadMore advances it before
 * loadInitData posts the request. The reply in handleOtherMessage either replaces the list (page
 * 1) or appends to it. Pull-to-load stays enabled only while full pages come back. After each
 * reply the stored unread homework count for this parent and student is reset to zero, and a
 * broadcast tells the bottom tabs to update. Tapping a row opens its detail page, and a long press
 * copies its text.
 */
package com.privalio.interactparent.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.framework.general.control.listview.refreshable.ListViewRefreshableControl;
import com.framework.general.control.toast.withimage.ToastWithImageControl;
import com.framework.general.plugin.fastjson.FastJSONHelper;
import com.framework.general.tool.DateTimeTool;
import com.privalio.interactparent.R;
import com.privalio.interactparent.adapter.HomeworkAdapter;
import com.privalio.interactparent.base.ActivitySampleBase;
import com.privalio.interactparent.base.ApplicationSampleBase;
import com.privalio.interactparent.constant.PublicConfig;
import com.privalio.interactparent.custom.ActivityNavigationBar;
import com.privalio.interactparent.model.HomeworkInfoModel;
import com.privalio.interactparent.model.UnReadMessageModel;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 家庭作业记录查询
 */
public class HomeworkListActivity extends ActivitySampleBase implements ListViewRefreshableControl.IXListViewListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
	
	private ActivityNavigationBar navigationBar;
	/**
	 * 1-based page number; 1 means a first load or a refresh.
	 */
	private int currentIndex=1;
	
	private ListViewRefreshableControl dataView;
	private List<HomeworkInfoModel> dataList;
	private HomeworkAdapter dataAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_homework_list);
		
		this.navigationBar.setCenterText(this.getString(R.string.homework_view));
		
		this.dataList=new ArrayList<HomeworkInfoModel>();
		this.dataAdapter=new HomeworkAdapter(this);
		this.dataView.setAdapter(this.dataAdapter);
		this.dataView.setRefreshTime(DateTimeTool.getCurrentTime());
		// Load-more stays off until the first reply shows that a full page came back.
		this.dataView.setPullLoadEnable(false);
		loadInitData();
	}
	
	private void loadInitData()
	{
		HashMap<String, Object> params=new HashMap<String, Object>();
		params.put("schoolId", ApplicationSampleBase.loginParent.parentInfo.getAccount());
		params.put("studentId",ApplicationSampleBase.loginParent.childInfo.getStudentId());
		params.put("pageSize", PublicConfig.Page_Size);
		params.put("pageIndex", this.currentIndex);
		// The list view's id is used as the request tag that handleOtherMessage matches on.
		httpRequestPost("/MobileGenParents/HomeworkList",params,R.id.homework_view_list);
	}
	
	@Override
	protected void handleOtherMessage(int what,String result)
	{
		switch(what)
		{
		case R.id.homework_view_list:
			List<HomeworkInfoModel> resultList=FastJSONHelper.getInstance().deserializeList(result, HomeworkInfoModel.class);
			// A short page means there is nothing after it: with a Page_Size of 10, a reply of 7
			// rows turns load-more off, while 10 rows turns it on.
			if(resultList.size()<PublicConfig.Page_Size){
				this.dataView.setPullLoadEnable(false);
			}
			else{
				this.dataView.setPullLoadEnable(true);
			}
			
			// Page 1 replaces the old rows and ends the refresh animation; later pages are
			// appended and end the load-more animation.
			if(this.currentIndex==1)
			{
				this.dataView.stopRefresh();
				this.dataList.clear();
				this.dataList.addAll(resultList);
			}
			else{
				this.dataView.stopLoadMore();
				this.dataList.addAll(resultList);
			}
			
			// 数据显示
			this.dataAdapter.setDataList(this.dataList);
			
			// 数据为空
			if (this.dataList.size() == 0) {
				ToastWithImageControl.getInstance().showToast(this, this.getString(R.string.data_empty));
			}

			
			//修改小红点显示计数
			DbUtils db = DbUtils.create(HomeworkListActivity.this);
			try {
				// The unread row is keyed on the parent's account and the current child's student
				// id.
				UnReadMessageModel model=db.findFirst(Selector.from(UnReadMessageModel.class).where("parentId","=",ApplicationSampleBase.loginParent.parentInfo.getAccount()).and("studentId","=",ApplicationSampleBase.loginParent.childInfo.getStudentId()));
				// Updates and broadcasts only when there was something unread, so viewing the list
				// again with a zero count does no writes.
				if(model!=null&&model.getHomeworkCount()>0){
					model.setHomeworkCount(0);
					db.update(model);
					
					//通知底部Tab计数
					Intent intent = new Intent();
					// Receivers listening for "Message_PUnread" refresh the tab badge counts.
					intent.setAction("Message_PUnread");
					intent.setFlags(Intent.FLAG_RECEIVER_FOREGROUND);
					HomeworkListActivity.this.sendBroadcast(intent);
				}
			} catch (DbException e) {
					e.printStackTrace();
			}
			break;
		default:break;
		}
	}
	
	@Override
	protected void findViewControll() {
		this.navigationBar=new ActivityNavigationBar(this);
		this.dataView=(ListViewRefreshableControl)findViewById(R.id.homework_view_list);
	}
	
	@Override
	protected void bindViewListener() {
		this.dataView.setXListViewListener(this);
		this.dataView.setOnItemClickListener(this);
		this.dataView.setOnItemLongClickListener(this);
	}

	@Override
	public void onRefresh() {
		currentIndex=1;	
		this.dataView.setRefreshTime(DateTimeTool.getCurrentTime());
		loadInitData();
	}
	@Override
	public void onLoadMore() {
		// Advanced before the request, so the reply's currentIndex is above 1 and goes down the
		// append branch.
		currentIndex+=1;
		loadInitData();
	}
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		//内容点击处理
		Intent intent=new Intent(HomeworkListActivity.this,WebViewActivity.class);
		// Row positions are one ahead of dataList indexes, so position 1 maps to dataList.get(0).
		intent.putExtra("LoadUrl",String.format("%s/homeWork?ActId=%s", PublicConfig.Wap_Url,this.dataList.get(position-1).getRecordId()));
		intent.putExtra("ShowTitle",this.getString(R.string.homework_detail));
		startActivity(intent);
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View view, int position,
			long id) {
		 ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
		 // Uses the same offset of one as onItemClick; returning true keeps the long press from
		 // also counting as a click.
		 clipboard.setText(this.dataList.get(position-1).getContent());                           
		 ToastWithImageControl.getInstance().showToast(this, "内容已经复制到粘贴板");
		return true;
	}
}
