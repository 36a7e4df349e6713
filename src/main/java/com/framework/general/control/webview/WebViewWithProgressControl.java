/*
 * A WebView with a thin horizontal progress bar at its top, driven by WebChromeClient progress
 * callbacks. The bar is a child of the WebView itself, placed at (0, 0).
 */
package com.framework.general.control.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 带加载进度条的WebView：顶部细进度条，加载完成（100）后隐藏
 */
@SuppressWarnings("deprecation")
public class WebViewWithProgressControl extends WebView
{
	private ProgressBar progressBar;
	
	public WebViewWithProgressControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context)
	{
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// 3 dp converted to pixels, for example (int)(3 * 3.0) = 9 px at a density of 3.0.
		int height = (int) (3 * context.getResources().getDisplayMetrics().density);
		// WebView extends AbsoluteLayout, so its children take AbsoluteLayout params; x = 0 and y
		// = 0 pin the bar to the top-left corner.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
		progressBar.setMax(100);
		addView(progressBar);
		
		// 页面内的链接在本视图中打开（返回键可后退）
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				// 100 means loading has finished. Any lower value shows the bar again, so each new
				// page load brings it back.
				if(newProgress == 100)
				{
					progressBar.setVisibility(GONE);
				}
				else
				{
					progressBar.setVisibility(VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
}
