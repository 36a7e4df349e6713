package com.privalio.interactparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privalio.interactparent.R;
import com.privalio.interactparent.model.RoleInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 角色(子女)切换列表适配器
 */
public class SwitchRoleAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<RoleInfoModel> dataList;

	public SwitchRoleAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.dataList = new ArrayList<RoleInfoModel>();
	}

	/**
	 * 设置数据源并刷新
	 */
	public void setDataList(List<RoleInfoModel> dataList) {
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
			convertView = inflater.inflate(R.layout.adapter_role_item, parent, false);
			holder = new ViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.item_role_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 绑定数据
		RoleInfoModel model = dataList.get(position);
		// 有未读消息时在名称后显示条数
		if (model.getUnReadCount() > 0) {
			holder.nameTv.setText(model.getName() + "(" + model.getUnReadCount() + ")");
		} else {
			holder.nameTv.setText(model.getName());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView nameTv;
	}
}
