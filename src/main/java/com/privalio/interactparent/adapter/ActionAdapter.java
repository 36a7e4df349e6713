/*
 * Fills a list with action records, one row per ActionInfoModel, by copying seven getter values
 * into text views. setDataList swaps in the caller's list and notifies the view. getView inflates
 * a row only when none is offered for reuse, and it keeps the row's text views in a tagged
 * ViewHolder so recycled rows skip the lookups.
 */
package com.privalio.interactparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privalio.interactparent.R;
import com.privalio.interactparent.model.ActionInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 行为记录列表适配器
 */
public class ActionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * It starts as an empty list, so getCount returns 0 before data arrives. setDataList keeps the
	 * caller's list object, so later changes to that list show only after another
	 * notifyDataSetChanged.
	 */
	private List<ActionInfoModel> dataList;

	public ActionAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.dataList = new ArrayList<ActionInfoModel>();
	}

	/**
	 * 设置数据源并刷新
	 */
	public void setDataList(List<ActionInfoModel> dataList) {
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
		// The position is used as the id, so ids shift whenever rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_action_item, parent, false);
			holder = new ViewHolder();
			holder.acceptorTv = (TextView) convertView.findViewById(R.id.item_action_acceptor_tv);
			holder.happenTv = (TextView) convertView.findViewById(R.id.item_action_happen_tv);
			holder.typeTv = (TextView) convertView.findViewById(R.id.item_action_type_tv);
			holder.scoreTv = (TextView) convertView.findViewById(R.id.item_action_score_tv);
			holder.descriptionTv = (TextView) convertView.findViewById(R.id.item_action_description_tv);
			holder.authorTv = (TextView) convertView.findViewById(R.id.item_action_author_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.item_action_time_tv);
			convertView.setTag(holder);
		} else {
			// The tag holds the ViewHolder only because the inflate branch set it, so every row
			// this adapter hands out carries one.
			holder = (ViewHolder) convertView.getTag();
		}
		// 绑定数据
		ActionInfoModel model = dataList.get(position);
		// All seven fields are set on every bind, including recycled rows, so no text from a
		// previous record stays visible.
		holder.acceptorTv.setText(model.getAcceptor());
		holder.happenTv.setText(model.getHappen());
		holder.typeTv.setText(model.getType());
		holder.scoreTv.setText(model.getScore());
		holder.descriptionTv.setText(model.getDescription());
		holder.authorTv.setText(model.getAuthor());
		holder.timeTv.setText(model.getTime());
		return convertView;
	}

	static class ViewHolder {
		TextView acceptorTv;
		TextView happenTv;
		TextView typeTv;
		TextView scoreTv;
		TextView descriptionTv;
		TextView authorTv;
		TextView timeTv;
	}
}
