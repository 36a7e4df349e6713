package com.framework.general.control.progress.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.framework.general.R;

/**
 * Circular progress ring: a grey disc, a swept gradient wedge from startAngle covering
 * progressAngle degrees, a centre disc on top and optional bold centre text.
 */
public class ProgressShadeControl extends View {
	
	private int viewWidth ;
	private int viewHeight ;
	private float centerXPoint ;
	private float centerYPoint ;
	private float outerRadius ;
	private float innerRadius ;
	private float dx ;
	private float dy ;
	private float startPointX ;
	private float startPointY ;
	private float markPointX ;
	private float markPointY ;
	private float leftBound ;
	private float rightBound ;
	private float topBound ;
	private float bottomBound ;
	private RectF rect;
	private int progressPercent ;
	private int currentProgress ;
	private Bitmap progressMark ;
	private Bitmap progressMarkPressed ;
	
	private float progressBarWidth ;
	private int startAngle ;
	private int progressAngle = 0;
	private int[] progressColors ;

	private String centerText ; 
	private int centerTextColor ;
	private float centerTextSize ;
	private int progressBgColor ;
	private int centerBgColor ;

	private int maxProgress ;
	/**
	 * Touches count as hits when their distance from the centre lies within this many pixels
	 * outside outerRadius or inside innerRadius.
	 */
	private float adjustmentFactor =100.0f ; // use to adjust touch sensitivity	
	private boolean IS_PRESSED = false; // true when Marker is pressed
	private boolean CALLED_FROM_ANGLE = false; // true when ProgressAngle is called
	private boolean SHOW_SEEKBAR = false; // true when SeekBar needs to be shown
	private boolean showCenterText ; // true when Show Center Text
	
	private OnSeekChangeListener mListener ;
	private Paint shadePaint ;	
	private Paint centerPaint ;	
	private Paint progressPaint ;	
	private Paint centerTextPaint ;	
		

	
	// constructor to initialize paints and resources
	public ProgressShadeControl(Context context) {
		this(context, null);
	}
	// constructor to initialize paints and resources
	@SuppressWarnings("deprecation")
	public ProgressShadeControl(Context context, AttributeSet attributesSet) {
		this(context, attributesSet, 0);
	}
	// constructor to initialize paints and resources
	@SuppressWarnings("deprecation")
	public ProgressShadeControl(Context context, AttributeSet attributesSet,
			int defStyle) {
		super(context, attributesSet, defStyle);
		// 270 degrees in canvas terms points straight up, so progress grows clockwise from twelve
		// o'clock.
		startAngle = 270;
		progressBarWidth = 5 ;
		// The first and last colours match so the gradient has no visible seam where the sweep
		// wraps from 360 back to 0.
		progressColors = new int[]{Color.rgb(255, 211, 0), Color.GREEN,
		Color.rgb(0x31, 0x9E, 0xD4), Color.rgb(255, 211, 0)};
		
		maxProgress = 100;
		adjustmentFactor = 100.0f;
		IS_PRESSED = false; // true when Marker is pressed
		CALLED_FROM_ANGLE = false; // true when ProgressAngle is called
		SHOW_SEEKBAR = false; // true when SeekBar needs to be shown

		rect = new RectF() ;
		mListener = new OnSeekChangeListener() {
		
			
			public void onProgressChange(ProgressShadeControl view, int newProgress) {
				
				
			}
		}; 
		
		shadePaint = new Paint();		
		centerPaint = new Paint();		
		progressPaint = new Paint();		
		centerTextPaint = new Paint();	
				
		shadePaint.setAntiAlias(true);
		centerPaint.setAntiAlias(true);
		progressPaint.setAntiAlias(true);
		centerTextPaint.setAntiAlias(true);
		
		shadePaint.setStyle(Paint.Style.FILL);
		
		// Attribute values override the defaults set above; progressBarWidth and maxProgress are
		// read again here.
		TypedArray mTypedArray = context.obtainStyledAttributes(attributesSet,
				R.styleable.ProgressShadeControl);

		progressBgColor = mTypedArray.getColor(
				R.styleable.ProgressShadeControl_progressBgColor,
				Color.GRAY);
		
		centerBgColor = mTypedArray.getColor(
				R.styleable.ProgressShadeControl_centerBgColor,
				Color.WHITE);
		
		centerTextColor = mTypedArray.getColor(
				R.styleable.ProgressShadeControl_centerTextColor,
				Color.GREEN);
		
		centerTextSize = mTypedArray.getDimension(
				R.styleable.ProgressShadeControl_centerTextSize,
				15);
		
		progressBarWidth = mTypedArray.getDimension(
				R.styleable.ProgressShadeControl_progressBarWidth,
				5);
		
		maxProgress = mTypedArray.getInteger(
				R.styleable.ProgressShadeControl_maxProgress,
				100);

		showCenterText = mTypedArray.getBoolean(
				R.styleable.ProgressShadeControl_showCenterText,
				true);
		
		// The TypedArray must be recycled after the last read; reading from it afterwards is not
		// allowed.
		mTypedArray.recycle();
	
		
		
		// initialize Bitmap.

		initDrawable();

	
	}
	
