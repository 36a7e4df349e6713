/*
 * Fills the score list with one row per ScoreInfoModel: name, title, content and time. Views are
 * reused through a tagged ViewHolder. setDataList stores the caller's list and notifies the view.
 */
package com.privalio.interactparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privalio.interactparent.R;
import com.privalio.interactparent.model.ScoreInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩列表适配器
 */
public class ScoreAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ScoreInfoModel> dataList;

	public ScoreAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		// Starting with an empty list lets the list be bound before scores arrive.
		this.dataList = new ArrayList<ScoreInfoModel>();
	}

	/**
	 * 设置数据源并刷新
	 */
	public void setDataList(List<ScoreInfoModel> dataList) {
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
		// The position is used as the id, so ids change whenever the list does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_score_item, parent, false);
			holder = new ViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.item_score_name_tv);
			holder.titleTv = (TextView) convertView.findViewById(R.id.item_score_title_tv);
			holder.contentTv = (TextView) convertView.findViewById(R.id.item_score_content_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.item_score_time_tv);
			convertView.setTag(holder);
		} else {
			// This relies on the tag set during inflation.
			holder = (ViewHolder) convertView.getTag();
		}
		// 绑定数据
		ScoreInfoModel model = dataList.get(position);
		// All four fields are written on each bind, so recycled rows show only the current score.
		holder.nameTv.setText(model.getName());
		holder.titleTv.setText(model.getTitle());
		holder.contentTv.setText(model.getContent());
		holder.timeTv.setText(model.getTime());
		return convertView;
	}

	static class ViewHolder {
		TextView nameTv;
		TextView titleTv;
		TextView contentTv;
		TextView timeTv;
	}
}
