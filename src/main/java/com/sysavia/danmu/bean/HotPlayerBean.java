/*
 * Mirrors the hot-user JSON: data.hot_users lists users with a uid, a nickname, an introduction,
 * an avatar and two follow flags. Field names match the JSON keys, and every value is read-only
 * except followed.
 */
package com.sysavia.danmu.bean;

import java.util.List;

/**
 * 最热玩主 (v1/user-hot), read with Gson.
 */
public class HotPlayerBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Hot_users> hot_users;

        public List<Hot_users> getHot_users() {
            return hot_users;
        }
    }

    public static class Hot_users {
        private String uid;
        private String nickname;
        private String introduce;
        private String avatar;
        /**
         * followable and followed are booleans, so a missing key reads as false.
         */
        private boolean followable;
        private boolean followed;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getAvatar() {
            return avatar;
        }

        public boolean getFollowable() {
            return followable;
        }

        public boolean getFollowed() {
            return followed;
        }

        /**
         * The only setter, so the follow state can change after parsing while every other value
         * stays as read.
         */
        public void setFollowed(boolean followed) {
            this.followed = followed;
        }
    }
}
