/*
 * Keeps a list of open activities so that all of them can be finished in one call. Activities add
 * and remove themselves, and finishAllActivity walks a copy of the list before emptying it.
 */
package com.framework.general.base;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用基类：登记当前打开的界面，以便一次关闭全部界面
 */
public class ApplicationBase extends Application
{
	private final List<Activity> activityList = new ArrayList<Activity>();
	
	/**
	 * ActivityBase.init() 调用，登记界面
	 */
	public void addActivity(Activity activity)
	{
		activityList.add(activity);
	}
	
	/**
	 * ActivityBase.onDestroy() 调用，移除界面
	 */
	public void removeActivity(Activity activity)
	{
		activityList.remove(activity);
	}
	
	/**
	 * 关闭所有已登记的界面（如退出登录）
	 */
	public void finishAllActivity()
	{
		// finish() 之后 onDestroy 才移除，所以遍历副本
		for (Activity activity : new ArrayList<Activity>(activityList))
		{
			if (!activity.isFinishing())
			{
				activity.finish();
			}
		}
		// The list is emptied at once because the removals in onDestroy come later. When those
		// removeActivity calls arrive, the activity is no longer in the list and List.remove just
		// returns false.
		activityList.clear();
	}
}
