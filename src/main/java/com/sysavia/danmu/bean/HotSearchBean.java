/*
 * Mirrors the hot-search JSON, where data.word_list is a plain list of search words.
 */
package com.sysavia.danmu.bean;

import java.util.List;

/**
 * 热门搜索词 (v1/hot-search), read with Gson.
 */
public class HotSearchBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<String> word_list;

        public List<String> getWord_list() {
            return word_list;
        }
    }
}