	/**
	 * routine to initialize the drawables
	 */
	public void initDrawable() {

		
	}
	
	/**
	 * Interface definition for a callback to be invoked when the progress
	 * level is changed.
	 */
	public interface OnSeekChangeListener {
		/**
		 * Notification that the progress level has changed.
		 */
		public void onProgressChange(ProgressShadeControl view,
				int newProgress);
	}
	
	/**
	 * responsible for initial size (Height and Width) of the View Control
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	/**
	 * onDraw is called for creating the looks of the View.
	 */
	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {

		
		// Geometry is recomputed on every draw, so size changes need no separate handler, and the
		// marker point is reset to the top of the ring each time.
		viewWidth = getWidth();
		viewHeight = getHeight();
		int diameter ;
		
		// The ring uses the smaller side, so it fits a non-square view; e.g. 300x200 gives
		// diameter 200 and outerRadius 100.
		diameter = viewWidth > viewHeight ? viewHeight : viewWidth ;
		
		// Integer division: an odd size such as 201 gives a centre of 100, not 100.5.
		centerXPoint = (viewWidth / 2) ;
		centerYPoint = (viewHeight / 2) ;
		outerRadius = (diameter / 2);
		// The centre disc below is drawn with radius innerRadius minus progressBarWidth, so the
		// visible ring is twice progressBarWidth thick; e.g. outerRadius 100 and width 5 leave a
		// disc of radius 90.
		innerRadius = (outerRadius - progressBarWidth);
		
		leftBound = (centerXPoint - outerRadius);
		rightBound = (centerXPoint + outerRadius);
		topBound = (centerYPoint - outerRadius);
		bottomBound = (centerYPoint + outerRadius);
		startPointX = centerXPoint;
		startPointY = (centerYPoint - outerRadius);
		markPointX = startPointX;
		markPointY = startPointY;
		rect.set(leftBound, topBound, rightBound, bottomBound);
		
		// Progress Paint
		progressPaint.setStrokeWidth(15.0f);
		progressPaint.setColor(progressBgColor);
		canvas.drawCircle(centerXPoint, centerYPoint, outerRadius, progressPaint);
		
		// Shader
		SweepGradient shader = new SweepGradient(centerXPoint, centerYPoint, progressColors, null);
		Matrix matrix = new Matrix();
		// SweepGradient starts at three o'clock; rotating by -90 degrees moves its first colour to
		// twelve o'clock, matching startAngle 270.
		matrix.setRotate(-90, centerXPoint ,centerYPoint) ;
		shader.setLocalMatrix(matrix);
		shadePaint.setShader(shader);
		shadePaint.setStrokeWidth(25.0f);
		
		// Arc
		canvas.drawArc(rect, startAngle, progressAngle, true, shadePaint);

		// Center Circle
		centerPaint.setStrokeWidth(15.0f);
		centerPaint.setColor(centerBgColor);
		canvas.drawCircle(centerXPoint, centerYPoint, (innerRadius - progressBarWidth), centerPaint);
		
		
		// Draw text inside the circle
		centerText = centerText == null ? "" : centerText;
		if(centerText.length() != 0 && showCenterText) {
			// Center Text
			centerTextPaint.setStrokeWidth(0);
			centerTextPaint.setColor(centerTextColor);
			centerTextPaint.setTextSize(centerTextSize);
			centerTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
			float widthSize = centerTextPaint.measureText(centerText);
			
			// Adding a third of the text size to the baseline roughly centres the glyphs
			// vertically.
			canvas.drawText(centerText, centerXPoint - widthSize/2, centerYPoint + (centerTextSize / 3), centerTextPaint);		
		}
		
		
		super.onDraw(canvas);

	}

