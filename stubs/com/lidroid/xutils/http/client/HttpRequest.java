// A stand-in for xUtils' HttpRequest, written for this project from its callers.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * Only GET and POST; xUtils' HttpMethod also has PUT, DELETE, HEAD and others.
         */
        GET, POST
    }
}
