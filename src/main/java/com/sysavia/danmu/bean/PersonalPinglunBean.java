/*
 * Holder for one comment on a game: six String fields behind plain getters and setters, plus a
 * toString that lists them all for logging.
 */
package com.sysavia.danmu.bean;

//个人主页 part. 2 评论 实体
public class PersonalPinglunBean {
    /**
     * The fields are package-private, so classes in this package can read and write them directly
     * and bypass the accessors.
     */
    String date;
    String game_id;
    String game_name;
    String game_icon;
    /**
     * game_rate is kept as text like the rest of the fields; code that needs a number must parse
     * it itself, since nothing here checks the value or keeps it in range.
     */
    String game_rate;
    String game_review;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public String getGame_id() {
        return game_id;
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

    public String getGame_rate() {
        return game_rate;
    }

    public void setGame_rate(String game_rate) {
        this.game_rate = game_rate;
    }

    public String getGame_review() {
        return game_review;
    }

    public void setGame_review(String game_review) {
        this.game_review = game_review;
    }

    @Override
    public String toString() {
        return "PersonalPinglunBean{" +
                "date='" + date + '\'' +
                ", game_id='" + game_id + '\'' +
                ", game_name='" + game_name + '\'' +
                ", game_icon='" + game_icon + '\'' +
                ", game_rate='" + game_rate + '\'' +
                ", game_review='" + game_review + '\'' +
                '}';
    }
}
