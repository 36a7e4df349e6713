/*
 * Adds pull-to-refresh and pull-up load-more to a ListView. The height of the header content
 * follows the finger. If the finger is released once that height is above the header's layout
 * height, the header stays at the layout height and onRefresh is called. The footer is shown while
 * load-more is enabled, and it calls onLoadMore on a tap or on an upward drag of more than 50 px
 * at the end of the list. refreshing and loading block repeat triggers until the owner calls
 * stopRefresh or stopLoadMore. lastY carries the previous raw y between move events, and -1 means
 * no gesture is in progress.
 */
package com.framework.general.control.listview.refreshable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.general.R;

/**
 * 下拉刷新、上拉加载的列表：位置0为下拉头部，末尾为加载更多底部
 */
public class ListViewRefreshableControl extends ListView
{
	// 手指移动距离与头部拉伸高度之比
	private static final float PULL_RATIO = 1.8f;
	// 上拉超过此距离（像素）松开即加载更多
	private static final int PULL_LOAD_DISTANCE = 50;
	
	private View headerContent;
	private TextView headerStateText;
	private TextView headerTimeText;
	private View headerProgress;
	/**
	 * This value is both the release threshold and the height shown while refreshing. The header
	 * layout must give the content a fixed height, because wrap_content would be read here as a
	 * negative value.
	 */
	private int headerHeight;
	
	private View footerContent;
	private TextView footerStateText;
	private View footerProgress;
	
	private boolean pullLoadEnable = false;
	private boolean refreshing = false;
	private boolean loading = false;
	
	private float lastY = -1;
	private float pullUpDistance = 0;
	
	private IXListViewListener listViewListener;
	
	public ListViewRefreshableControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		
		// 头部：高度由拉动距离决定，初始隐藏
		View header = inflater.inflate(R.layout.control_listview_refreshable_header, this, false);
		headerContent = header.findViewById(R.id.refresh_header_content);
		headerStateText = (TextView) header.findViewById(R.id.refresh_header_state_text);
		headerTimeText = (TextView) header.findViewById(R.id.refresh_header_lastupdate_text);
		headerProgress = header.findViewById(R.id.refresh_header_progressbar);
		headerHeight = headerContent.getLayoutParams().height;
		setHeaderHeight(0);
		// The header is added as a non-selectable item at position 0, which the
		// getFirstVisiblePosition() == 0 check relies on.
		addHeaderView(header, null, false);
		
		// 底部：仅在允许加载更多时显示
		View footer = inflater.inflate(R.layout.control_listview_refreshable_footer, this, false);
		footerContent = footer.findViewById(R.id.refresh_footer_content);
		footerStateText = (TextView) footer.findViewById(R.id.refresh_footer_state_text);
		footerProgress = footer.findViewById(R.id.refresh_footer_progressbar);
		footerContent.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startLoadMore();
			}
		});
		footerContent.setVisibility(View.GONE);
		// The footer is added once and stays the last item; only its content is hidden. That is
		// why getCount() - 1 refers to it.
		addFooterView(footer, null, false);
	}
	
	public void setXListViewListener(IXListViewListener listener)
	{
		this.listViewListener = listener;
	}
	
	public void setRefreshTime(String time)
	{
		headerTimeText.setText(getContext().getString(R.string.control_listview_header_last) + time);
	}
	
	public void setPullLoadEnable(boolean enable)
	{
		pullLoadEnable = enable;
		if(enable)
		{
			// Resets the footer to its idle text before showing it.
			setFooterState(false);
			footerContent.setVisibility(View.VISIBLE);
		}
		else
		{
			footerContent.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The listener's owner calls this once the new data has arrived. It collapses the header to 0
	 * at once, with no animation.
	 */
	public void stopRefresh()
	{
		refreshing = false;
		setHeaderHeight(0);
		headerProgress.setVisibility(View.GONE);
		headerStateText.setText(R.string.control_listview_header_down);
	}
	
	public void stopLoadMore()
	{
		loading = false;
		setFooterState(false);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// A move can arrive without a down seen here, so the first y that is seen starts the
		// tracking.
		if(lastY == -1)
		{
			lastY = ev.getRawY();
		}
		switch(ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pullUpDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header stretches by the finger distance divided by 1.8, so a 90 px drag grows it
			// by 50 px. Once the header is open, upward moves shrink it, and setHeaderHeight stops
			// it at 0.
			if(!refreshing && getFirstVisiblePosition() == 0
					&& (headerContent.getLayoutParams().height > 0 || deltaY > 0))
			{
				// 列表在顶部：拉伸头部
				setHeaderHeight((int) (headerContent.getLayoutParams().height + deltaY / PULL_RATIO));
				// The release hint appears only after the header passes its full layout height.
				headerStateText.setText(headerContent.getLayoutParams().height > headerHeight
						? R.string.control_listview_header_up : R.string.control_listview_header_down);
				// Keeps the list pinned at the top while the header grows.
				setSelection(0);
				// 已开始下拉：取消列表自身的触摸处理，松开时不再触发点击或长按
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			if(pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1 && deltaY < 0)
			{
				// 列表在底部：记录上拉距离
				pullUpDistance -= deltaY;
				// deltaY is negative when the finger moves up, so subtracting it adds distance.
				// Moves of 30 px and then 25 px give 55, which is past the 50 px limit.
				if(pullUpDistance > PULL_LOAD_DISTANCE)
				{
					footerStateText.setText(R.string.control_listview_footer_start);
				}
			}
			break;
		default:
			// Every action other than down and move ends the gesture, including up and cancel.
			lastY = -1;
			if(!refreshing && headerContent.getLayoutParams().height > 0)
			{
				// If the header was released past its full height, the refresh starts; otherwise
				// the header collapses to 0.
				if(headerContent.getLayoutParams().height > headerHeight)
				{
					startRefresh();
				}
				else
				{
					setHeaderHeight(0);
				}
			}
			else if(pullLoadEnable && !loading && pullUpDistance > PULL_LOAD_DISTANCE)
			{
				startLoadMore();
			}
			pullUpDistance = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	private void startRefresh()
	{
		refreshing = true;
		setHeaderHeight(headerHeight);
		headerProgress.setVisibility(View.VISIBLE);
		headerStateText.setText(R.string.control_listview_header_refreshing);
		if(listViewListener != null)
		{
			listViewListener.onRefresh();
		}
	}
	
	private void startLoadMore()
	{
		// The guard stops a footer tap and a drag from both starting a load.
		if(loading)
		{
			return;
		}
		loading = true;
		setFooterState(true);
		if(listViewListener != null)
		{
			listViewListener.onLoadMore();
		}
	}
	
	private void setHeaderHeight(int height)
	{
		ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
		// Negative heights, which come from dragging back up, are clamped to 0.
		lp.height = Math.max(0, height);
		headerContent.setLayoutParams(lp);
	}
	
	private void setFooterState(boolean isLoading)
	{
		footerProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		footerStateText.setText(isLoading ? R.string.control_listview_footer_loading : R.string.control_listview_footer_show);
	}
	
	/**
	 * Both callbacks run on the UI thread, from touch handling or a footer tap. The owner must
	 * call stopRefresh or stopLoadMore to allow the next trigger.
	 */
	public interface IXListViewListener
	{
		public void onRefresh();
		
		public void onLoadMore();
	}
}
