/*
 * Shows a camera preview and records video inside an inflated layout. The surface callbacks open
 * the camera and start the preview when the surface is created, and release the camera when the
 * surface is destroyed. record() creates a new .mp4 file and starts a MediaRecorder that borrows
 * the unlocked camera. stop() ends the recording, releases the recorder, locks the camera back and
 * notifies the listener. The recorder uses the preview camera only if record() is called after
 * surfaceCreated.
 */
package com.framework.general.control.media;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import com.framework.general.R;

import java.io.File;
import java.io.IOException;

/**
 * 视频录制控件：摄像头预览与录制，录制文件保存在应用的外部文件目录（无则缓存目录）
 */
@SuppressWarnings("deprecation")
public class VedioRecordControl extends LinearLayout implements SurfaceHolder.Callback
{
	private static final String TAG = "VedioRecordControl";
	
	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	
	private Camera mCamera;
	private MediaRecorder mMediaRecorder;
	private File mVecordFile;
	
	private OnRecordFinishListener mOnRecordFinishListener;
	
	public VedioRecordControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context)
	{
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.control_vedio_record, this, true);
		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this);
		// This setting is deprecated, and newer platform versions set this surface type
		// automatically.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		initCamera();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Releases the camera whenever the surface goes away, for example when the view leaves the
		// screen.
		freeCameraResource();
	}
	
	// 打开摄像头并开始预览
	private void initCamera()
	{
		// An old camera is released first, because Camera.open fails while another client holds
		// the camera.
		if(mCamera != null)
		{
			freeCameraResource();
		}
		// With no argument, Camera.open opens the first back-facing camera.
		mCamera = Camera.open();
		// Rotates the preview 90 degrees for portrait, and setOrientationHint(90) later tags the
		// recorded file with the same rotation.
		mCamera.setDisplayOrientation(90);
		try
		{
			mCamera.setPreviewDisplay(mSurfaceHolder);
		}
		catch(IOException e)
		{
			Log.e(TAG, "preview", e);
		}
		mCamera.startPreview();
	}
	
	private void freeCameraResource()
	{
		if(mCamera != null)
		{
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
	
	/**
	 * 开始录制到新文件，stop()后回调onRecordFinish()
	 */
	public void record(OnRecordFinishListener onRecordFinishListener)
	{
		// If creating the file or preparing the recorder throws an IOException, the recorder is
		// released and nothing is recorded. stop() then returns early without calling this
		// listener.
		this.mOnRecordFinishListener = onRecordFinishListener;
		try
		{
			createRecordFile();
			initRecord();
		}
		catch(IOException e)
		{
			Log.e(TAG, "record", e);
			releaseRecord();
		}
	}
	
	private void createRecordFile() throws IOException
	{
		// getExternalFilesDir returns null when external storage is unavailable, which is why the
		// cache directory is used instead.
		File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		if(dir == null)
		{
			dir = getContext().getCacheDir();
		}
		dir.mkdirs();
		// createTempFile adds a unique part between the prefix and the suffix, so each record()
		// call writes a new file and mVecordFile points to the newest one.
		mVecordFile = File.createTempFile("vedio_", ".mp4", dir);
	}
	
	private void initRecord() throws IOException
	{
		mMediaRecorder = new MediaRecorder();
		// A camera locked by this process cannot be used by MediaRecorder, so it is unlocked and
		// handed over.
		if(mCamera != null)
		{
			// 摄像头交给录制器使用
			mCamera.unlock();
			mMediaRecorder.setCamera(mCamera);
		}
		mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
		// MediaRecorder requires this order: sources, then output format, then size, bit rate,
		// encoders and output file, and finally prepare and start.
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		// 640x480 at 1024 * 1024 = 1,048,576 bits per second.
		mMediaRecorder.setVideoSize(640, 480);
		mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
		mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mMediaRecorder.setOrientationHint(90);
		mMediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
		mMediaRecorder.prepare();
		mMediaRecorder.start();
	}
	
	/**
	 * 停止录制并释放录制器，然后回调onRecordFinish()
	 */
	public void stop()
	{
		if(mMediaRecorder == null)
		{
			return;
		}
		try
		{
			mMediaRecorder.stop();
		}
		catch(RuntimeException e)
		{
			// 录制时间过短、没有数据时stop会抛出异常
			Log.e(TAG, "stop", e);
		}
		releaseRecord();
		if(mOnRecordFinishListener != null)
		{
			mOnRecordFinishListener.onRecordFinish();
		}
	}
	
	private void releaseRecord()
	{
		if(mMediaRecorder != null)
		{
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		if(mCamera != null)
		{
			// 录制器释放后收回摄像头继续预览
			mCamera.lock();
		}
	}
	
	/**
	 * Returns the file of the latest record() call, or null before the first one.
	 */
	public File getmVecordFile()
	{
		return mVecordFile;
	}
	
	public interface OnRecordFinishListener
	{
		public void onRecordFinish();
	}
}
