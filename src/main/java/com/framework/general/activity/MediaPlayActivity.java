/*
 * Plays one video in a landscape activity, with a bottom control bar, a top bar and a volume panel
 * laid over the VedioPlayControl as popup windows. onCreate starts playback. onPrepared then sizes
 * the video, fills in the duration label and starts the handler's progress loop, which posts
 * itself again every 100 ms. The same handler carries the delayed hide message, and callers pair
 * cancelDelayHide with hideControllerDelay so that one hide timer is normally pending at a time.
 * Gestures toggle scaling (double tap), bar visibility (single tap) and pause (long press), and
 * they share the isPaused, isFullScreen and isControllerShow flags with the buttons.
 */
package com.framework.general.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.framework.general.R;
import com.framework.general.control.media.VedioPlayControl;
import com.framework.general.control.media.VolumeAdjustView;

public class MediaPlayActivity extends Activity implements MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
	// 播放视频参数
	private static final int PROGRESS_CHANGED = 0;
	private static final int HIDE_CONTROLER = 1;
	/**
	 * Delay in milliseconds before the bars hide themselves; used by hideControllerDelay and when
	 * a seek-bar drag ends.
	 */
	private static final int TIME = 6868;
	/**
	 * Arguments for setVideoScale; they share numeric values with the message codes above but are
	 * never sent to the handler.
	 */
	private static final int SCREEN_FULL = 0;
	private static final int SCREEN_DEFAULT = 1;
	/**
	 * Position in milliseconds, saved in onPause and sought back to in onResume unless
	 * isChangedVideo is set.
	 */
	private int playedTime; // 暂停的时间
	/**
	 * Static, so shared by every instance; getScreenSize rewrites these on create and on each
	 * configuration change.
	 */
	private static int screenWidth = 0; // 屏幕的宽度
	private static int screenHeight = 0; // 屏幕的高度
	private static int controlHeight = 0; // 控制条的高度
	/**
	 * Starts true because the idle handler in onCreate shows the bar at full size.
	 */
	private boolean isControllerShow = true; // 控制条显示与否标志
	private boolean isPaused = false; // 是否是暂停状态
	private boolean isFullScreen = false; // 是否全屏
	private boolean isSilent = false; // 是否静音
	private boolean isSoundShow = false; // 音量调节面板显示与否
	/**
	 * When true the seek bar shows buffering and touch seeking is ignored; onError and
	 * onCompletion clear it.
	 */
	private boolean isOnline = false; // 是否网络视频
	/**
	 * When true, onResume skips restoring playedTime once and clears the flag.
	 */
	private boolean isChangedVideo = false; // 是否切换视频
	private int maxVolume = 0; // 音频最大值
	private int currentVolume = 0; // 当前音量

	private VedioPlayControl videoView = null;
	private SeekBar seekBar = null; // 进度条
	private TextView durationTextView = null; // 总时间
	private TextView playedTextView = null; // 当前播放到的时间
	private ImageButton playListImageButton = null; // 播放列表按钮
	private ImageButton previousImageButton = null; // 上一个按钮
	private ImageButton playImageButton = null; // 暂停/播放按钮
	private ImageButton nextImageButton = null; // 下一个按钮
	private ImageButton volumeImageButton = null; // 声音按钮
	private GestureDetector gestureDetector = null; // 手势识别
	private AudioManager audioManager = null; // 声音管理器

	private View controllerView = null; // 视频底部悬浮视图对象
	private PopupWindow controllerWindow = null; // 底部悬浮视窗对象

	private VolumeAdjustView volumeView = null; // 音量布局对象
	private PopupWindow volumeWindow = null; // 音量弹窗对象

	private View extralView = null; // 视频顶部悬浮视图对象
	private PopupWindow extralWindow = null; // 顶部悬浮视窗对象

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				// Position is in milliseconds, matching the seek bar maximum that onPrepared sets
				// from the duration.
				int position = MediaPlayActivity.this.videoView
						.getCurrentPosition();
				MediaPlayActivity.this.seekBar.setProgress(position);
				if (MediaPlayActivity.this.isOnline) {
					int percent = MediaPlayActivity.this.videoView
							.getBufferPercentage();
					// Multiplying before dividing keeps precision in integer math: max 200000 at
					// 40 percent gives 200000 * 40 / 100 = 80000.
					MediaPlayActivity.this.seekBar
							.setSecondaryProgress(MediaPlayActivity.this.seekBar
									.getMax() * percent / 100);
				} else {
					MediaPlayActivity.this.seekBar.setSecondaryProgress(0);
				}

				// For 3725000 ms: position becomes 3725, h = 1, m = 62 and then 62 % 60 = 2, s =
				// 5, giving "01:02:05".
				position /= 1000;
				// 获得小时
				int h = position / 60 / 60;
				// 获得分钟
				int m = position / 60;
				// 获得秒数
				int s = (position % 60);
				m = m % 60;
				MediaPlayActivity.this.playedTextView.setText(String.format(
						"%02d:%02d:%02d", h, m, s));
				// Posts itself again, so the label and bar keep updating until onDestroy removes
				// PROGRESS_CHANGED.
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100L);
				break;
			// 隐藏控制面板
			case HIDE_CONTROLER:
				MediaPlayActivity.this.hideController();
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_play);
		initView();
		// Showing the popups is deferred until the queue is idle so the anchor view has been laid
		// out and attached first. By then getScreenSize, called later in this method, has filled
		// screenWidth and controlHeight.
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
			@Override
			public boolean queueIdle() {
				if (MediaPlayActivity.this.controllerWindow != null
						&& MediaPlayActivity.this.videoView.isShown()) {
					MediaPlayActivity.this.controllerWindow.showAtLocation(
							MediaPlayActivity.this.videoView, Gravity.BOTTOM, 0,
							0);
					MediaPlayActivity.this.controllerWindow.update(0, 0,
							screenWidth, controlHeight);
				}
				if (MediaPlayActivity.this.extralWindow != null
						&& MediaPlayActivity.this.videoView.isShown()) {
					MediaPlayActivity.this.extralWindow.showAtLocation(
							MediaPlayActivity.this.videoView, Gravity.TOP, 0, 0);
					// The 25 px top offset matches showController's non-full-screen position.
					MediaPlayActivity.this.extralWindow.update(0, 25,
							screenWidth, 60);
				}
				// Returning false removes this idle handler after its first run.
				return false;
			}
		});
		getScreenSize();
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// maxVolume is the divisor in findAlphaFromSound.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// 手势监听，单击/双击
		this.gestureDetector = new GestureDetector(
				new GestureDetector.SimpleOnGestureListener() {
					// 双击
					public boolean onDoubleTap(MotionEvent e) {
						// The scale is chosen from the old flag value, and only then is the flag
						// flipped.
						if (MediaPlayActivity.this.isFullScreen) {
							MediaPlayActivity.this
									.setVideoScale(SCREEN_DEFAULT);
						} else {
							MediaPlayActivity.this.setVideoScale(SCREEN_FULL);
						}
						MediaPlayActivity.this.isFullScreen = MediaPlayActivity.this.isFullScreen ? false
								: true;
						// showController is called again so the top bar's offset (0 in full
						// screen, 25 otherwise) follows the new state.
						if (MediaPlayActivity.this.isControllerShow) {
							MediaPlayActivity.this.showController();
						}
						return true;
					}

					// 单击
					public boolean onSingleTapConfirmed(MotionEvent e) {
						// A tap shows the bars and schedules a hide, or cancels the pending hide
						// and hides them at once.
						if (!MediaPlayActivity.this.isControllerShow) {
							MediaPlayActivity.this.showController();
							MediaPlayActivity.this.hideControllerDelay();
						} else {
							MediaPlayActivity.this.cancelDelayHide();
							MediaPlayActivity.this.hideController();
						}
						return true;
					}

					public void onLongPress(MotionEvent e) {
						// Resuming lets the bars hide after the delay; pausing keeps them on
						// screen with no hide pending.
						if (MediaPlayActivity.this.isPaused) {
							MediaPlayActivity.this.videoView.start();
							MediaPlayActivity.this.playImageButton
									.setImageResource(R.drawable.draw_media_control_pause);
							MediaPlayActivity.this.cancelDelayHide();
							MediaPlayActivity.this.hideControllerDelay();
						} else {
							MediaPlayActivity.this.videoView.pause();
							MediaPlayActivity.this.playImageButton
									.setImageResource(R.drawable.draw_media_control_play);
							MediaPlayActivity.this.cancelDelayHide();
							MediaPlayActivity.this.showController();
						}
						MediaPlayActivity.this.isPaused = MediaPlayActivity.this.isPaused ? false
								: true;
					}
				});
		videoView
				.setVideoPath("http://media.example:9031/mse/resources/video/ff8080814d411087014d45ca54d6005f.mp4");
		// Turns on buffered-progress display and turns off touch seeking for this stream.
		isOnline = true;
		videoView.start();
	}

	/**
	 * Builds the popup contents. The list, previous and next buttons are given no click handler.
	 * The seek bar and labels come from controllerView, and only the video view comes from the
	 * activity layout.
	 */
	private void initView() {
		// =====播放控制面板=====
		controllerView = this.getLayoutInflater().inflate(
				R.layout.control_media_play_controller, null);
		controllerWindow = new PopupWindow(controllerView);
		durationTextView = (TextView) controllerView
				.findViewById(R.id.media_controller_total_tv);
		playedTextView = (TextView) controllerView
				.findViewById(R.id.media_controller_current_tv);
		playListImageButton = (ImageButton) controllerView
				.findViewById(R.id.media_controller_list_ibtn);
		playListImageButton.setOnClickListener(null);
		previousImageButton = (ImageButton) controllerView
				.findViewById(R.id.media_controller_previous_ibtn);
		previousImageButton.setOnClickListener(null);
		playImageButton = (ImageButton) controllerView
				.findViewById(R.id.media_controller_play_ibtn);
		// The pending hide is cancelled first. A resume schedules a fresh hide, while a pause
		// leaves the bars visible.
		playImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MediaPlayActivity.this.cancelDelayHide();
				if (MediaPlayActivity.this.isPaused) {
					MediaPlayActivity.this.videoView.start();
					MediaPlayActivity.this.playImageButton
							.setImageResource(R.drawable.draw_media_control_pause);
					MediaPlayActivity.this.hideControllerDelay();
				} else {
					MediaPlayActivity.this.videoView.pause();
					MediaPlayActivity.this.playImageButton
							.setImageResource(R.drawable.draw_media_control_play);
				}
				MediaPlayActivity.this.isPaused = MediaPlayActivity.this.isPaused ? false
						: true;
			}

		});
		nextImageButton = (ImageButton) controllerView
				.findViewById(R.id.media_controller_next_ibtn);
		nextImageButton.setOnClickListener(null);
		volumeImageButton = (ImageButton) controllerView
				.findViewById(R.id.media_controller_volume_ibtn);
		volumeImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MediaPlayActivity.this.cancelDelayHide();
				// isSoundShow is flipped after the branch. If the window is already showing while
				// the flag is false, the window is moved and resized instead of being shown again.
				if (MediaPlayActivity.this.isSoundShow) {
					MediaPlayActivity.this.volumeWindow.dismiss();
				} else {
					if (MediaPlayActivity.this.volumeWindow.isShowing()) {
						MediaPlayActivity.this.volumeWindow.update(
								15, 0, 44, 163);
					} else {
						MediaPlayActivity.this.volumeWindow.showAtLocation(
								MediaPlayActivity.this.videoView, Gravity.RIGHT
										| Gravity.CENTER_VERTICAL,
								15, 0);
						MediaPlayActivity.this.volumeWindow.update(15, 0, 44,
								163);
					}
				}
				MediaPlayActivity.this.isSoundShow = MediaPlayActivity.this.isSoundShow ? false
						: true;
				MediaPlayActivity.this.hideControllerDelay();
			}
		});
		// =====声音控制条=====
		this.volumeView = new VolumeAdjustView(this);
		// 音量监听
		volumeView
				.setOnVolumeChangeListener(new VolumeAdjustView.OnVolumeChangedListener() {

					@Override
					public void setCurrentVolume(int volume) {
						MediaPlayActivity.this.cancelDelayHide();
						MediaPlayActivity.this.updateVolume(volume);
						MediaPlayActivity.this.hideControllerDelay();
					}
				});
		// =====音量弹窗=====
		this.volumeWindow = new PopupWindow(volumeView);
		// =====播放顶部导航栏=====
		extralView = this.getLayoutInflater().inflate(
				R.layout.control_media_play_navigation, null);
		this.extralWindow = new PopupWindow(extralView);
		videoView = (VedioPlayControl) this.findViewById(R.id.vedio_play);
		videoView.setOnErrorListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		// 进度条
		this.seekBar = (SeekBar) controllerView
				.findViewById(R.id.media_controller_progress_sb);
		this.seekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onProgressChanged(SeekBar seekbar, int progress,
							boolean fromTouch) {
						// progress is in milliseconds because the seek bar maximum is the
						// duration.
						if (fromTouch && !MediaPlayActivity.this.isOnline) {
							MediaPlayActivity.this.videoView.seekTo(progress);
						}

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekbar) {
						// Stops the bars from hiding mid-drag; onStopTrackingTouch restarts the
						// timer.
						MediaPlayActivity.this.myHandler
								.removeMessages(HIDE_CONTROLER);
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						MediaPlayActivity.this.myHandler.sendEmptyMessageDelayed(
								HIDE_CONTROLER, TIME);
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Both bars are shown together by the idle handler, so the top bar is dismissed under the
		// bottom bar's check.
		if (this.controllerWindow.isShowing()) {
			this.controllerWindow.dismiss();
			this.extralWindow.dismiss();
		}
		if (this.volumeWindow.isShowing())
			this.volumeWindow.dismiss();
		// Ends the self-posting progress loop and any pending hide, so neither touches the player
		// after it stops.
		myHandler.removeMessages(PROGRESS_CHANGED);
		myHandler.removeMessages(HIDE_CONTROLER);
		if (videoView.isPlaying()) {
			videoView.stopPlayback();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The position is saved before pausing so onResume can seek back to it; on the first
		// resume it is still 0.
		playedTime = videoView.getCurrentPosition();
		videoView.pause();
		playImageButton.setImageResource(R.drawable.draw_media_control_pause);
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (!isChangedVideo) {
			videoView.seekTo(playedTime);
			videoView.start();
		} else {
			isChangedVideo = false;
		}

		if (videoView.isPlaying()) {
			playImageButton.setImageResource(R.drawable.draw_media_control_pause);
			isPaused = false;
			hideControllerDelay();
		}
		// Forces landscape whenever the activity resumes in another orientation.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go to the gesture detector first and fall back to the default handling only when
		// it does not consume them.
		boolean result = this.gestureDetector.onTouchEvent(event);
		if (!result) {
			result = super.onTouchEvent(event);
		}
		return result;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The bars are hidden and shown again so they take the new screen size, then a fresh hide
		// is scheduled.
		getScreenSize();
		if (this.isControllerShow) {
			cancelDelayHide();
			hideController();
			showController();
			hideControllerDelay();
		}
		super.onConfigurationChanged(newConfig);
	}

	private void getScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		// For example, a screen height of 720 gives a control bar 144 px high.
		controlHeight = screenHeight / 5;
	}

	/**
	 * The popups are shrunk to zero size rather than dismissed, so showController can bring them
	 * back with update alone; the volume panel is dismissed outright.
	 */
	private void hideController() {
		if (this.controllerWindow.isShowing()) {
			this.controllerWindow.update(0, 0, 0, 0);
			this.extralWindow.update(0, 0, screenWidth, 0);
			this.isControllerShow = false;
		}
		if (this.volumeWindow.isShowing()) {
			this.volumeWindow.dismiss();
			this.isSoundShow = false;
		}
	}

	private void hideControllerDelay() {
		// Nothing is cancelled here, so callers clear the old timer first to avoid an early hide.
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	private void showController() {
		this.controllerWindow.update(0, 0, screenWidth, controlHeight);
		if (this.isFullScreen) {
			this.extralWindow.update(0, 0, screenWidth, 60);
		} else {
			this.extralWindow.update(0, 25, screenWidth, 60);
		}
		this.isControllerShow = true;
	}

	private void cancelDelayHide() {
		myHandler.removeMessages(HIDE_CONTROLER);
	}

	/**
	 * Full screen stretches the video to the whole display. The default mode fits the video's
	 * aspect ratio inside the screen minus 25 px.
	 */
	private void setVideoScale(int flag) {
		switch (flag) {
		case SCREEN_FULL:
			this.videoView.setVideoScale(screenWidth, screenHeight);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		case SCREEN_DEFAULT:
			int videoWidth = videoView.getVideoWidth();
			int videoHeight = videoView.getVideoHeight();
			int mWidth = screenWidth;
			int mHeight = screenHeight - 25;

			// 按视频宽高比缩放以适应屏幕
			if (videoWidth > 0 && videoHeight > 0) {
				// Cross-multiplying compares the aspect ratios without division. For a 1280x720
				// screen (height 695 after the offset) and a 640x360 video, 444800 < 460800, so
				// the width becomes 695 * 640 / 360 = 1235.
				if (videoWidth * mHeight > mWidth * videoHeight) {
					mHeight = mWidth * videoHeight / videoWidth;
				} else if (videoWidth * mHeight < mWidth * videoHeight) {
					mWidth = mHeight * videoWidth / videoHeight;
				}
			}
			videoView.setVideoScale(mWidth, mHeight);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		default:
			break;
		}
	}

	private int findAlphaFromSound() {
		if (audioManager != null) {
			// 算出音量调节范围在85到204之间
			return 85 + (119 * currentVolume) / maxVolume;
		} else {
			return 204;
		}
	}

	/**
	 * When isSilent is set the stream is written as 0, but currentVolume still records progress,
	 * so the button alpha follows the slider.
	 */
	private void updateVolume(int progress) {
		if (audioManager != null) {
			if (isSilent) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			} else {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress, 0);
			}
			currentVolume = progress;
			volumeImageButton.setAlpha(findAlphaFromSound());
		}
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Playback stops and the buffering display is turned off before the dialog, which cannot
		// be cancelled, is shown.
		videoView.stopPlayback();
		isOnline = false;
		new AlertDialog.Builder(this).setTitle("对不起").setMessage("您所播的视频格式不正确，播放已停止。")
				.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						videoView.stopPlayback();
					}
				}).setCancelable(false).show();
		return false;
	}

	public void onPrepared(MediaPlayer mp) {
		// Scaling happens here because the video's width and height are known only once the player
		// is prepared.
		this.setVideoScale(SCREEN_DEFAULT);
		this.isFullScreen = false;
		if (this.isControllerShow)
			this.showController();

		int duration = videoView.getDuration();
		Log.d("onCompletion", duration + "");
		seekBar.setMax(duration);
		// The duration label uses the same h/m/s split as the progress handler.
		duration /= 1000;
		// 获得小时
		int h = duration / 60 / 60;
		// 获得分钟
		int m = duration / 60;
		// 获得秒数
		int s = (duration % 60);
		m = m % 60;
		durationTextView.setText(String.format("%02d:%02d:%02d", h, m, s));
		videoView.start();
		playImageButton.setImageResource(R.drawable.draw_media_control_pause);
		hideControllerDelay();
		// Starts the progress loop that the handler then keeps posting every 100 ms.
		myHandler.sendEmptyMessage(PROGRESS_CHANGED);
	}

	/**
	 * The activity closes as soon as the video ends.
	 */
	public void onCompletion(MediaPlayer mp) {
		isOnline = false;
		videoView.stopPlayback();
		finish();
	}
}
