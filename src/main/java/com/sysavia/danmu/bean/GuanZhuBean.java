/*
 * Plain holder for one user in a follow or follower list, filled through setters.
 */
package com.sysavia.danmu.bean;

/**
 * 关注/粉丝列表 用户实体
 */
public class GuanZhuBean {
    /**
     * GuanZhuRcAdapter does not read uid; it binds only the name, icon and intro.
     */
    private String uid;
    private String user_name;
    /**
     * An image address that GuanZhuRcAdapter passes to Glide, which shows the default avatar while
     * loading and on failure.
     */
    private String user_icon;
    private String user_intro;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public String getUser_intro() {
        return user_intro;
    }

    public void setUser_intro(String user_intro) {
        this.user_intro = user_intro;
    }
}
