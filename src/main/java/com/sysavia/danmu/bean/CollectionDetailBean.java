/*
 * Mirrors the JSON of a new-game list as nested classes. A data object holds game_list, and each
 * game carries an id, a name, a brief intro, an icon object and a list of category objects. Field
 * names match the JSON keys, so renaming a field loses its value when parsing. Only getters exist,
 * because the values are set when the JSON is read.
 */
package com.sysavia.danmu.bean;

import java.util.List;

/**
 * 新游 (v1/latest with detail=1), read with Gson.
 */
public class CollectionDetailBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Game_list> game_list;

        public List<Game_list> getGame_list() {
            return game_list;
        }
    }

    public static class Game_list {
        private String game_id;
        private String name;
        private String brief_intro;
        /**
         * icon is an object whose url field holds the address, not a plain string.
         */
        private Icon icon;
        /**
         * Each category is an object with a category_name, so one game can list several.
         */
        private List<Category> category;

        public String getGame_id() {
            return game_id;
        }

        public String getName() {
            return name;
        }

        public String getBrief_intro() {
            return brief_intro;
        }

        public Icon getIcon() {
            return icon;
        }

        public List<Category> getCategory() {
            return category;
        }
    }

    public static class Icon {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class Category {
        private String category_name;

        public String getCategory_name() {
            return category_name;
        }
    }
}
