/*
 * Holds one like notification: the liked review's id and text, the liker's uid, nickname and
 * avatar, the time and a read flag. review_id, from_uid and read can be set but have no getters,
 * while the other four values can be read back.
 */
package com.sysavia.danmu.bean;

/**
 * 消息-赞 通知实体
 */
public class M_zanBean {
    private String review_id;
    /**
     * The review's text stored as a string, not as a link to a review bean.
     */
    private String review_content;
    private String from_uid;
    private String from_nickname;
    private String from_avatar;
    private String time;
    private String read;

    public void setReview_id(String review_id) {
        this.review_id = review_id;
    }

    public String getReview_content() {
        return review_content;
    }

    public void setReview_content(String review_content) {
        this.review_content = review_content;
    }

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
