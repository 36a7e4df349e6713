package com.framework.general.control.dialog.progress;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.framework.general.R;

public class DialogProgressControl extends Dialog
{
	private static DialogProgressControl progressDialog;
	private Context context;
	
	public DialogProgressControl(Context context)
	{
		super(context);
	}
	
	private DialogProgressControl(Context context,int theme)
	{
		super(context, theme);
		this.context = context;
	}
	
	/**
	 * One dialog is shared while calls come from the same context; a call from another context
	 * makes a new one, so a finished activity's window is not used again.
	 */
	public synchronized static DialogProgressControl getInstance(Context context)
	{
		if(progressDialog==null||progressDialog.context!=context)
		{
			progressDialog = new DialogProgressControl(context,R.style.dialog_progress_style);
			progressDialog.setContentView(R.layout.control_dialog_progress);
		}
		
		 return progressDialog;
	}
	
	/**
	 * For example, current 3 and total 10 shows "3/10". The max is set before the progress so the
	 * value isn't clamped to an older max. Each call also shows the dialog.
	 */
	public void setCurrentPersent(int current, int total)
	{
    	TextView tvPersent = (TextView) progressDialog.findViewById(R.id.dialog_progress_persent);
    	ProgressBar pbProgress = (ProgressBar) progressDialog.findViewById(R.id.dialog_progress_bar);
    	
    	if(tvPersent!=null&&pbProgress!=null)
    	{
    		tvPersent.setText(current+"/"+total);
    		
    		pbProgress.setMax(total);
    		pbProgress.setProgress(current);
    	}
    	progressDialog.show();
	}
}
