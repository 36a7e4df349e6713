/*
 * Fills a list with attendance records: name, time, status and hint from each AttendanceInfoModel.
 * Rows are inflated only when no view is offered for reuse, with their text views cached in a
 * tagged ViewHolder. setDataList replaces the backing list with the caller's and notifies the
 * view.
 */
package com.privalio.interactparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privalio.interactparent.R;
import com.privalio.interactparent.model.AttendanceInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤记录列表适配器
 */
public class AttendanceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AttendanceInfoModel> dataList;

	public AttendanceAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		// The initial empty list keeps getCount at 0 until setDataList supplies data.
		this.dataList = new ArrayList<AttendanceInfoModel>();
	}

	/**
	 * 设置数据源并刷新
	 */
	public void setDataList(List<AttendanceInfoModel> dataList) {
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
			convertView = inflater.inflate(R.layout.adapter_attendance_item, parent, false);
			holder = new ViewHolder();
			// 照片暂显示默认头像
			((ImageView) convertView.findViewById(R.id.item_attendance_photo_iv))
					.setImageResource(R.drawable.header_default);
			holder.nameTv = (TextView) convertView.findViewById(R.id.item_attendance_name_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.item_attendance_time_tv);
			holder.statusTv = (TextView) convertView.findViewById(R.id.item_attendance_status_tv);
			holder.hintTv = (TextView) convertView.findViewById(R.id.item_attendance_hint_tv);
			convertView.setTag(holder);
		} else {
			// A recycled row keeps its image and gets fresh text from the bind below.
			holder = (ViewHolder) convertView.getTag();
		}
		// 绑定数据
		AttendanceInfoModel model = dataList.get(position);
		// All four text fields are rewritten on each bind, so values from the row's previous
		// record are replaced.
		holder.nameTv.setText(model.getName());
		holder.timeTv.setText(model.getTime());
		holder.statusTv.setText(model.getStatus());
		holder.hintTv.setText(model.getHint());
		return convertView;
	}

	static class ViewHolder {
		TextView nameTv;
		TextView timeTv;
		TextView statusTv;
		TextView hintTv;
	}
}
