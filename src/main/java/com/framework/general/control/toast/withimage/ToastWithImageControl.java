/*
 * Shows a short, centered toast built from a custom image-and-text layout. The singleton keeps no
 * state, and each call inflates a new layout and builds a new Toast.
 */
package com.framework.general.control.toast.withimage;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.general.R;

/**
 * 带图片的提示框：图片 + 文字，居中显示
 */
public class ToastWithImageControl
{
	private static ToastWithImageControl toastControl;
	
	private ToastWithImageControl()
	{
	}
	
	public synchronized static ToastWithImageControl getInstance()
	{
		if(toastControl==null)
		{
			toastControl = new ToastWithImageControl();
		}
		return toastControl;
	}
	
	public void showToast(Context context, String content)
	{
		// Inflated with no parent because the toast window supplies one, so layout params on the
		// XML root are dropped.
		View layout = LayoutInflater.from(context).inflate(R.layout.control_toast_withimage, null);
		TextView tvContent = (TextView) layout.findViewById(R.id.toast_withimage_context);
		tvContent.setText(content);
		
		// 使用应用上下文，界面关闭后提示框仍可显示完
		Toast toast = new Toast(context.getApplicationContext());
		// Offsets of 0, 0 keep the toast exactly centered.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
}
