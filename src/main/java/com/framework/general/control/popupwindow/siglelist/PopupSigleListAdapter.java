/*
 * Supplies a list of id/name items to an AdapterView and shows each name in a plain TextView built
 * in code. The position doubles as the item id. The list is kept by reference, so changes made to
 * it appear after notifyDataSetChanged.
 */
package com.framework.general.control.popupwindow.siglelist;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 单选列表弹窗的数据源：每行一个名称
 */
public class PopupSigleListAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<PopupSigleListModel> listData;
	
	public PopupSigleListAdapter(Context context, ArrayList<PopupSigleListModel> listData)
	{
		this.context = context;
		this.listData = listData;
	}
	
	@Override
	public int getCount()
	{
		return listData.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return listData.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is a row this adapter made earlier, so the cast holds. Only new views are
		// styled, because reused ones already are.
		TextView textView = (TextView) convertView;
		if(textView == null)
		{
			// 10 dp converted to pixels; at a density of 2.0 this is 20 px.
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
			textView = new TextView(context);
			textView.setPadding(padding, padding, padding, padding);
			// setTextSize with a single argument uses sp units.
			textView.setTextSize(16);
			textView.setTextColor(Color.BLACK);
		}
		textView.setText(listData.get(position).getName());
		return textView;
	}
}
