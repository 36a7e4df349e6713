/*
 * Makes a GridView measure to the full height of all its rows instead of scrolling, so it can sit
 * inside a ScrollView.
 */
package com.framework.general.control.gridview.noscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：按全部内容高度测量，可放在ScrollView中
 */
public class GridViewNoScrollControl extends GridView
{
	public GridViewNoScrollControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
		// bits store the mode. Using it with AT_MOST lets the grid grow as tall as its content.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