	/**
	 * draw the SeekBar Marker on the correct position
	 * 
	 * @param canvas
	 */
	public void drawMarkerAtProgress(Canvas canvas) {


		// Both bitmaps are used without a null check, so they must be assigned before this is
		// called.
		if (IS_PRESSED) {
			canvas.drawBitmap(progressMarkPressed, dx, dy, null);

		} else {
			canvas.drawBitmap(progressMark, dx, dy, null);

		}
	}

	/**
	 * gets the X co-ordinate of the Marker using the Angle
	 * 
	 * @return
	 */
	public float getXFromAngle() {

		// The larger of the two marker widths is used so both marker images share one anchor
		// point.
		int markWidth, markPressWidth, maxMarkWidth;

		markWidth = progressMark.getWidth();
		markPressWidth = progressMarkPressed.getWidth();
		maxMarkWidth = markWidth > markPressWidth ? markWidth : markPressWidth;

		return (markPointX - maxMarkWidth / 2);
	}

	/**
	 * gets the Y co-ordinate of the Marker using the Angle
	 * 
	 * @return
	 */
	public float getYFromAngle() {

		int markHeight, markPressHeight, maxMarkHeight;

		markHeight = progressMark.getHeight();
		markPressHeight = progressMarkPressed.getHeight();
		maxMarkHeight = markHeight > markPressHeight ? markHeight
				: markPressHeight;

		return (markPointY - maxMarkHeight / 2);
	}

	/**
	 * Returns the current progress angle
	 * 
	 * @return
	 */
	public int getProgressAngle() {
		return progressAngle;
	}


	/**
	 * Use for setting ProgressAngle manually. When using the function from
	 * user end....you need to call the function .invalidate() as well to call
	 * the redraw
	 * 
	 * @param progressAngle
	 */
	public void setProgressAngle(int progressAngle) {
		// Percent and current progress are derived from the angle; e.g. 90 degrees with
		// maxProgress 200 gives 25 percent and progress 50.
		this.progressAngle = progressAngle;
		float  progressPercent = ((float) this.progressAngle / 360.0f * 100.0f);
		float currentProgress = progressPercent / 100.0f * getMaxProgress() ;
		
		setProgressPercent(Math.round(progressPercent));
		// Set just before setCurrentProgress so that it does not convert the progress back into an
		// angle and call this method again.
		CALLED_FROM_ANGLE = true;
		setCurrentProgress(Math.round(currentProgress)); 
		
	}

	/**
	 * Use for setting Listener for receiving events on the SeekBar
	 * 
	 * @param listener
	 */
	public void setSeekBarChangeListener(OnSeekChangeListener listener) {
		this.mListener = listener;
	}

	/**
	 * Use for getting Listener for receiving events on the SeekBar
	 * 
	 * @return
	 */
	public OnSeekChangeListener getSeekBarChangeListener() {
		return mListener;
	}

	/**
	 * Use for getting the maximum progress attainable on the SeekBar.
	 * 
	 * @return
	 */
	public int getMaxProgress() {
		return maxProgress;
	}

