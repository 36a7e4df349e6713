// A stand-in for xUtils' HttpException, written for this project from its callers.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        // Uses the cause's own message when it has one, while xUtils passes the cause alone.
        super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
    }
}
