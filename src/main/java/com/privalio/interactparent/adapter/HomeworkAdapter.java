/*
 * Fills the homework list with one row per HomeworkInfoModel, showing class, subject, content and
 * time. Row views are inflated only when none is offered for reuse and are cached in a tagged
 * ViewHolder. setDataList replaces the list with the caller's and redraws.
 */
package com.privalio.interactparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privalio.interactparent.R;
import com.privalio.interactparent.model.HomeworkInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭作业列表适配器
 */
public class HomeworkAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<HomeworkInfoModel> dataList;

	public HomeworkAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		// The empty list keeps getCount at 0 before the first setDataList.
		this.dataList = new ArrayList<HomeworkInfoModel>();
	}

	/**
	 * 设置数据源并刷新
	 */
	public void setDataList(List<HomeworkInfoModel> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_homework_item, parent, false);
			holder = new ViewHolder();
			holder.classNameTv = (TextView) convertView.findViewById(R.id.item_homework_class_tv);
			holder.subjectTv = (TextView) convertView.findViewById(R.id.item_homework_subject_tv);
			holder.contentTv = (TextView) convertView.findViewById(R.id.item_homework_content_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.item_homework_time_tv);
			convertView.setTag(holder);
		} else {
			// The cached holder avoids four findViewById calls per recycled row.
			holder = (ViewHolder) convertView.getTag();
		}
		// 绑定数据
		HomeworkInfoModel model = dataList.get(position);
		// Every field is rewritten on each bind, so a reused row cannot keep an earlier record's
		// text.
		holder.classNameTv.setText(model.getClassName());
		holder.subjectTv.setText(model.getSubject());
		holder.contentTv.setText(model.getContent());
		holder.timeTv.setText(model.getTime());
		return convertView;
	}

	static class ViewHolder {
		TextView classNameTv;
		TextView subjectTv;
		TextView contentTv;
		TextView timeTv;
	}
}
