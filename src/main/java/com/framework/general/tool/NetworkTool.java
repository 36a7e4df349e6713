/*
 * A singleton that classifies the active network as none, Wi-Fi or other, through
 * ConnectivityManager.
 */
package com.framework.general.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkTool
{
	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_MOBILE = 2;
	
	private static NetworkTool instance;
	
	private NetworkTool()
	{
	}
	
	public synchronized static NetworkTool getInstance()
	{
		if (instance == null)
		{
			instance = new NetworkTool();
		}
		return instance;
	}
	
	/**
	 * 无可用连接返回 0，WIFI 返回 1，其他连接返回 2
	 */
	public int getNetworkState(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Having no active network and having one that is not yet connected both count as none.
		if (info == null || !info.isConnected())
		{
			return NETWORK_NONE;
		}
		// Any type other than Wi-Fi, such as mobile or Ethernet, reports 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
	}
}
