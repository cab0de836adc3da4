// Stand-in for NoHttp's NetworkError (com.yolanda.nohttp.error), written for this project from its callers.
package com.yolanda.nohttp.error;

/**
 * The server could not be reached or the connection broke.
 */
public class NetworkError extends Exception {
    public NetworkError(String message) {
        super(message);
    }
}
