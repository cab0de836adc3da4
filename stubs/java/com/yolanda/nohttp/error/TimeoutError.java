// Stand-in for NoHttp's TimeoutError (com.yolanda.nohttp.error), written for this project from its callers.
package com.yolanda.nohttp.error;

/**
 * Connecting or reading took longer than the request's timeout.
 */
public class TimeoutError extends Exception {
    public TimeoutError(String message) {
        super(message);
    }
}
