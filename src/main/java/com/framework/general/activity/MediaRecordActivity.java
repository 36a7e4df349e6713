/*
 * Shows a recording preview with start and stop buttons that drive a VedioRecordControl. Start
 * begins recording and passes a callback that logs the recorded file's absolute path when the
 * control reports that recording has finished. Stop calls the control's stop method.
 */
package com.framework.general.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.framework.general.R;
import com.framework.general.control.media.VedioRecordControl;

public class MediaRecordActivity extends Activity {
	private VedioRecordControl movieRV;
	private Button startBtn;
	private Button stopBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_record);
		// initViews must run before initEvents because the listeners are attached to the buttons
		// it looks up.
		initViews();
		initEvents();
		init();
	}

	private void init() {
	}

	private void initViews() {
		movieRV = (VedioRecordControl) findViewById(R.id.media_record_preview_rv);
		startBtn = (Button) findViewById(R.id.media_record_start_btn);
		stopBtn = (Button) findViewById(R.id.media_record_stop_btn);
	}

	private void initEvents() {
		this.startBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MediaRecordActivity.this.movieRV.record(new VedioRecordControl.OnRecordFinishListener() {
					@Override
					public void onRecordFinish() {
						// The path is read from the control after recording finishes, when its
						// file is expected to be complete.
						String vedioPath = MediaRecordActivity.this
								.movieRV.getmVecordFile().getAbsolutePath();
						Log.d(">>>>", vedioPath);
					}
				});
			}
		});
		this.stopBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MediaRecordActivity.this.movieRV.stop();
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
