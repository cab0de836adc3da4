// Stand-in for NoHttp's OnResponseListener (com.yolanda.nohttp.rest), written for this project from its callers.
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
