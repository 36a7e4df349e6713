/*
 * Shows the photos chosen for feedback in a grid, where position 0 is always the add-photo button
 * and later positions are chosen images loaded from local paths. The caller's list must therefore
 * hold a placeholder at index 0: n chosen photos need n+1 items. setDataList keeps the caller's
 * list so that later appends show after a notify.
 */
package com.privalio.interactparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.framework.general.plugin.xutils.XutilsBitmapHelper;
import com.privalio.interactparent.R;
import com.privalio.interactparent.model.PhotoInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈-已选图片适配器：位置0为添加图片按钮
 */
public class PhotoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private XutilsBitmapHelper bitmapHelper;
	private List<PhotoInfoModel> dataList;

	public PhotoAdapter(Context context, XutilsBitmapHelper bitmapHelper) {
		this.inflater = LayoutInflater.from(context);
		this.bitmapHelper = bitmapHelper;
		this.dataList = new ArrayList<PhotoInfoModel>();
	}

	/**
	 * 设置数据源并刷新(保留调用方的列表)
	 */
	public void setDataList(List<PhotoInfoModel> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count includes the placeholder at index 0, so an empty list shows not even the add
		// button.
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
			convertView = inflater.inflate(R.layout.adapter_photo_item, parent, false);
			holder = new ViewHolder();
			holder.imageIv = (ImageView) convertView.findViewById(R.id.item_photo_image_iv);
			holder.delIv = (ImageView) convertView.findViewById(R.id.item_photo_del_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the index decides what is shown, so whatever model sits at index 0 is never
		// displayed.
		if (position == 0) {
			// 添加图片按钮
			holder.imageIv.setImageResource(R.drawable.photo_add);
			// The delete mark is set in both branches because a recycled cell may come from the
			// other kind of cell.
			holder.delIv.setVisibility(View.GONE);
		} else {
			// 已选图片，带删除标记
			bitmapHelper.displayFromLocal(holder.imageIv, dataList.get(position).getImagePath());
			holder.delIv.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView imageIv;
		ImageView delIv;
	}
}
