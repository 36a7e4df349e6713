// Stand-in for the chat SDK, written for this project from its callers.
package com.easemob;

/**
 * 异步操作的结果回调
 */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
