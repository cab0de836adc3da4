/*
 * Holds one follow notification: the follower's uid, nickname and avatar, the time and a read
 * flag, all strings set one by one. from_uid and read have setters only, while the other three
 * values also have getters.
 */
package com.sysavia.danmu.bean;

/**
 * 消息-关注 通知实体
 */
public class M_guanzhuBean {
    private String from_uid;
    private String from_nickname;
    private String from_avatar;
    /**
     * time is kept as text and is never parsed here.
     */
    private String time;
    private String read;

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getFrom_nickname() {
        return from_nickname;
    }

    public void setFrom_nickname(String from_nickname) {
        this.from_nickname = from_nickname;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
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
}
