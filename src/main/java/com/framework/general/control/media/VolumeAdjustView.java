/*
 * Vertical volume bar with 15 steps drawn as stacked line images, gray at the top for the unset
 * part and pink below for the current level. It reads the music stream volume when created, maps a
 * touch's y position to a level and reports each change to an optional listener; this class itself
 * only draws and reports.
 */
package com.framework.general.control.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.framework.general.R;

public class VolumeAdjustView extends View
{
	/**
	 * Used to scale touch positions to levels; the view's real measured height is not consulted.
	 */
	public static final int VIEW_HEIGHT = 163;
	
	public static final int VIEW_WIDTH = 44;

	public VolumeAdjustView(Context context)
	{
		super(context);
		this.context = context;
		init();
	}

	
	public VolumeAdjustView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init();
	}

	public VolumeAdjustView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private Context context;
	private Bitmap pinkLineBitmap;
	private Bitmap grayLineBitmap;
	private int index; 
	private int bitmapWidth = 0;
    private int bitmapHeight = 0;
    
    /**
     * Vertical spacing between lines; line i starts at i * 11 pixels.
     */
    private static final int ITEM_HEIGHT = 11;
    
    

	private void init()
	{
		pinkLineBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.control_media_sound_line_pink);
		grayLineBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.control_media_sound_line_gray);
		
		bitmapWidth = pinkLineBitmap.getWidth();
		bitmapHeight = pinkLineBitmap.getHeight();

		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Runs before any listener can be set, so the starting volume is never reported; a
		// starting volume of 0 also equals the default index, so it changes nothing.
		setCurrentVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	public void setOnVolumeChangeListener(OnVolumeChangedListener listener)
	{
		onVolumeChangedListener = listener;
	}

	private void setCurrentVolume(int i)
	{
		// Clamps to 0..15; the listener fires only on an actual change, but the view redraws every
		// time.
		if (i > 15)
			i = 15;
		else if (i < 0)
			i = 0;
		if (index != i)
		{
			index = i;
			if (onVolumeChangedListener != null)
				onVolumeChangedListener.setCurrentVolume(index);
		}
		invalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int y = (int)event.getY();
		// Top of the view is loudest. Example: y = 81 gives 15 * 81 / 163 = 7 (integer division),
		// so level 8; y = 0 gives 15; touches below or above the bar are clamped.
		int currentVolumeIndex = 15 * y / VIEW_HEIGHT;
		
		setCurrentVolume((15 - currentVolumeIndex));
		return true;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas)
	{
		
		// j gray lines fill rows 0..j-1 and pink lines fill j..14; for index 10, rows 0-4 are gray
		// and 5-14 pink.
		int j = 15 - index;
		
		Rect r1 = new Rect(0, 0, bitmapWidth, bitmapHeight);
		Rect r2;
		int i;
		for (i = 0; i != j; i++)
		{
			r2 = new Rect(0, i * ITEM_HEIGHT, bitmapWidth, i * ITEM_HEIGHT + bitmapHeight);
			canvas.drawBitmap(grayLineBitmap, r1, r2, null);
		}

		for (i = j; i != 15; i++)
		{
			r2 = new Rect(0, i * ITEM_HEIGHT, bitmapWidth, i * ITEM_HEIGHT + bitmapHeight);
			canvas.drawBitmap(pinkLineBitmap, r1, r2, null);
		}
		super.onDraw(canvas);
	}
	
	private OnVolumeChangedListener onVolumeChangedListener;
	
	public interface OnVolumeChangedListener
	{
		public abstract void setCurrentVolume(int i);
	}
}
