/*
 * A plain game record shared by the favourite, played and reserved lists, filled through setters
 * and read by the adapters.
 */
package com.sysavia.danmu.bean;

/**
 * 收藏/玩过/预约列表 游戏实体。Fields start as "" so the adapters can compare them without null checks.
 */
public class ShouCangBean {
    private String game_id = "";
    private String game_name = "";
    private String game_category = "";
    /**
     * The rating is held as text, so any number formatting happens before it is set here.
     */
    private String game_rate = "";
    private String game_icon = "";

    public String getGame_id() {
        return game_id;
    }

    /**
     * A setter given null replaces the "" default, so the no-null-check rule holds only while
     * callers pass non-null values.
     */
    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_category() {
        return game_category;
    }

    public void setGame_category(String game_category) {
        this.game_category = game_category;
    }

    public String getGame_rate() {
        return game_rate;
    }

    public void setGame_rate(String game_rate) {
        this.game_rate = game_rate;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }
}
