/*
 * Plain holder for one category tag, with a getter and a setter for each value.
 */
package com.sysavia.danmu.bean;

/**
 * 分类页的一个标签: id, name and icon url.
 */
public class ClassifyBean {
    private String id;
    private String category_name;
    /**
     * Stored as a plain string; this class neither loads the icon nor checks the address.
     */
    private String icon_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
}
