/*
 * Holds one reply notification: the replier's uid, nickname and avatar; ids of the game, the
 * review, the reply and its target; the user's own content; the reply text; and the time.
 * MessageReplyAdapter shows the avatar, nickname, time, content and comment. It passes the whole
 * bean to its click listener, so the ids travel with a tapped row.
 */
package com.sysavia.danmu.bean;

/**
 * 消息-回复 通知实体
 */
public class M_replyBean {
    private String uid;
    private String nickname;
    private String avatar;
    /**
     * Stored apart from review_id and comment_id; this class does not relate them.
     */
    private String review_target_id;
    private String game_id;
    private String review_id;
    private String comment_id;
    /**
     * The adapter labels content as the user's comment and comment as the reply, so swapping the
     * two fields swaps the two lines.
     */
    private String content;
    private String comment;
    /**
     * Shown as text exactly as set, with no formatting.
     */
    private String time;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getReview_target_id() {
        return review_target_id;
    }

    public void setReview_target_id(String review_target_id) {
        this.review_target_id = review_target_id;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getReview_id() {
        return review_id;
    }

    public void setReview_id(String review_id) {
        this.review_id = review_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
