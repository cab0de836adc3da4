/*
 * Holds one notification about a reserved game, with ids, game name, time, read flag and platform,
 * all as strings. Only game_name and time have getters; the other values are set through setters
 * alone.
 */
package com.sysavia.danmu.bean;

/**
 * 消息-预约 通知实体（预约的游戏已上架）
 */
public class M_informBean {
    private String id;
    private String game_id;
    private String game_name;
    /**
     * Kept as text, exactly as set.
     */
    private String time;
    private String read;
    private String platform;

    public void setId(String id) {
        this.id = id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
