/*
 * Bottom popup offering a photo choice, a camera choice and cancel. The photo and camera buttons
 * both call the listener passed in by the host, which tells them apart by the clicked view.
 * Cancel, or a release above the button panel, dismisses the popup.
 */
package com.privalio.interactparent.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.privalio.interactparent.R;

/** 
 * <p>Title: 图片选择弹窗</p>  
 *  
 */

public class SelectPhotoPopup extends PopupWindow {

	private Button btnPhoto, btnCarma, btnCancel;
	private View mMenuView;

	public SelectPhotoPopup(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_photo_select, null);
		btnPhoto = (Button) mMenuView.findViewById(R.id.popup_switch_photo_btn);
		btnCarma = (Button) mMenuView.findViewById(R.id.popup_switch_carma_btn);
		btnCancel = (Button) mMenuView
				.findViewById(R.id.popup_switch_cancel_btn);
		//取消按钮
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//销毁弹出框
				dismiss();
			}
		});
		//设置按钮监听
		btnPhoto.setOnClickListener(itemsOnClick);
		btnCarma.setOnClickListener(itemsOnClick);
		//设置弹出窗体的View
		this.setContentView(mMenuView);
		//设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置弹出窗体可点击
		this.setFocusable(true);
		//设置弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		//设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The top edge of the panel inside the popup view marks the boundary, and touches
				// above it count as outside the choices.
				int height = mMenuView.findViewById(R.id.popup_switch_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view, wherever it
				// lands.
				return true;
			}
		});

	}

}
