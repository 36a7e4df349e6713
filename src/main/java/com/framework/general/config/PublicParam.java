/*
 * Shared constants: network timeouts in milliseconds (120000 for socket and read, 5000 for open)
 * and integer codes for progress, request-failure and exception states.
 */
package com.framework.general.config;

public class PublicParam {

	public static int TIMEOUT_NETWORK_SOCKET = 120*1000;
	public static int TIMEOUT_NETWORK_OPEN = 5*1000;
	public static int TIMEOUT_NETWORK_READ = 120*1000;
	
	public static final int Progress_Show = 3000;
	public static final int Progress_Hidden = 3001;
	public static final int Progress_Loading = 3002;
	
	public static final int Request_Failure = 4000;
	
	public static final int Exception_Normal = 1000;
}
