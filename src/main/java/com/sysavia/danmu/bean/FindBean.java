/*
 * Mirrors the discovery page JSON. data holds one daily_discovery collection, a list of further
 * collections, the banner pictures and tab_info. Collection, Game_list and Image are shared types,
 * so the daily pick and the list entries parse the same way, and Image serves both game icons and
 * banner pictures. Field names must stay equal to the JSON keys, and only getters exist.
 */
package com.sysavia.danmu.bean;

import java.util.List;

/**
 * 发现页 (v1/discovery), read with Gson.
 */
public class FindBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * A single collection, with the same shape as each entry of collection_list.
         */
        private Collection daily_discovery;
        private List<Collection> collection_list;
        /**
         * Each banner entry pairs an Image with a link string.
         */
        private List<Scrolling_picture> scrolling_picture;
        private Tab_info tab_info;

        public Collection getDaily_discovery() {
            return daily_discovery;
        }

        public List<Collection> getCollection_list() {
            return collection_list;
        }

        public List<Scrolling_picture> getScrolling_picture() {
            return scrolling_picture;
        }

        public Tab_info getTab_info() {
            return tab_info;
        }
    }

    public static class Collection {
        private String collection_id;
        private String collection_name;
        private List<Game_list> game_list;

        public String getCollection_id() {
            return collection_id;
        }

        public String getCollection_name() {
            return collection_name;
        }

        public List<Game_list> getGame_list() {
            return game_list;
        }
    }

    public static class Game_list {
        private String id;
        private String name;
        private Image icon;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Image getIcon() {
            return icon;
        }
    }

    public static class Scrolling_picture {
        private Image picture;
        /**
         * link is kept as a string; nothing here opens or checks it.
         */
        private String link;

        public Image getPicture() {
            return picture;
        }

        public String getLink() {
            return link;
        }
    }

    public static class Tab_info {
        private New_game new_game;

        public New_game getNew_game() {
            return new_game;
        }
    }

    public static class New_game {
        /**
         * This is an int, while Collection.collection_id is a String, so comparing the two needs
         * one of them converted first; a missing key reads as 0.
         */
        private int collection_id;

        public int getCollection_id() {
            return collection_id;
        }
    }

    public static class Image {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
