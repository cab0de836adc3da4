/*
 * Carries the rating block of a game's detail screen: the average rate, the rater count, the
 * per-star fractions and a comparison text and list, all set one by one through setters and read
 * through getters.
 */
package com.sysavia.danmu.bean;

import org.json.JSONArray;

//游戏详情 评分信息
public class StarRateBean {
    /**
     * Values are kept as the strings of the game-rate reply; star1..star5 are the fractions of
     * raters (0..1) giving that many stars. Unset fields stay null.
     */
    String rate;
    /**
     * rate_count is text as well, so callers parse it before any arithmetic.
     */
    String rate_count;
    String star1;
    String star2;
    String star3;
    String star4;
    String star5;
    String better_than_str;
    /**
     * android_status is a primitive int, so it reads 0 until setAndroid_status is called.
     */
    int android_status;
    /**
     * Holds the raw org.json array as set; nothing in this class parses it into objects.
     */
    JSONArray better_than_list;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRate_count() {
        return rate_count;
    }

    public void setRate_count(String rate_count) {
        this.rate_count = rate_count;
    }

    public String getStar1() {
        return star1;
    }

    public void setStar1(String star1) {
        this.star1 = star1;
    }

    public String getStar2() {
        return star2;
    }

    public void setStar2(String star2) {
        this.star2 = star2;
    }

    public String getStar3() {
        return star3;
    }

    public void setStar3(String star3) {
        this.star3 = star3;
    }

    public String getStar4() {
        return star4;
    }

    public void setStar4(String star4) {
        this.star4 = star4;
    }

    /**
     * A star5 of "0.6" means 60% of raters gave five stars: parse it and multiply by 100 for a
     * percentage.
     */
    public String getStar5() {
        return star5;
    }

    public void setStar5(String star5) {
        this.star5 = star5;
    }

    public String getBetter_than_str() {
        return better_than_str;
    }

    public void setBetter_than_str(String better_than_str) {
        this.better_than_str = better_than_str;
    }

    /**
     * android_status and better_than_list have setters only; being package-private fields, they
     * can be read directly just by classes in this package.
     */
    public void setAndroid_status(int android_status) {
        this.android_status = android_status;
    }

    public void setBetter_than_list(JSONArray better_than_list) {
        this.better_than_list = better_than_list;
    }
}
