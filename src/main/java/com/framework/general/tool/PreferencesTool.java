/*
 * Reads and writes single string and boolean values in a named SharedPreferences file, opened in
 * private mode on every call. The one lazily created instance holds no state, so each call takes
 * the context and file name itself. Writes use commit, which stores the value before returning.
 */
package com.framework.general.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写助手，file 为存储文件名
 */
public class PreferencesTool
{
	private static PreferencesTool instance;
	
	private PreferencesTool()
	{
	}
	
	/**
	 * Synchronized so that two threads calling at the same time cannot each create an instance.
	 */
	public synchronized static PreferencesTool getInstance()
	{
		if (instance == null)
		{
			instance = new PreferencesTool();
		}
		return instance;
	}
	
	private SharedPreferences getPreferences(Context context, String file)
	{
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}
	
	public String getStringPreference(Context context, String file, String key, String defValue)
	{
		return getPreferences(context, file).getString(key, defValue);
	}
	
	public boolean getBooleanPreference(Context context, String file, String key, boolean defValue)
	{
		return getPreferences(context, file).getBoolean(key, defValue);
	}
	
	public void setStringPreferences(Context context, String file, String key, String value)
	{
		// The boolean returned by commit is dropped, so a failed write goes unnoticed by the
		// caller.
		getPreferences(context, file).edit().putString(key, value).commit();
	}
	
	public void setBooleanPreference(Context context, String file, String key, boolean value)
	{
		getPreferences(context, file).edit().putBoolean(key, value).commit();
	}
}
