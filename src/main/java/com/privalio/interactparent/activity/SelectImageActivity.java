/*
 * Activity whose view-lookup and listener hooks are empty, with no layout or behaviour of its own.
 */
package com.privalio.interactparent.activity;

import com.privalio.interactparent.base.ActivitySampleBase;

public class SelectImageActivity extends ActivitySampleBase {
	@Override
	protected void findViewControll() {

	}

	@Override
	protected void bindViewListener() {

	}

}
