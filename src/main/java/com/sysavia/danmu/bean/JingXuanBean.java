/*
 * Public-field holder for one game entry in which every value, the count-like ones included, is
 * kept as a String; nothing here parses, defaults or checks them, so any field left unset stays
 * null and callers convert values themselves.
 */
package com.sysavia.danmu.bean;

/**
 * 精选的接口 游戏实体
 */

public class JingXuanBean {

    public String game_id;
    public String game_name;
    public String brief_intro;
    public String game_image_url;
    public String zan_num;
    public String xiaoxi_num;
    public String tuijian;


    @Override
    public String toString() {
        return "JingXuanBean{" +
                "game_id='" + game_id + '\'' +
                ", game_name='" + game_name + '\'' +
                ", brief_intro='" + brief_intro + '\'' +
                ", game_image_url='" + game_image_url + '\'' +
                ", zan_num='" + zan_num + '\'' +
                ", xiaoxi_num='" + xiaoxi_num + '\'' +
                ", tuijian='" + tuijian + '\'' +
                '}';
    }
}
