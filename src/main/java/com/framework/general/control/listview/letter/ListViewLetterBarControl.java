/*
 * Draws the 27 entries of LETTERS in rows of equal height and maps the touch position to a row.
 * While a finger is down, each change of row updates choose, calls the listener once and shows the
 * letter in the optional TextView. Lifting or cancelling the touch clears the highlight and hides
 * that view. choose is shared between the touch handler and onDraw, and the view is redrawn after
 * every event.
 */
package com.framework.general.control.listview.letter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母导航栏：竖排A-Z和#，触摸时回调所选字母，并在提示框中放大显示
 */
public class ListViewLetterBarControl extends View
{
	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };
	
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private TextView textDialog;
	// 当前选中的字母序号，-1为未选中
	private int choose = -1;
	private Paint paint = new Paint();
	
	public ListViewLetterBarControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void setTextView(TextView textDialog)
	{
		this.textDialog = textDialog;
	}
	
	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener)
	{
		this.onTouchingLetterChangedListener = listener;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int width = getWidth();
		float itemHeight = (float) getHeight() / LETTERS.length;
		paint.setAntiAlias(true);
		// The text size is 80% of the smaller of the row height and the bar width, so letters fit
		// in both directions.
		paint.setTextSize(Math.min(itemHeight * 0.8f, width * 0.8f));
		for(int i = 0; i < LETTERS.length; i++)
		{
			paint.setColor(i == choose ? Color.rgb(0x33, 0x99, 0xFF) : Color.DKGRAY);
			paint.setFakeBoldText(i == choose);
			float x = (width - paint.measureText(LETTERS[i])) / 2;
			// Centers the text vertically in row i. Because ascent is negative, (itemHeight -
			// ascent - descent) / 2 puts the middle of the glyphs at the middle of the row.
			float y = itemHeight * i + (itemHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Maps y to a row. With a height of 540, each of the 27 rows is 20 px, so y = 45 gives 45
		// / 540 * 27 = 2.25, which is row 2 ("C"). The clamp keeps drags above or below the bar on
		// "A" or "#".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		
		if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			// 松开：恢复背景，隐藏提示框
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			if(textDialog != null)
			{
				textDialog.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			setBackgroundColor(0x40000000);
			// Only a change of row notifies, so sliding within one row calls the listener once.
			if(index != choose)
			{
				choose = index;
				if(onTouchingLetterChangedListener != null)
				{
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
				}
				if(textDialog != null)
				{
					textDialog.setText(LETTERS[index]);
					textDialog.setVisibility(View.VISIBLE);
				}
			}
		}
		invalidate();
		// Returning true for every event, including the first down, keeps the rest of the gesture
		// coming to this view.
		return true;
	}
	
	public interface OnTouchingLetterChangedListener
	{
		public void onTouchingLetterChanged(String s);
	}
}
