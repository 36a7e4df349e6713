/*
 * Fills the conversation list with one row per ChatRecordModel: the other party's name, the last
 * message and its time. Rows are reused through a tagged ViewHolder. setDataList swaps in the
 * caller's list and triggers a redraw.
 */
package com.privalio.interactparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privalio.interactparent.R;
import com.privalio.interactparent.model.ChatRecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录(会话)列表适配器
 */
public class ChatRecordAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ChatRecordModel> dataList;

	public ChatRecordAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		// Starts empty so the list can be bound before any data arrives.
		this.dataList = new ArrayList<ChatRecordModel>();
	}

	/**
	 * 设置数据源并刷新
	 */
	public void setDataList(List<ChatRecordModel> dataList) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_chat_record_item, parent, false);
			holder = new ViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.item_crecord_name_tv);
			holder.messageTv = (TextView) convertView.findViewById(R.id.item_crecord_message_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.item_crecord_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 绑定数据
		ChatRecordModel model = dataList.get(position);
		// 有未读消息时在名称后显示条数
		if (model.getUnReadCount() > 0) {
			holder.nameTv.setText(model.getObjectName() + "(" + model.getUnReadCount() + ")");
		} else {
			// This branch is needed even for zero counts, because a recycled row may still show
			// the previous conversation's "(n)" suffix.
			holder.nameTv.setText(model.getObjectName());
		}
		holder.messageTv.setText(model.getMessage());
		holder.timeTv.setText(model.getTime());
		return convertView;
	}

	static class ViewHolder {
		TextView nameTv;
		TextView messageTv;
		TextView timeTv;
	}
}
