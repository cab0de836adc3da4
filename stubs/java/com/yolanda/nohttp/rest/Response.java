// Stand-in for NoHttp's Response (com.yolanda.nohttp.rest), written for this project from its callers.
package com.yolanda.nohttp.rest;

/**
 * The outcome of a request: the HTTP status, the parsed body, or the exception that ended it.
 */
public class Response<T> {

    private final int mResponseCode;
    private final T mResult;
    private final Exception mException;

    /**
     * NoHttp declares Response as an interface with more accessors, such as getHeaders.
     */
    Response(int responseCode, T result, Exception exception) {
        mResponseCode = responseCode;
        mResult = result;
        mException = exception;
    }

    public T get() {
        return mResult;
    }

    /** The HTTP status, or 0 when no answer came. */
    public int responseCode() {
        return mResponseCode;
    }

    public Exception getException() {
        return mException;
    }
}
