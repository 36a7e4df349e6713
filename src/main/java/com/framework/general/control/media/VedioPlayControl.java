/*
 * Extends VideoView so that its own prepared listener is always installed. That listener records
 * the video's pixel size and then passes the player to any listener the caller supplied.
 * setVideoScale resizes the view, not the video.
 */
package com.framework.general.control.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * 视频播放视图：可设置显示大小，并记下已准备视频的宽高
 */
public class VedioPlayControl extends VideoView
{
	private int videoWidth = 0;
	private int videoHeight = 0;
	
	public VedioPlayControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Installs the size-recording wrapper even if the caller never sets a listener.
		setOnPreparedListener(null);
	}
	
	/**
	 * 设置视图的宽高（像素）并重新布局
	 */
	public void setVideoScale(int width, int height)
	{
		// The view needs layout params, so call this only after it has been inflated or added to a
		// parent.
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
		requestLayout();
	}
	
	/**
	 * 视频准备好后记下宽高，再交给调用方的监听器
	 */
	@Override
	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener)
	{
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				// Both sizes stay 0 until a video has been prepared.
				videoWidth = mp.getVideoWidth();
				videoHeight = mp.getVideoHeight();
				if(listener != null)
				{
					listener.onPrepared(mp);
				}
			}
		});
	}
	
	public int getVideoWidth()
	{
		return videoWidth;
	}
	
	public int getVideoHeight()
	{
		return videoHeight;
	}
}
