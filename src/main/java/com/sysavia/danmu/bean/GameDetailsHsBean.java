/*
 * Plain holder of seven string fields and a picture list kept as a raw org.json JSONArray; the
 * accessors only read and write fields, with no parsing, defaults or checks, so every field stays
 * null until set.
 */
package com.sysavia.danmu.bean;

import org.json.JSONArray;

//游戏详情 part.3
public class GameDetailsHsBean {
    String isShade;
    String banben;
    String intro;
    String size;
    String yuyan;
    String riqi;
    String qianrong;
    /**
     * Kept as the JSONArray itself, so callers read picture entries through the org.json
     * accessors, and the setter stores the very reference it is given.
     */
    JSONArray picture_jsonArray;

    public String getIsShade() {
        return isShade;
    }

    public void setIsShade(String isShade) {
        this.isShade = isShade;
    }

    public String getBanben() {
        return banben;
    }

    public void setBanben(String banben) {
        this.banben = banben;
    }

    public String getQianrong() {
        return qianrong;
    }

    public void setQianrong(String qianrong) {
        this.qianrong = qianrong;
    }

    public String getRiqi() {
        return riqi;
    }

    public void setRiqi(String riqi) {
        this.riqi = riqi;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getYuyan() {
        return yuyan;
    }

    public void setYuyan(String yuyan) {
        this.yuyan = yuyan;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public JSONArray getPicture_jsonArray() {
        return picture_jsonArray;
    }

    public void setPicture_jsonArray(JSONArray picture_jsonArray) {
        this.picture_jsonArray = picture_jsonArray;
    }

    /**
     * The array is printed through its own toString, which renders it as JSON text, and isShade
     * appears after qianrong rather than in declaration order.
     */
    @Override
    public String toString() {
        return "GameDetailsHsBean{" +
                "banben='" + banben + '\'' +
                ", intro='" + intro + '\'' +
                ", size='" + size + '\'' +
                ", yuyan='" + yuyan + '\'' +
                ", riqi='" + riqi + '\'' +
                ", qianrong='" + qianrong + '\'' +
                ", isShade='" + isShade + '\'' +
                ", picture_jsonArray=" + picture_jsonArray +
                '}';
    }
}
