// A stand-in for xUtils' HttpUtils, written for this project from its callers.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.PreferencesCookieStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests run through HttpURLConnection on a background thread; the callback is called on the
 * main looper: onStart first, then onLoading (downloads) and onSuccess or onFailure.
 */
public class HttpUtils {
    /**
     * Every request gets its own thread from an unbounded cached pool in this stub, whereas xUtils
     * runs requests on a pool of three threads by default.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final int connTimeout;
    private int soTimeout;
    private String responseTextCharset = "UTF-8";
    private PreferencesCookieStore cookieStore;

    public HttpUtils(int connTimeout) {
        this.connTimeout = connTimeout;
        this.soTimeout = connTimeout;
    }

    public void configSoTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
    }

    public void configResponseTextCharset(String charset) {
        this.responseTextCharset = charset;
    }

    public void configCookieStore(PreferencesCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        return send(method, url, null, callBack);
    }

    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
        return start(method, url, params, null, callBack);
    }

    /**
     * GET url and write the body to target; nothing is reported after the handler is cancelled.
     */
    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
        return start(HttpRequest.HttpMethod.GET, url, null, new File(target), callBack);
    }

    private <T> HttpHandler<T> start(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                                     final File target, final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            try {
                @SuppressWarnings("unchecked")
                T result = (T) request(handler, method, url, params, target, callBack, main);
                // Once cancelled, a request in this stub posts no further callback, whereas xUtils
                // reports the cancellation through the callback's onCancelled.
                if (!handler.isCancelled()) {
                    final ResponseInfo<T> info = new ResponseInfo<T>(result);
                    main.post(() -> callBack.onSuccess(info));
                }
            } catch (IOException | RuntimeException e) {
                fail(handler, main, callBack, new HttpException(e));
            } catch (HttpException e) {
                fail(handler, main, callBack, e);
            }
        });
        return handler;
    }

    private void fail(HttpHandler<?> handler, Handler main, final RequestCallBack<?> callBack, final HttpException e) {
        if (!handler.isCancelled()) {
            main.post(() -> callBack.onFailure(e, e.getMessage()));
        }
    }

    /**
     * Runs on the background thread; returns the body as text, or the target file once written.
     */
    private Object request(HttpHandler<?> handler, HttpRequest.HttpMethod method, String url, RequestParams params,
                           File target, final RequestCallBack<?> callBack, Handler main) throws IOException, HttpException {
        StringBuilder fullUrl = new StringBuilder(url);
        if (params != null) {
            for (String[] param : params.getQueryStringParams()) {
                fullUrl.append(fullUrl.indexOf("?") < 0 ? '?' : '&')
                        .append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl.toString()).openConnection();
        try {
            conn.setConnectTimeout(connTimeout);
            conn.setReadTimeout(soTimeout);
            conn.setRequestMethod(method.name());
            if (params != null) {
                for (String[] header : params.getHeaders()) {
                    conn.addRequestProperty(header[0], header[1]);
                }
            }
            if (cookieStore != null) {
                // Every stored cookie is sent to every url in this stub, whereas an HttpClient
                // cookie store sends only the cookies whose domain and path match the request.
                String cookies = cookieStore.getCookieHeader();
                if (cookies.length() > 0) {
                    conn.setRequestProperty("Cookie", cookies);
                }
            }
            if (method == HttpRequest.HttpMethod.POST) {
                // 参数都在url中，请求体为空
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(0);
                conn.getOutputStream().close();
            }
            int code = conn.getResponseCode();
            if (cookieStore != null) {
                for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                    if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                        for (String value : header.getValue()) {
                            cookieStore.addCookie(value);
                        }
                    }
                }
            }
            if (code < 200 || code >= 300) {
                throw new HttpException(code + " " + conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            try {
                if (target == null) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    copy(in, body, -1, null, null, null);
                    return new String(body.toByteArray(), responseTextCharset);
                }
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    copy(in, out, conn.getContentLengthLong(), handler, callBack, main);
                } finally {
                    out.close();
                }
                return target;
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Copies in to out; with a handler, stops once it is cancelled and reports progress.
     */
    private static void copy(InputStream in, OutputStream out, final long total, HttpHandler<?> handler,
                             final RequestCallBack<?> callBack, Handler main) throws IOException {
        byte[] buffer = new byte[8192];
        long current = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            if (handler != null && handler.isCancelled()) {
                return;
            }
            out.write(buffer, 0, n);
            current += n;
            if (handler != null) {
                final long loaded = current;
                // One onLoading is posted for each 8 KB buffer read in this stub, whereas xUtils
                // limits progress reports to the callback's rate, one second by default.
                main.post(() -> callBack.onLoading(total, loaded, false));
            }
        }
    }
}
