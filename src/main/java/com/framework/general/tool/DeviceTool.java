/*
 * A singleton that checks whether the process named after a given package is in the foreground,
 * using the list of running processes from ActivityManager.
 */
package com.framework.general.tool;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 设备及运行状态
 */
public class DeviceTool
{
	private static DeviceTool instance;
	
	private DeviceTool()
	{
	}
	
	public synchronized static DeviceTool getInstance()
	{
		if (instance == null)
		{
			instance = new DeviceTool();
		}
		return instance;
	}
	
	/**
	 * 包名为 packageName 的进程是否在前台
	 */
	public boolean checkAppRunningForeground(Context context, String packageName)
	{
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// On newer Android versions this list contains only the calling app's own processes.
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes == null)
		{
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes)
		{
			// Only a process whose name equals the package exactly matches, so a process such as
			// "pkg:remote" is skipped. The first match decides the result.
			if (packageName.equals(process.processName))
			{
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
