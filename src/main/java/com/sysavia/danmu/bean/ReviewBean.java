/*
 * ORMLite entity that maps a single int key to the table "updatetable", with one row per reviewId.
 */
package com.sysavia.danmu.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "updatetable")
public class ReviewBean {
    @DatabaseField(columnName = "reviewid", id = true)
    public int reviewId;

    /**
     * ORMLite needs this no-argument constructor to build objects from rows it reads.
     */
    public ReviewBean() {

    }

    public ReviewBean(int reviewId) {
        this.reviewId = reviewId;

    }

    @Override
    public String toString() {
        return "ReviewBean{" +
                "reviewId=" + reviewId +
                '}';
    }
}
