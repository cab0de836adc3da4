/*
 * Holds the collection-search reply as Gson fills it: data holds collection_list, and each entry
 * carries an id, a name and an icon object whose url is the image address.
 */
package com.sysavia.danmu.bean;

import java.util.List;

/**
 * 搜索结果-合集 (v1/search-collection), read with Gson.
 */
public class SearchCollectionBean {

    /**
     * Gson matches fields to JSON keys by name, so a renamed field stays null; data itself is null
     * when the reply has no data key.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Collection_list> collection_list;

        public List<Collection_list> getCollection_list() {
            return collection_list;
        }
    }

    public static class Collection_list {
        private String id;
        private String collection_name;
        private Icon collection_icon;

        public String getId() {
            return id;
        }

        public String getCollection_name() {
            return collection_name;
        }

        public Icon getCollection_icon() {
            return collection_icon;
        }
    }

    public static class Icon {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
