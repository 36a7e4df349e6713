/*
 * Fills a single-chat message list in which each ChatRecordModel's isComein flag picks the left or
 * the right row layout. Declaring two view types makes the ListView recycle a row only into a row
 * of the same direction, so getView can choose the layout once at inflation. setDataList keeps the
 * caller's list, so appending to it and notifying is enough to show new messages.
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
 * 单聊消息列表适配器：接收的消息在左，发送的消息在右
 */
public class ChatSingleAdapter extends BaseAdapter {
	private static final int TYPE_COMEIN = 0;
	private static final int TYPE_SEND = 1;

	private LayoutInflater inflater;
	private List<ChatRecordModel> dataList;

	public ChatSingleAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.dataList = new ArrayList<ChatRecordModel>();
	}

	/**
	 * 设置数据源并刷新(保留调用方的列表，调用方追加后刷新即可)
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
	public int getViewTypeCount() {
		// Must match the number of distinct values from getItemViewType, which are 0 and 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The view type is derived from the same isComein flag that getView uses to pick the
		// layout, so a recycled view always has the right side.
		return dataList.get(position).isComein() ? TYPE_COMEIN : TYPE_SEND;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatRecordModel model = dataList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// 接收用左侧布局，发送用右侧布局
			convertView = inflater.inflate(model.isComein() ? R.layout.adapter_chat_left_item
					: R.layout.adapter_chat_right_item, parent, false);
			holder = new ViewHolder();
			holder.sendTimeTv = (TextView) convertView.findViewById(R.id.item_chat_sendtime_tv);
			holder.contentTv = (TextView) convertView.findViewById(R.id.item_chat_content_tv);
			holder.userNameTv = (TextView) convertView.findViewById(R.id.item_chat_username_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 绑定数据：接收显示对方名称，发送显示本方(子女)名称
		holder.sendTimeTv.setText(model.getTime());
		holder.contentTv.setText(model.getMessage());
		// An incoming message shows the other party's name, and an outgoing one shows the acceptor
		// name stored on the same model.
		holder.userNameTv.setText(model.isComein() ? model.getObjectName() : model.getAcceptorName());
		return convertView;
	}

	static class ViewHolder {
		TextView sendTimeTv;
		TextView contentTv;
		TextView userNameTv;
	}
}
