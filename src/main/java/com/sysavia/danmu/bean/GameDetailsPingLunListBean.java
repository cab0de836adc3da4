/*
 * Holds one review of a game with its author, rating, counts and the first replies, filled field
 * by field through setters. Apart from position and comments, every value is a string as received,
 * so counts and rate must be parsed before any arithmetic. comments stays an org.json JSONArray,
 * so each reply is read from it as JSON rather than as a typed bean. The fields are
 * package-private, so classes in the same package can reach them without the setters.
 */
package com.sysavia.danmu.bean;

import org.json.JSONArray;

//游戏详情 评论列表
public class GameDetailsPingLunListBean {
    /**
     * One review: position is its index in the list, comments the replies shown under it and
     * comments_count the number of all its replies. A bean built with no values is a placeholder.
     */
    int position;
    String review_id;
    String uid;
    String nickname;
    String user_avatar;
    String updated_at;
    /**
     * Rating kept as text; nothing here checks its range.
     */
    String rate;
    String like_count;
    /**
     * comment_count and comments_count are separate fields with separate setters, and this class
     * does not keep them equal.
     */
    String comment_count;
    /**
     * liked and mine are strings, not booleans; this class does not define which values mean yes.
     */
    String liked;
    String mine;
    String content;
    /**
     * setComments stores the array passed in rather than a copy, so later changes to that array
     * show up here.
     */
    JSONArray comments;
    String comments_count;

    /**
     * position defaults to 0 when setPosition is never called, which is also the index of the
     * first list entry.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getReview_id() {
        return review_id;
    }

    public void setReview_id(String review_id) {
        this.review_id = review_id;
    }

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

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public void setMine(String mine) {
        this.mine = mine;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public JSONArray getComments() {
        return comments;
    }

    public void setComments(JSONArray comments) {
        this.comments = comments;
    }

    public String getComments_count() {
        return comments_count;
    }

    public void setComments_count(String comments_count) {
        this.comments_count = comments_count;
    }
}
