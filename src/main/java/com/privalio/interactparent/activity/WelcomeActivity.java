/*
 * Shows the welcome layout and nothing more; its view-lookup and listener hooks are empty.
 */
package com.privalio.interactparent.activity;

import android.os.Bundle;

import com.privalio.interactparent.R;
import com.privalio.interactparent.base.ActivitySampleBase;

public class WelcomeActivity extends ActivitySampleBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_app_welcome);
	}

	@Override
	protected void findViewControll() {
		
	}

	@Override
	protected void bindViewListener() {
		
	}

}
