// Stand-in for NoHttp's RequestMethod (com.yolanda.nohttp), written for this project from its callers.
package com.yolanda.nohttp;

public enum RequestMethod {
    /**
     * Only three methods in this stub; the library's enum also has DELETE, HEAD and others.
     */
    GET, POST, PUT
}
