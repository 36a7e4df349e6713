/*
 * Builds a row of tabs and a ViewPager from a map of titles to page views. setupLayout creates one
 * tab per entry in the map's iteration order, so a LinkedHashMap keeps the order the caller
 * intended. Tab i and page i share an index, which both the tab click handlers and the page-change
 * listener rely on. markTab colors the selected tab and shows its underline.
 */
package com.framework.general.control.viewpager.tabindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.general.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选项卡 + ViewPager：每个键一个选项卡，点击选项卡或左右滑动切换页面
 */
public class ViewPagerTabIndicatorControl extends LinearLayout
{
	private static final int COLOR_SELECTED = Color.rgb(0x33, 0x99, 0xFF);
	private static final int COLOR_NORMAL = Color.DKGRAY;
	
	private LinearLayout tabHost;
	private ViewPager viewPager;
	/**
	 * tabList and pageList always have the same length and order.
	 */
	private List<View> tabList = new ArrayList<View>();
	private List<View> pageList = new ArrayList<View>();
	
	public ViewPagerTabIndicatorControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context)
	{
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.control_viewpager_tabindicator_layout, this, true);
		tabHost = (LinearLayout) findViewById(R.id.tab_host);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// Both swipes and setCurrentItem lead here, so the highlighted tab follows either one.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				markTab(position);
			}
		});
	}
	
	public void setupLayout(Map<String, View> views)
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Clearing first lets setupLayout be called again with a new map.
		tabHost.removeAllViews();
		tabList.clear();
		pageList.clear();
		
		for(Map.Entry<String, View> entry : views.entrySet())
		{
			// The index is read before the tab is added, so the first tab gets 0. The final copy
			// is what the click listener captures.
			final int index = tabList.size();
			View tab = inflater.inflate(R.layout.control_viewpager_tabindicator_item, tabHost, false);
			((TextView) tab.findViewById(R.id.indicator_text)).setText(entry.getKey());
			tab.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					viewPager.setCurrentItem(index);
				}
			});
			tabHost.addView(tab);
			tabList.add(tab);
			pageList.add(entry.getValue());
		}
		
		// Each call sets a new adapter, which rebuilds all pages.
		viewPager.setAdapter(new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				return pageList.size();
			}
			
			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				// Each page view is its own key object.
				return view == object;
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				// A view can have only one parent, so each page View must not already be attached
				// elsewhere or appear twice in the map.
				container.addView(pageList.get(position));
				return pageList.get(position);
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{
				container.removeView((View) object);
			}
		});
		// Highlights the tab for the page shown right after setAdapter.
		markTab(viewPager.getCurrentItem());
	}
	
	// 标记当前选项卡：文字变色并显示下划线
	private void markTab(int position)
	{
		for(int i = 0; i < tabList.size(); i++)
		{
			View tab = tabList.get(i);
			((TextView) tab.findViewById(R.id.indicator_text)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
			tab.findViewById(R.id.bottom_line).setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
