/*
 * Sends GET requests, POST requests with a JSON header, and file downloads on the shared
 * HttpUtils, and reports each stage to the caller's Handler as a Message. All callbacks follow one
 * pattern: an optional show message on start, an optional hide message before the result, then
 * either triggerView carrying the result or Request_Failure carrying a text. Only the most recent
 * download is kept in downHandler, which stopDownloadFile cancels.
 */
package com.framework.general.plugin.xutils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.framework.general.config.PublicParam;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

/**
 * @Description: Http模块助手,用于发送常用的get、post以及多任务、多文件下载
 */
public class XutilsHttpHelper {

    /**
     * The process-wide instance from XutilsHttpClient, shared with every other helper.
     */
    private HttpUtils httpUtils;
    /**
     * Each result callback uses this handler without a null check, so a null handler fails there.
     */
    private Handler handler;
    private HttpHandler<?> downHandler;//用于停止后台多任务下载

    /**
     * The handler receives every result; Progress_Show shows the dialog, Progress_Hidden hides it,
     * Progress_Loading carries progress, Request_Failure reports failure.
     */
    public XutilsHttpHelper(Context c, Handler handler) {
        this.handler = handler;
        // If the shared client already exists, the context passed here is not used for it.
        httpUtils = XutilsHttpClient.getSingleInstence(c);
    }

    /**
     * Success posts triggerView with the response string; triggerView should not equal any of
     * those four codes.
     */
    public void sendGetRequest(String url, final int triggerView, final boolean showDialog) {
        // The callback only sends messages, so all handling of the response happens wherever the
        // handler processes them.
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                if (showDialog) {
                    Message msg = Message.obtain();
                    msg.what = PublicParam.Progress_Show;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (showDialog) {
                    Message msgProgress = Message.obtain();
                    msgProgress.what = PublicParam.Progress_Hidden;
                    handler.sendMessage(msgProgress);
                }
                // The hide message is sent before the result, so the handler receives
                // Progress_Hidden first and then triggerView.
                Message msg = Message.obtain();
                msg.what = triggerView;
                msg.obj = responseInfo.result;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (showDialog) {
                    Message msgProgress = Message.obtain();
                    msgProgress.what = PublicParam.Progress_Hidden;
                    handler.sendMessage(msgProgress);
                }
                Message msg = Message.obtain();
                msg.what = PublicParam.Request_Failure;
                // GET failures pass the library's error text s, whereas POST failures send a fixed
                // text.
                msg.obj = s;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 发送POST请求，请求头声明内容为utf-8编码的json
     *
     * @param url 请求地址
     * @param requestParams 请求参数
     * @param triggerView 成功时发送的消息类型
     * @param showDialog 若为true，则发送进度对话框的显示与隐藏消息
     */
    public void sendPostRequest(String url, RequestParams requestParams, final int triggerView, final boolean showDialog) {
        // The header is set on the RequestParams object that the caller passed in.
        requestParams.addHeader("Content-Type", "application/json; charset=utf-8");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (showDialog) {
                    // handler.obtainMessage also takes a pooled Message, like Message.obtain in
                    // the GET path, but it presets the target to this handler.
                    Message msg = handler.obtainMessage();
                    msg.what = PublicParam.Progress_Show;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d(responseInfo.result);
                // This message is obtained before the hide message but sent after it, so the order
                // stays Progress_Hidden and then triggerView.
                Message msg = handler.obtainMessage();
                if (showDialog) {
                    Message msgProgress = handler.obtainMessage();
                    msgProgress.what = PublicParam.Progress_Hidden;
                    handler.sendMessage(msgProgress);
                }
                msg.what = triggerView;
                msg.obj = responseInfo.result;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtils.d(e.getMessage());
                Message msg = handler.obtainMessage();
                if (showDialog) {
                    Message msgProgress = handler.obtainMessage();
                    msgProgress.what = PublicParam.Progress_Hidden;
                    handler.sendMessage(msgProgress);
                }
                msg.what = PublicParam.Request_Failure;
                // The fixed text replaces the library's message, so the handler cannot tell
                // failure kinds apart; the detail goes only to the debug log above.
                msg.obj = "数据获取失败";
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 文件多任务下载，文件保存为path加上url中的文件名
     */
    public void startDownloadFile(String url, String path, final int triggerView, final boolean showProgress) {
        // The target is path joined directly to the text after the last slash, so path needs its
        // own trailing separator: path "/sdcard/dl/" with url ending "a/b/f.apk" gives
        // "/sdcard/dl/f.apk". A url with no slash gives lastIndexOf of -1, start index 0, and the
        // whole url as the file name.
        downHandler = httpUtils.download(url, path + url.substring(url.lastIndexOf("/") + 1, url.length()), new RequestCallBack<File>() {
            @Override
            public void onStart() {
                if (showProgress) {
                    Message msg = handler.obtainMessage();
                    msg.what = PublicParam.Progress_Show;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (showProgress) {
                    Message msg = handler.obtainMessage();
                    msg.what = PublicParam.Progress_Loading;
                    // The progress text is current then total, so 512 of 2048 gives "512/2048";
                    // the handler must split it to get numbers.
                    msg.obj = current + "/" + total;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                if (showProgress) {
                    Message msgProgress = handler.obtainMessage();
                    msgProgress.what = PublicParam.Progress_Hidden;
                    handler.sendMessage(msgProgress);
                }
                Message msg = handler.obtainMessage();
                msg.what = triggerView;
                // Here obj is the downloaded File, not a String as in the GET and POST results.
                msg.obj = responseInfo.result;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (showProgress) {
                    Message msgProgress = handler.obtainMessage();
                    msgProgress.what = PublicParam.Progress_Hidden;
                    handler.sendMessage(msgProgress);
                }
                Message msg = handler.obtainMessage();
                msg.what = PublicParam.Request_Failure;
                msg.obj = s;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Only the latest download can be cancelled, because each start overwrites downHandler; does
     * nothing before any download.
     */
    public void stopDownloadFile() {
        if (downHandler != null)
            downHandler.cancel();
    }
}
