/*
 * Callbacks that a paged list screen provides; dataCount is the default page size of 10.
 */
package com.sysavia.danmu.base;

public interface Pagination {
    int dataCount = 10;
    void refresh();
    void loadingMore();
    void loadFail();
    int getDataSize();
}
