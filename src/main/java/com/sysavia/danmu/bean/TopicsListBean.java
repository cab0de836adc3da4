/*
 * Holds the topic-list reply as Gson fills it: data.subject_list gives each topic's id and an
 * image object holding its url.
 */
package com.sysavia.danmu.bean;

import java.util.List;

/**
 * 专题列表 (v1/subject-list), read with Gson.
 */
public class TopicsListBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Subject_list> subject_list;

        public List<Subject_list> getSubject_list() {
            return subject_list;
        }
    }

    public static class Subject_list {
        private String subject_id;
        /**
         * subject_image is an object whose url key holds the image address; it is null when the
         * key is absent.
         */
        private Image subject_image;

        public String getSubject_id() {
            return subject_id;
        }

        public Image getSubject_image() {
            return subject_image;
        }
    }

    public static class Image {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
