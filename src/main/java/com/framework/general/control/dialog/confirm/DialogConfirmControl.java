/*
 * Shows a confirmation dialog with a title, body text and confirm and cancel buttons, then passes
 * taps on the two buttons to a ClickListenerInterface. The constructor only stores the four texts,
 * and onCreate puts them into the inflated layout. The dialog does not dismiss itself when a
 * button is tapped, so the listener decides what happens next.
 */
package com.framework.general.control.dialog.confirm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.framework.general.R;

/**
 * 确认对话框：标题、内容、确认和取消按钮
 */
public class DialogConfirmControl extends Dialog
{
	private String title;
	private String content;
	private String confirmText;
	private String cancelText;
	
	private ClickListenerInterface clickListenerInterface;
	
	/**
	 * The texts reach the views only in onCreate, which runs the first time the dialog is shown.
	 */
	public DialogConfirmControl(Context context, String title, String content, String confirmText, String cancelText)
	{
		super(context);
		this.title = title;
		this.content = content;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 无标题栏，标题由布局显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This comes after requestWindowFeature because a window feature can only be requested
		// before any content is added.
		setContentView(R.layout.control_dialog_confirm);
		
		((TextView) findViewById(R.id.dialog_confirm_title_tv)).setText(title);
		((TextView) findViewById(R.id.dialog_confirm_content_tv)).setText(content);
		TextView tvConfirm = (TextView) findViewById(R.id.dialog_confirm_submit_tv);
		TextView tvCancel = (TextView) findViewById(R.id.dialog_confirm_cancel_tv);
		tvConfirm.setText(confirmText);
		tvCancel.setText(cancelText);
		
		// 监听器在点击时读取，可在show()之后设置
		tvConfirm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// setClicklistener must be called before either button is tapped, because the
				// listener is read here without a null check.
				clickListenerInterface.doConfirm();
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				clickListenerInterface.doCancel();
			}
		});
	}
	
	public void setClicklistener(ClickListenerInterface clickListenerInterface)
	{
		this.clickListenerInterface = clickListenerInterface;
	}
	
	/**
	 * Neither callback is told which dialog was tapped, so an implementation that wants to dismiss
	 * the dialog keeps its own reference to it.
	 */
	public interface ClickListenerInterface
	{
		public void doConfirm();
		
		public void doCancel();
	}
}
