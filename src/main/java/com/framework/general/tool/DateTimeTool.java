/*
 * Formats millisecond timestamps as yyyy-MM-dd HH:mm:ss text in the device's default time zone.
 */
package com.framework.general.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化，格式 yyyy-MM-dd HH:mm:ss
 */
public class DateTimeTool
{
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * 当前时间
	 */
	public static String getCurrentTime()
	{
		return getTimeByLong(System.currentTimeMillis());
	}
	
	/**
	 * 毫秒时间戳转文本
	 */
	public static String getTimeByLong(long time)
	{
		// A new SimpleDateFormat is made on each call because that class is not thread-safe.
		return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date(time));
	}
}
