/*
 * Generic screen that shows a page in a web view with a progress bar, taking the URL and title
 * from the LoadUrl and ShowTitle extras. The view is set up for wide pages, zoom and JavaScript
 * before the URL loads. The back key steps back through page history before leaving, and the web
 * view is destroyed together with the activity.
 */
package com.privalio.interactparent.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;

import com.framework.general.control.webview.WebViewWithProgressControl;
import com.privalio.interactparent.R;
import com.privalio.interactparent.base.ActivitySampleBase;
import com.privalio.interactparent.custom.ActivityNavigationBar;

/** 
 * <p>Title: 网页通用视图</p>  
 *  
 */

public class WebViewActivity extends ActivitySampleBase {

	private ActivityNavigationBar navigationBar;
	private WebViewWithProgressControl webView;

	private String loadUrl;
	private String showTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_web_view);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.loadUrl = bundle.getString("LoadUrl");
			this.showTitle = bundle.getString("ShowTitle");
		} else {
			// With no extras the activity is asked to close.
			finish();
		}

		navigationBar.setCenterText(showTitle);
		settingWebView();
		loadWebData();
	}

	/** 数据表赋值 */
	private void loadWebData() {
		this.webView.loadUrl(loadUrl);
	}

	@Override
	protected void findViewControll() {
		navigationBar = new ActivityNavigationBar(this);
		webView = (WebViewWithProgressControl) findViewById(R.id.web_view_show_wv);
	}

	@Override
	protected void bindViewListener() {

	}

	private void settingWebView() {
		WebSettings webSettings = webView.getSettings();
		// Wide viewport together with overview mode lays pages out at their own width and zooms
		// out to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the previous page while there is one; only on the first page does it
		// leave the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

}
