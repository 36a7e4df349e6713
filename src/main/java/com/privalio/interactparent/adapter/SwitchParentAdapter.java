/*
 * Fills the parent picker list with one row per ParentInfoModel, showing the name followed by the
 * relation in brackets. Rows are reused through a tagged ViewHolder. setDataList swaps in the
 * caller's list and redraws.
 */
package com.privalio.interactparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privalio.interactparent.R;
import com.privalio.interactparent.model.ParentInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 家长选择列表适配器
 */
public class SwitchParentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ParentInfoModel> dataList;

	public SwitchParentAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		// Starts empty so getCount is 0 before data arrives.
		this.dataList = new ArrayList<ParentInfoModel>();
	}

	/**
	 * 设置数据源并刷新
	 */
	public void setDataList(List<ParentInfoModel> dataList) {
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
		// The position is used as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_parent_item, parent, false);
			holder = new ViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.item_parent_name_tv);
			convertView.setTag(holder);
		} else {
			// A recycled row's name is overwritten below.
			holder = (ViewHolder) convertView.getTag();
		}
		// 绑定数据
		ParentInfoModel model = dataList.get(position);
		// 姓名(关系)
		holder.nameTv.setText(model.getName() + "(" + model.getRelation() + ")");
		return convertView;
	}

	static class ViewHolder {
		TextView nameTv;
	}
}