	/**
	 * Use for setting maximum progress on the SeekBar when working with
	 * currentProgress.
	 * 
	 * @param maxProgress
	 */
	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	/**
	 * Use for getting current progress on the SeekBar.
	 * 
	 * @return
	 */
	public int getCurrentProgress() {
		return currentProgress;
	}

	/**
	 * Use for setting current progress on the SeekBar when working with
	 * currentProgress.
	 * 
	 * @param currentProgress
	 */
	public void setCurrentProgress(int currentProgress) {

		// Infinite loops are checked
		if (this.currentProgress != currentProgress) {// When we need to change
														// the progress

			this.currentProgress = currentProgress;

			// Integer arithmetic truncates: progress 33 of 100 gives 33 percent and 118 degrees,
			// not 118.8. A maxProgress of 0 throws ArithmeticException here.
			if (!CALLED_FROM_ANGLE) {// call from User Function
				/*
				 * This is done as when the user sets progress from there end,
				 * REcalculation of Angle needs to take place and vice-versa
				 */
				int progressPercent ;
				
				progressPercent = this.currentProgress * 100 / maxProgress ;
				this.progressAngle = progressPercent * 360 / 100;
				
				setProgressPercent(progressPercent);				
				
			}

			// The listener is notified only when the progress value actually changes; the default
			// listener does nothing.
			mListener.onProgressChange(this, getCurrentProgress());

		}
		// Cleared whether or not the value changed, so a later direct call to setCurrentProgress
		// recalculates the angle again.
		CALLED_FROM_ANGLE = false;

	}

	/**
	 * gets the Percentage completed of the Circular seekbar
	 * 
	 * @return
	 */
	public int getProgressPercent() {
		return progressPercent;
	}

	/**
	 * sets the Percentage completed of the Circular seekbar
	 * 
	 * @param progress
	 */
	public void setProgressPercent(int progress) {
		this.progressPercent = progress;
	}

	/**
	 * Use for setting Color of the Progress bar when the Progress bar is being
	 * updated from outside the class
	 * 
	 * @param ringBackgroundColor
	 */
	public void setRingBackgroundColor(int ringBackgroundColor) {
		this.progressBgColor = ringBackgroundColor;
	}

	/**
	 * Use for setting Background Color of the SeekBar when the background is
	 * being updated from outside the class
	 * 
	 * @param backGroundColor
	 */
	public void setBackGroundColor(int backGroundColor) {
		this.centerBgColor = backGroundColor;
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float touch_x, touch_y;

		touch_x = event.getX();
		touch_y = event.getY();

		// Stops parent views such as scroll containers from taking over the drag while the ring is
		// touched.
		getParent().requestDisallowInterceptTouchEvent(true);

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			moved(touch_x, touch_y, false);
			break;

		// Lifting the finger never changes progress; it only releases the pressed state.
		case MotionEvent.ACTION_UP:
			moved(touch_x, touch_y, true);
			break;

		case MotionEvent.ACTION_MOVE:
			moved(touch_x, touch_y, false);
			break;

		default:
			break;
		}

