/*
 * Builds HttpUtils objects with timeouts, UTF-8 text decoding and a preference-backed cookie store
 * that is emptied at creation. The static getter keeps one instance with 20-second timeouts for
 * the process, while the instance method builds a new one with 10-second timeouts on every call.
 */
package com.framework.general.plugin.xutils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;

/**
 * @Description: Http模块客户端
 */
public class XutilsHttpClient {

    private static HttpUtils httpUtils;

    public static synchronized HttpUtils getSingleInstence(Context context) {
        if (httpUtils == null) {
            // 20 * 1000 is 20000 ms, passed as the constructor timeout; the read timeout below
            // uses the same value.
            httpUtils = new HttpUtils(20 * 1000);
            //设置读取超时
            httpUtils.configSoTimeout(20 * 1000);
            //设置文本的默认编码
            httpUtils.configResponseTextCharset("UTF-8");
            PreferencesCookieStore cookieStore = new PreferencesCookieStore(context);
            // The store is emptied only when the shared instance is first built, so cookies stored
            // earlier do not carry into this instance.
            cookieStore.clear();
            //设置Cookie容器，用于存取Cookie会话
            httpUtils.configCookieStore(cookieStore);
        }
        return httpUtils;
    }

    public HttpUtils getMultiInstence(Context context) {
        HttpUtils httpUtils = new HttpUtils(10 * 1000);
        httpUtils.configSoTimeout(10 * 1000);
        //设置文本的默认编码
        httpUtils.configResponseTextCharset("UTF-8");
        PreferencesCookieStore cookieStore = new PreferencesCookieStore(context);
        // Each call clears the new store, so each fresh instance starts with no cookies.
        cookieStore.clear();
        httpUtils.configCookieStore(cookieStore);
        return httpUtils;
    }
}
