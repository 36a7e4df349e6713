/*
 * Keeps one loading dialog built with a fixed style and layout, lets callers set its message text,
 * and starts the image's frame animation when window focus changes. The first context that asks
 * builds the instance, and later callers get that same dialog until clear() drops it.
 */
package com.framework.general.control.dialog.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.general.R;

public class DialogLoadingControl extends Dialog
{
	private static DialogLoadingControl loadingDialog;
	
	private DialogLoadingControl(Context context)
	{
		super(context);
	}
	
	private DialogLoadingControl(Context context,int theme)
	{
		super(context, theme);
	}
	
	 /**
	  * Only the first call's context is used; later contexts are ignored while an instance exists.
	  */
	 public synchronized static DialogLoadingControl getInstance(Context context)
	 {
		 if(loadingDialog==null)
		 {
			 loadingDialog = new DialogLoadingControl(context, R.style.dialog_loading_style);
			 loadingDialog.setContentView(R.layout.control_dialog_loading);
		 }
		 return loadingDialog;
	 }
	 
	public void setShowMessage(String content)
	{
		// Reads the shared static instance rather than this, so it only works once getInstance has
		// run.
		TextView tvContent = (TextView) loadingDialog.findViewById(R.id.dialog_loading_content);
    	if(tvContent!=null)
    	{
    		tvContent.setText(content);
    	}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Runs on any focus change, gained or lost, since hasFocus is not checked.
		if(loadingDialog!=null)
		{
			ImageView ivAnimation = (ImageView) loadingDialog.findViewById(R.id.dialog_loading_image);
			
			if(ivAnimation!=null)
			{
				// The image's drawable must be an AnimationDrawable, or this cast throws.
				AnimationDrawable controlLoading = (AnimationDrawable) ivAnimation.getDrawable();
				controlLoading.start();
			}
		}
	}
	
	/**
	 * Only forgets the reference; the next getInstance builds and lays out a new dialog.
	 */
	public static void clear()
	{
		loadingDialog = null;
	}
}
