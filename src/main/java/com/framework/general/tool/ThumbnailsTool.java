/*
 * Keeps a process-wide map from image id to thumbnail path in one lazily created instance. Every
 * access method is synchronized on that instance, so one thread can fill the map while another
 * reads it. A missing id yields null.
 */
package com.framework.general.tool;

import java.util.HashMap;
import java.util.Map;

/**
 * 缩略图路径缓存：原图 id 对应缩略图路径（后台线程写入，界面读取）
 */
public class ThumbnailsTool
{
	private static ThumbnailsTool instance;
	
	private final Map<Integer, String> thumbnails = new HashMap<Integer, String>();
	
	private ThumbnailsTool()
	{
	}
	
	public synchronized static ThumbnailsTool getInstance()
	{
		if (instance == null)
		{
			instance = new ThumbnailsTool();
		}
		return instance;
	}
	
	public synchronized void clear()
	{
		thumbnails.clear();
	}
	
	public synchronized void put(int imageId, String path)
	{
		thumbnails.put(imageId, path);
	}
	
	/**
	 * 缩略图路径，没有时返回 null
	 */
	public synchronized String get(int imageId)
	{
		return thumbnails.get(imageId);
	}
}
