/*
 * Holds the topic-detail reply as Gson fills it: data gives the topic's intro text, its image and
 * a list of games, each with id, name, short intro, rating and three media objects.
 */
package com.sysavia.danmu.bean;

import java.util.List;

/**
 * 专题详情 (v1/subject): intro, image and the topic's games with their videos, read with Gson.
 */
public class SubJectBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String subject_intro;
        private Url subject_image;
        private List<Game_list> game_list;

        public String getSubject_intro() {
            return subject_intro;
        }

        public Url getSubject_image() {
            return subject_image;
        }

        public List<Game_list> getGame_list() {
            return game_list;
        }
    }

    public static class Game_list {
        /**
         * The key here is game_id, not id as in the search beans, so the field name must stay
         * game_id for Gson to fill it.
         */
        private String game_id;
        private String name;
        private String brief_intro;
        /**
         * rate is a primitive double here, while SearchGameListBean reads its rate as float; a
         * missing key leaves 0.0.
         */
        private double rate;
        /**
         * game_video, game_image and icon share the Url type because each is a JSON object with
         * one url key; the object itself is null when its key is absent.
         */
        private Url game_video;
        private Url game_image;
        private Url icon;

        public String getGame_id() {
            return game_id;
        }

        public String getName() {
            return name;
        }

        public String getBrief_intro() {
            return brief_intro;
        }

        public double getRate() {
            return rate;
        }

        public Url getGame_video() {
            return game_video;
        }

        public Url getGame_image() {
            return game_image;
        }

        public Url getIcon() {
            return icon;
        }
    }

    public static class Url {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
