// A stand-in for xUtils' RequestParams, written for this project from its callers.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Query-string parameters (appended to the url) and request headers, as name/value pairs in the
 * order they were added.
 */
public class RequestParams {
    /**
     * There are no body parameters or files, unlike xUtils' RequestParams.
     */
    private final List<String[]> queryStringParams = new ArrayList<String[]>();
    private final List<String[]> headers = new ArrayList<String[]>();

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[]{name, value});
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public List<String[]> getQueryStringParams() {
        return queryStringParams;
    }

    public List<String[]> getHeaders() {
        return headers;
    }
}
