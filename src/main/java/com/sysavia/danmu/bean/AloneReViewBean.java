/*
 * Holds one reply shown under a review: who wrote it, whom it answers, its text and its date, all
 * as strings set one by one through setters.
 */
package com.sysavia.danmu.bean;

//评论详情 回复
public class AloneReViewBean {
    /**
     * One reply to a review. to_user_id is "", "0" or "null" when it answers the review itself.
     */
    String from_user_id;
    /**
     * The fields have no access modifier, so other classes in com.sysavia.danmu.bean can also read
     * and write them directly, bypassing the setters.
     */
    String from_user_nickname;
    String to_user_id;
    /**
     * Paired with to_user_id; this class does not check that the two belong to the same user.
     */
    String to_user_nickname;
    String comment_content;
    /**
     * date is kept as the received text; nothing here parses or formats it.
     */
    String date;

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getFrom_user_nickname() {
        return from_user_nickname;
    }

    public void setFrom_user_nickname(String from_user_nickname) {
        this.from_user_nickname = from_user_nickname;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getTo_user_nickname() {
        return to_user_nickname;
    }

    public void setTo_user_nickname(String to_user_nickname) {
        this.to_user_nickname = to_user_nickname;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
