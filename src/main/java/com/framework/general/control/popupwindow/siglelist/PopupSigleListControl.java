/*
 * Drop-down popup listing id/name items that hands the tapped item's id and name to a listener.
 * One instance is shared per context through getInstance; callers set the data and listener, then
 * call showPopupWindowAsDropDown, which inflates a new layout and adapter on each show. The popup
 * does not take focus but closes on touches outside it.
 */
package com.framework.general.control.popupwindow.siglelist;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.framework.general.R;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class PopupSigleListControl extends PopupWindow implements AdapterView.OnItemClickListener
{
	private Context context;
	private PopupSigleListAdapter adapter;
	
	private ArrayList<PopupSigleListModel> listData;
	
	private LinearLayout contentLayout;
	private ListView listView;
	
	private OnListItemSelectedListener selectedListener;
	
	private static PopupSigleListControl popupWindow;
	
	private PopupSigleListControl(Context context)
	{
		this.context = context;
	}
	
	 /**
	  * One popup is shared while calls come from the same context; a call from another context makes a new one.
	  */
	 public synchronized static PopupSigleListControl getInstance(Context context)
	 {
		 if(popupWindow==null||popupWindow.context!=context)
		 {
			 popupWindow = new PopupSigleListControl(context);
			 popupWindow.setFocusable(false);
			 popupWindow.setOutsideTouchable(true);
			 // An empty background is set because outside-touch dismissal depends on the popup
			 // having a background drawable.
			 popupWindow.setBackgroundDrawable(new BitmapDrawable());
		 }
		 
		 return popupWindow;
	 }
	
	public void setDataSource(ArrayList<PopupSigleListModel> listData)
	{
		this.listData = listData;
	}
	
	public void setOnListItemSelectedListener(OnListItemSelectedListener selectedListener)
	{
		this.selectedListener = selectedListener;
	}
	
	/**
	 * Call setDataSource first, since the adapter is built from listData here.
	 */
	public void showPopupWindowAsDropDown(View triggerView,int width, int height)
	{
		contentLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.control_popupwindow_siglelist,null);
		listView = (ListView) contentLayout.findViewById(R.id.popupwindow_siglelist_list);
		
		adapter = new PopupSigleListAdapter(this.context,listData);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		// Configures the static instance, which is this one whenever the object came from
		// getInstance.
		popupWindow.setContentView(contentLayout);
		popupWindow.setWidth(width);
		popupWindow.setHeight(height);
		
		// Placed 5 pixels right and 1 pixel below the trigger view's bottom-left corner.
		popupWindow.showAsDropDown(triggerView,5,1);
		popupWindow.update();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The listener must be set before any tap, or this throws; the popup stays open after a
		// selection.
		selectedListener.onSelected(listData.get(position).getId(),listData.get(position).getName());
	}
	
	public interface OnListItemSelectedListener
	{
		public abstract void onSelected(String id, String name);
	}
}
