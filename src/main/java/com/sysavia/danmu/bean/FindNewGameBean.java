/*
 * Mirrors the JSON of a collection's game list: data.game_list holds games with an id, a name, a
 * rating, an icon object and category objects. Field names match the JSON keys, and only getters
 * exist.
 */
package com.sysavia.danmu.bean;

import java.util.List;

/**
 * 合集的游戏列表 (v1/collection), read with Gson.
 */
public class FindNewGameBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<GameList> game_list;

        public List<GameList> getGame_list() {
            return game_list;
        }
    }

    public static class GameList {
        private String id;
        private String name;
        /**
         * Stored as a float, so a missing rate reads as 0 rather than null.
         */
        private float rate;
        private Icon icon;
        /**
         * Category objects, each carrying one category_name.
         */
        private List<Category> category;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public float getRate() {
            return rate;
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
