/*
 * Base activity that sets the given layout, stores the application object, registers itself with
 * it and then runs the subclass hooks that find views and bind listeners; onDestroy unregisters
 * it. Subclasses must call the two-argument onCreate, because only that sets app before init uses
 * it.
 */
package com.framework.general.base;

import android.app.Activity;
import android.os.Bundle;

import com.framework.general.plugin.xutils.XutilsHttpHelper;

public abstract class ActivityBase extends Activity
{
	protected ApplicationBase app;
	protected XutilsHttpHelper http;
	
	
	public static String imsi = "001010123456789";
	public static String p = "0";
	public static String keyword = "电话";
	public static String tranlateKeyword = "%E7%94%B5%E8%AF%9D";
	
	protected void onCreate(Bundle savedInstanceState,int layoutID)
	{
		super.onCreate(savedInstanceState);
		setContentView(layoutID);
		app = (ApplicationBase)getApplication();
		init();
	}
	
	protected abstract void findViewControll();
	
	protected abstract void bindViewListener();
	

	public void init()
	{
			app.addActivity(this);
			findViewControll();
			bindViewListener();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		((ApplicationBase) getApplication()).removeActivity(this);
	}
	
	private final static char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
}
