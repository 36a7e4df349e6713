// A stand-in for xUtils' HttpHandler, written for this project from its callers.
package com.lidroid.xutils.http;

/**
 * Handle of one request started by HttpUtils; after cancel() the request reports nothing more.
 */
public class HttpHandler<T> {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