		// Every touch event is consumed, including those outside the ring.
		return true;

	}

	@SuppressWarnings("null")
	private void moved(float touch_x, float touch_y, boolean isUp) {

		double powWidth;
		double powHeight;
		double angle;
		float distance;

		powWidth = Math.pow((touch_x - centerXPoint), 2.0);
		powHeight = Math.pow((touch_y - centerYPoint), 2.0);
		distance = (float) Math.sqrt(powWidth + powHeight);

		if (distance < (outerRadius + adjustmentFactor)
				&& distance > (innerRadius - adjustmentFactor) && !isUp) {

			IS_PRESSED = true;

			/*
			 * This is used to set the Marker position
			 */
			markPointX = (float) (centerXPoint + outerRadius
					* Math.cos(Math.atan2(touch_x - centerXPoint, centerYPoint
							- touch_y) - Math.PI / 2));

			markPointY = (float) (centerYPoint + outerRadius
					* Math.sin(Math.atan2(touch_x - centerXPoint, centerYPoint
							- touch_y) - Math.PI / 2));

			// convert radians to angle in degrees.
			angle = Math.toDegrees(Math.atan2(touch_x - centerXPoint,
					centerYPoint - touch_y));

			// atan2 returns -180 to 180 degrees; adding 360 and taking the remainder maps it to 0
			// to 360, so a touch left of the centre gives 270.
			angle = (float) (angle + 360) % 360;

			if (angle < 0) {
				angle = (float) (angle + 2 * Math.PI);
			}

			// The angle is applied, and the ring redrawn, only while the finger is inside the
			// widened ring band.
			this.setProgressAngle(Math.round((float) angle));

			invalidate();

		} else {

			IS_PRESSED = false;
			invalidate();
		}

	}

	/**
	 * used when the object is required to call the hideSeekBar() and then the
	 * showSeekBar()
	 */
	public void ShowSeekBar() {
		this.SHOW_SEEKBAR = true;
	}

	/**
	 * used when the object is required to call the hideSeekBar() and then the
	 * showSeekBar()
	 */
	public void hideSeekBar() {
		this.SHOW_SEEKBAR = false;
	}

	/**
	 * Used for getting the increased Sensitivity or less sensitivity when
	 * traversig through the SeekBar
	 * 
	 * @return
	 */
	public float getAdjustmentFactor() {
		return this.adjustmentFactor;
	}

	/**
	 * Used for setting the increased Sensitivity or less sensitivity when
	 * traversig through the SeekBar NOTE : HIGHER VALUES MENAS YOU HAVE TO MOVE
	 * FARTER AWAY FROM THE SEEKBAR inorder to get indicate a touch.
	 * 
	 * @param adjustmentFactor
	 */
	public void setAdjustmentFactor(float adjustmentFactor) {
		this.adjustmentFactor = adjustmentFactor;
	}

	/**
	 * @param centerText
	 *            the text to set
	 */
	public void setCenterText(String centerText) {
		this.centerText = centerText;
		postInvalidate();
	}

	/**
	 * @return the centerTextColor
	 */
	public int getCenterTextColor() {
		return centerTextColor;
	}

	/**
	 * @param centerTextColor the centerTextColor to set
	 */
	public void setCenterTextColor(int centerTextColor) {
		this.centerTextColor = centerTextColor;
	}

	/**
	 * @return the centerTextSize
	 */
	public float getCenterTextSize() {
		return centerTextSize;
	}

	/**
	 * @param centerTextSize the centerTextSize to set
	 */
	public void setCenterTextSize(int centerTextSize) {
		this.centerTextSize = centerTextSize;
	}

	/**
	 * @param progressColors the progressColors to set
	 */
	public void setProgressColors(int[] progressColors) {
		this.progressColors = progressColors;
	}

	/**
	 * @return the progressBarWidth
	 */
	public float getProgressBarWidth() {
		return progressBarWidth;
	}

	/**
	 * @param progressBarWidth the progressBarWidth to set
	 */
	public void setProgressBarWidth(float progressBarWidth) {
		this.progressBarWidth = progressBarWidth;
	}

	/**
	 * @return the progressBgColor
	 */
	public int getProgressBgColor() {
		return progressBgColor;
	}

	/**
	 * @param progressBgColor the progressBgColor to set
	 */
	public void setProgressBgColor(int progressBgColor) {
		this.progressBgColor = progressBgColor;
	}

	/**
	 * @return the centerBgColor
	 */
	public int getCenterBgColor() {
		return centerBgColor;
	}

	/**
	 * @param centerBgColor the centerBgColor to set
	 */
	public void setCenterBgColor(int centerBgColor) {
		this.centerBgColor = centerBgColor;
	}

	public int[] getProgressColors() {
		return progressColors;
	}

		
}
