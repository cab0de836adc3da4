/*
 * Holder for one user's profile: fourteen String fields behind getters and setters, with a
 * toString that lists them all for logging. Nothing converts or validates the values; counts and
 * flags such as isMy, followed and followable are returned exactly as they were set, so callers
 * compare or parse them themselves.
 */
package com.sysavia.danmu.bean;

//个人主页 part. 1个人信息实体
public class PersonalUserBean {
    /**
     * Package-private, so classes in this package can use the fields directly instead of going
     * through the accessors.
     */
    String area;
    String uid;
    String user_icon;
    String userName;
    /**
     * zanNumber, guanzhuNumber and fensiNumber are plain text and stay null until set.
     */
    String zanNumber;
    String intro;
    String guanzhuNumber;
    String fensiNumber;
    String mine;
    /**
     * country_label and country are separate fields, set independently, and nothing here keeps
     * them in step.
     */
    String country_label;
    String country;
    /**
     * isMy, followed and followable have no boolean type here; whatever string is stored comes
     * back unchanged, so readers and writers must agree on the values used.
     */
    String isMy;
    String followed;
    String followable;

    public String getFollowable() {
        return followable;
    }

    public void setFollowable(String followable) {
        this.followable = followable;
    }

    public String getFollowed() {
        return followed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    public String getIsMy() {
        return isMy;
    }

    public void setIsMy(String isMy) {
        this.isMy = isMy;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry_label() {
        return country_label;
    }

    public void setCountry_label(String country_label) {
        this.country_label = country_label;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getFensiNumber() {
        return fensiNumber;
    }

    public void setFensiNumber(String fensiNumber) {
        this.fensiNumber = fensiNumber;
    }

    public String getGuanzhuNumber() {
        return guanzhuNumber;
    }

    public void setGuanzhuNumber(String guanzhuNumber) {
        this.guanzhuNumber = guanzhuNumber;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getMine() {
        return mine;
    }

    public void setMine(String mine) {
        this.mine = mine;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getZanNumber() {
        return zanNumber;
    }

    public void setZanNumber(String zanNumber) {
        this.zanNumber = zanNumber;
    }

    @Override
    public String toString() {
        return "PersonalUserBean{" +
                "area='" + area + '\'' +
                ", uid='" + uid + '\'' +
                ", user_icon='" + user_icon + '\'' +
                ", userName='" + userName + '\'' +
                ", zanNumber='" + zanNumber + '\'' +
                ", intro='" + intro + '\'' +
                ", guanzhuNumber='" + guanzhuNumber + '\'' +
                ", fensiNumber='" + fensiNumber + '\'' +
                ", mine='" + mine + '\'' +
                ", country_label='" + country_label + '\'' +
                ", country='" + country + '\'' +
                ", isMy='" + isMy + '\'' +
                ", followed='" + followed + '\'' +
                ", followable='" + followable + '\'' +
                '}';
    }
}
